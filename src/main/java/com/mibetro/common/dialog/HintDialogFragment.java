/*
 * Shows a hint dialog with a title message, up to two buttons and, depending on a mode, a text
 * field or a checkbox, then reports the chosen button and the entered data to a callback.
 * getDialogFragment packs the message, the mode and the button string ids into the arguments
 * bundle. addContent reads them back when the content is built, stores the mode in a field and
 * wires each button to an OptionsClickListener. On click, that listener reads the view that
 * matches the mode, calls the callback and dismisses the dialog.
 */
package com.mibetro.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import com.mibetro.common.R;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class HintDialogFragment extends Hilt_HintDialogFragment {

    /**
     * Do-nothing callback used until setCallback is called, so a click can call mCallback without
     * a null check.
     */
    private static class CallbackNull implements Callback {
        @Override
        public void onAnswered(boolean answeredYes, Object data) {
        }
    }

    public interface Callback {
        /**
         * @param answeredYes true - positive answer
         * @param data - Boolean checked state if radio button, input string if text input, null if none
         */
        void onAnswered(boolean answeredYes, Object data);
    }

    public enum Mode {
        NONE,
        RADIOBUTTON,
        TEXT
    }

    private Callback mCallback = new CallbackNull();
    /**
     * Set in addContent and read by OptionsClickListener, so click handling depends on addContent
     * having run first.
     */
    private Mode mode;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Button ids go into the bundle as ints; a value of 0 or below leaves that button out, because
     * addContent only adds ids greater than 0.
     */
    public static HintDialogFragment getDialogFragment(String message, Mode mode, @StringRes int m_yes_btn, @StringRes int m_no_btn) {
        HintDialogFragment dlgCloseSR = new HintDialogFragment();
        Bundle extras = new Bundle();
        extras.putString("Message", message);
        extras.putSerializable("Mode", mode);
        extras.putInt("PositiveBtn", m_yes_btn);
        extras.putInt("NegativeBtn", m_no_btn);
        dlgCloseSR.setArguments(extras);
        return dlgCloseSR;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        setIcon(R.drawable.hint_dialog_window_icon);
        return dialog;
    }

    @Override
    protected void addContent(LinearLayout container) {
        Bundle extras = getArguments();

        mode = (Mode) extras.getSerializable("Mode");
        String message = extras.getString("Message");
        int dlg_btn_left_res = extras.getInt("PositiveBtn");
        int dlg_btn_right_res = extras.getInt("NegativeBtn");

        // Inflating with the container as parent attaches the layout directly and returns the
        // container, so later findViewById calls search inside it.
        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.include_dialog_custom_hint, container);

        setTitle(message);

        // getInt returns 0 for a missing key, so an absent id also skips the button.
        if (dlg_btn_left_res > 0) {
            addPositiveButton(dlg_btn_left_res, new OptionsClickListener(true));
        }
        if (dlg_btn_right_res > 0) {
            addNegativeButton(dlg_btn_right_res, new OptionsClickListener(false));
        }

        if (mode == Mode.TEXT) {
            v.findViewById(R.id.llTextInput).setVisibility(TextView.VISIBLE);

            EditText input = v.findViewById(R.id.textInput);
            // Puts the cursor after any preset text; for empty text setSelection is skipped.
            int len = input.getText().length();
            if (len > 0) {
                input.setSelection(len);
            }
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    // Enables the positive button only while the trimmed input is non-empty, so "
                    // " disables it and " a " enables it.
                    getPositiveButton().setEnabled(!s.toString().trim().isEmpty());
                }
            });
            // Sets the initial enabled state to match the current text; the guard keeps it from
            // running when no positive button was added.
            if (dlg_btn_left_res > 0) {
                getPositiveButton().setEnabled(!input.getText().toString().trim().isEmpty());
            }
        } else if (mode == Mode.RADIOBUTTON) {
            v.findViewById(R.id.checkbox).setVisibility(View.VISIBLE);
        }

        // Focus and the soft keyboard are requested last, after the content and buttons are in
        // place.
        if (mode == Mode.TEXT) {
            ((EditText) v.findViewById(R.id.textInput)).requestFocus();
            showSoftKeyboard();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The two-argument form is blocked, so every show goes through the one-argument form and
        // its fixed tag.
        throw new UnsupportedOperationException("Use AudienceHintDialogFragment.show(FragmentManager fm) method instead");
    }

    @Override
    public void show(FragmentManager fm) {
        super.showWithCustomTag(fm, "HintDialogFragment");
    }

    private class OptionsClickListener implements View.OnClickListener {

        final boolean isPositiveAnswer;

        private OptionsClickListener(boolean isPositiveAnswer) {
            this.isPositiveAnswer = isPositiveAnswer;
        }

        @Override
        public void onClick(View v) {
            // Both views are looked up in the shown dialog at click time, but only the one
            // matching the mode is read.
            Checkable checkable = getDialog().findViewById(R.id.checkbox);
            TextView inputView = getDialog().findViewById(R.id.textInput);

            Object data;
            // A null mode falls through to the last branch and yields null, the same as NONE.
            if (mode == Mode.RADIOBUTTON) {
                data = checkable.isChecked();
            } else if (mode == Mode.TEXT) {
                data = inputView.getText().toString().trim();
            } else {
                data = null;
            }
            // The callback runs before dismiss, so it is called while the dialog is still showing.
            mCallback.onAnswered(isPositiveAnswer, data);
            dismiss();
        }
    }
}
