/*
 * Single-choice counterpart of OptionSelectActivity: it reads the same stored JSON, builds one
 * li_checker row per option through the shared parseOptions, and reports a tap through Callback
 * with the select's id and a one-element array. onAttach requires the host to implement Callback,
 * so mCallback is set before any row exists.
 */
package com.mibetro.getcrupros.select;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetro.getcrupros.R;
import com.mibetro.getcrupros.intent_param.ParamStorageImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;
import timber.log.Timber;

/**
 * One option of a bot select, from ParamStorageImpl.optionSelectData; a tap reports it to the
 * host and closes the dialog.
 */
@AndroidEntryPoint
public class OptionsSelectDialog extends Hilt_OptionsSelectDialog {

    public interface Callback {
        void onOptionsSelected(String selectId, String[] values);
    }

    private Callback mCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallback = (Callback) context;
        } catch (ClassCastException e) {
            // Rethrown with the host's name in the message so the missing interface is plain in
            // the crash.
            throw new ClassCastException(context + " must implement OptionsSelectDialog.Callback");
        }
    }

    @Override
    protected void addContent(LinearLayout parentViewLayout) {
        addNegativeButton(R.string.common_btn_cancel, null);
        String data = ParamStorageImpl.INSTANCE.getOptionSelectData();
        String selectId = null;
        try {
            // selectId stays null when nothing is stored or the id can't be read; rows are still
            // built from the same data and taps then report a null id.
            selectId = data == null ? null : new JSONObject(data).getString("id");
        } catch (JSONException e) {
            Timber.e(e, "addContent: bad option data");
        }
        // Final copy so the click lambdas can capture it.
        final String id = selectId;

        parentViewLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        parentViewLayout.setDividerDrawable(new ColorDrawable(0xFF6C6C6C));
        LayoutInflater inflater = LayoutInflater.from(parentViewLayout.getContext());

        List<OptionSelectActivity.Option> options = OptionSelectActivity.parseOptions(data);
        for (OptionSelectActivity.Option option : options) {
            View row = inflater.inflate(R.layout.li_checker, parentViewLayout, false);
            ((TextView) row.findViewById(R.id.name)).setText(option.text);
            ((CheckBox) row.findViewById(R.id.checkedState)).setChecked(option.selected);
            row.setOnClickListener(v -> {
                // E.g. tapping the option with value b calls onOptionsSelected(id, [b]) and then
                // closes the dialog; the check boxes show only the page's preselection.
                mCallback.onOptionsSelected(id, new String[]{option.value});
                dismiss();
            });
            parentViewLayout.addView(row);
        }
    }
}
