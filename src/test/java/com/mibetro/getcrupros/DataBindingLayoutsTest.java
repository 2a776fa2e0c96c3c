package com.mibetro.getcrupros;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mibetro.common.databinding.ListAttachmentsMenuBinding;
import com.mibetro.getcrupros.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBindingLayoutsTest {

    // the processed data-binding layouts whose views need neither a Hilt component nor a fragment host
    private static final int[] LAYOUTS = {
            R.layout.activity_image_viewer, R.layout.dialog_choose_attachment_destination,
            R.layout.fragment_change_country, R.layout.fragment_change_language, R.layout.fragment_change_name,
            R.layout.fragment_combine_pdf, R.layout.fragment_company_info_2, R.layout.fragment_contacts,
            R.layout.fragment_contacts_tab, R.layout.fragment_cru_chats, R.layout.fragment_dashboard_selected_provider,
            R.layout.fragment_edit_filter, R.layout.fragment_filter_cru_chats, R.layout.fragment_invite,
            R.layout.fragment_notification, R.layout.fragment_save_to_gallery, R.layout.fragment_settings,
            R.layout.fragment_zoom_in_actions, R.layout.item_change_country, R.layout.item_change_language,
            R.layout.stub_mvvm_view, R.layout.widget_document_input_field, R.layout.widget_document_spinner,
            R.layout.widget_document_text_field, R.layout.widget_document_toggle};

    @Test
    public void processedLayoutsFillEveryBindingField() throws IllegalAccessException {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light);
        for (int layout : LAYOUTS) {
            String name = context.getResources().getResourceEntryName(layout);
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), layout,
                    new FrameLayout(context), false);
            assertNotNull(name, binding);
            for (Field field : binding.getClass().getSuperclass().getFields()) {
                if (View.class.isAssignableFrom(field.getType())) {
                    assertNotNull(name + "." + field.getName(), field.get(binding));
                }
            }
        }
        // view binding: bind() throws when a required view is missing
        assertNotNull(ListAttachmentsMenuBinding.inflate(LayoutInflater.from(context),
                new FrameLayout(context), false).menuIcon);
    }
}
