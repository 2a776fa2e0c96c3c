/*
 * Maps this module's layouts to their data-binding classes and translates between layout tags,
 * layout ids and binding variable ids. A lookup starts from a layout id: INTERNAL_LAYOUT_ID_LOOKUP
 * turns it into a case number from 1 to 15, and getDataBinder checks that the root view's tag
 * string matches that layout before building the matching binding class. getLayoutId goes the
 * other way, from a tag string to a layout id, through InnerLayoutIdLookup, and
 * convertBrIdToString turns BR ids into names. The tables and switch cases must stay in step, so
 * adding a layout means a new entry in each table and a new case.
 */
package com.mibetro.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibetro.common.databinding.ActivityImageViewerBindingImpl;
import com.mibetro.common.databinding.FragmentChangeCountryBindingImpl;
import com.mibetro.common.databinding.FragmentChangeLanguageBindingImpl;
import com.mibetro.common.databinding.FragmentChangeNameBindingImpl;
import com.mibetro.common.databinding.FragmentCombinePdfBindingImpl;
import com.mibetro.common.databinding.FragmentCompanyInfo2BindingImpl;
import com.mibetro.common.databinding.FragmentCruChatsBindingImpl;
import com.mibetro.common.databinding.FragmentSaveToGalleryBindingImpl;
import com.mibetro.common.databinding.ItemChangeCountryBindingImpl;
import com.mibetro.common.databinding.ItemChangeLanguageBindingImpl;
import com.mibetro.common.databinding.StubMvvmViewBindingImpl;
import com.mibetro.common.databinding.WidgetDocumentInputFieldBindingImpl;
import com.mibetro.common.databinding.WidgetDocumentSpinnerBindingImpl;
import com.mibetro.common.databinding.WidgetDocumentTextFieldBindingImpl;
import com.mibetro.common.databinding.WidgetDocumentToggleBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout id to the case number used by the switch below. The 15 is only an initial
     * capacity, matching the 15 entries.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

    static {
        // Case numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
        // only mean that the layout is not one of these.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_image_viewer, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_change_country, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_change_language, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_change_name, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_combine_pdf, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_company_info_2, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cru_chats, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_save_to_gallery, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_change_country, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_change_language, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stub_mvvm_view, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_document_input_field, 12);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_document_spinner, 13);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_document_text_field, 14);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_document_toggle, 15);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unknown layout id yields 0 here, so a layout outside this table makes the method
        // return null rather than throw.
        int tag = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (tag <= 0) {
            return null;
        }
        // The tag is compared with an expected string below, so a view with no tag cannot be
        // checked and fails at once with a RuntimeException.
        Object tagObj = view.getTag();
        if (tagObj == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Each case accepts only the exact tag for its own layout. For example, a layout id that
        // maps to 4 needs the tag "layout/fragment_change_name_0" and yields a
        // FragmentChangeNameBindingImpl, while any other tag throws an IllegalArgumentException
        // that names the expected layout and the tag received.
        switch (tag) {
            case 1:
                // equals is called on the string literal, so a tag that is not a String simply
                // fails the match instead of causing a ClassCastException.
                if ("layout/activity_image_viewer_0".equals(tagObj)) {
                    return new ActivityImageViewerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_image_viewer is invalid. Received: " + tagObj);
            case 2:
                if ("layout/fragment_change_country_0".equals(tagObj)) {
                    return new FragmentChangeCountryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_change_country is invalid. Received: " + tagObj);
            case 3:
                if ("layout/fragment_change_language_0".equals(tagObj)) {
                    return new FragmentChangeLanguageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_change_language is invalid. Received: " + tagObj);
            case 4:
                if ("layout/fragment_change_name_0".equals(tagObj)) {
                    return new FragmentChangeNameBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_change_name is invalid. Received: " + tagObj);
            case 5:
                if ("layout/fragment_combine_pdf_0".equals(tagObj)) {
                    return new FragmentCombinePdfBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_combine_pdf is invalid. Received: " + tagObj);
            case 6:
                if ("layout/fragment_company_info_2_0".equals(tagObj)) {
                    return new FragmentCompanyInfo2BindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_company_info_2 is invalid. Received: " + tagObj);
            case 7:
                if ("layout/fragment_cru_chats_0".equals(tagObj)) {
                    return new FragmentCruChatsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_cru_chats is invalid. Received: " + tagObj);
            case 8:
                if ("layout/fragment_save_to_gallery_0".equals(tagObj)) {
                    return new FragmentSaveToGalleryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_save_to_gallery is invalid. Received: " + tagObj);
            case 9:
                if ("layout/item_change_country_0".equals(tagObj)) {
                    return new ItemChangeCountryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_change_country is invalid. Received: " + tagObj);
            case 10:
                if ("layout/item_change_language_0".equals(tagObj)) {
                    return new ItemChangeLanguageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_change_language is invalid. Received: " + tagObj);
            case 11:
                if ("layout/stub_mvvm_view_0".equals(tagObj)) {
                    return new StubMvvmViewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for stub_mvvm_view is invalid. Received: " + tagObj);
            case 12:
                if ("layout/widget_document_input_field_0".equals(tagObj)) {
                    return new WidgetDocumentInputFieldBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for widget_document_input_field is invalid. Received: " + tagObj);
            case 13:
                if ("layout/widget_document_spinner_0".equals(tagObj)) {
                    return new WidgetDocumentSpinnerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for widget_document_spinner is invalid. Received: " + tagObj);
            case 14:
                if ("layout/widget_document_text_field_0".equals(tagObj)) {
                    return new WidgetDocumentTextFieldBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for widget_document_text_field is invalid. Received: " + tagObj);
            case 15:
                if ("layout/widget_document_toggle_0".equals(tagObj)) {
                    return new WidgetDocumentToggleBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for widget_document_toggle is invalid. Received: " + tagObj);
            // Reached only if the table held a number outside 1 to 15, which the static block
            // never puts in.
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The checks run in order, so views[0] is read only after the length test has ruled out an
        // empty array. The result is null when there are no views, when the layout is not in the
        // table, or when the first view carries a tag. Only the first view's tag is inspected, and
        // a known layout whose first view has no tag throws. No binding object is built from a
        // view array here.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    /**
     * Root view tag of each of this module's layouts to its layout resource id.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Filled once, when InnerLayoutIdLookup is first used, because Java initializes a nested
         * class only on first access; getLayoutId reads it.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<>(15);

        static {
            // The keys are the same tag strings that getDataBinder checks, so a tag accepted there
            // resolves here to the layout id that led to it.
            sKeys.put("layout/activity_image_viewer_0", R.layout.activity_image_viewer);
            sKeys.put("layout/fragment_change_country_0", R.layout.fragment_change_country);
            sKeys.put("layout/fragment_change_language_0", R.layout.fragment_change_language);
            sKeys.put("layout/fragment_change_name_0", R.layout.fragment_change_name);
            sKeys.put("layout/fragment_combine_pdf_0", R.layout.fragment_combine_pdf);
            sKeys.put("layout/fragment_company_info_2_0", R.layout.fragment_company_info_2);
            sKeys.put("layout/fragment_cru_chats_0", R.layout.fragment_cru_chats);
            sKeys.put("layout/fragment_save_to_gallery_0", R.layout.fragment_save_to_gallery);
            sKeys.put("layout/item_change_country_0", R.layout.item_change_country);
            sKeys.put("layout/item_change_language_0", R.layout.item_change_language);
            sKeys.put("layout/stub_mvvm_view_0", R.layout.stub_mvvm_view);
            sKeys.put("layout/widget_document_input_field_0", R.layout.widget_document_input_field);
            sKeys.put("layout/widget_document_spinner_0", R.layout.widget_document_spinner);
            sKeys.put("layout/widget_document_text_field_0", R.layout.widget_document_text_field);
            sKeys.put("layout/widget_document_toggle_0", R.layout.widget_document_toggle);
        }
    }

    /**
     * Binding variable ids of BR back to their names.
     */
    private static class InnerBrLookup {
        /**
         * The key is the BR id and the value is its name; the 4 is a capacity hint for the four
         * entries.
         */
        static final SparseArray<String> sKeys = new SparseArray<>(4);

        static {
            // Keys are taken from the BR constants, so this table follows any renumbering in BR
            // without needing a change.
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.displayLanguage, "displayLanguage");
            sKeys.put(BR.localizedCountryName, "localizedCountryName");
            sKeys.put(BR.viewModel, "viewModel");
        }
    }

    /**
     * 0 for a null tag or a tag that names none of this module's layouts.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Checking for null before unboxing avoids a NullPointerException for an unknown tag. For
        // example, "layout/other_0" finds no entry and gives 0, while
        // "layout/fragment_cru_chats_0" gives the fragment_cru_chats layout id.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for a missing key, so 4 gives "viewModel" but 3, which no
        // BR constant uses, gives null.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 1 matches the single dependency added below.
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        // Lists the data-binding library's base-adapters mapper as this mapper's only dependency,
        // creating a new instance on every call.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
