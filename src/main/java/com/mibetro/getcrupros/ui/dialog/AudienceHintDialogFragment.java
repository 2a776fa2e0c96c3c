/*
 * Yes/no hint dialog whose title is the message passed to getDialogFragment and whose content
 * holds a never-ask checkbox preloaded from Prefs. Either button writes the checkbox state back to
 * Prefs, tells the callback which button was pressed, and dismisses the dialog. The message
 * travels through the fragment arguments under the key "Message", so getDialogFragment and
 * addContent must use the same key.
 */
package com.mibetro.getcrupros.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.mibetro.data.local.Prefs;
import com.mibetro.getcrupros.R;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Dialog fragment which should be used in case some entity
 * should be invisible for some reason(e.g just hidden from current user).
 * It will tell user about that.
 *
 */
@AndroidEntryPoint
public class AudienceHintDialogFragment extends Hilt_AudienceHintDialogFragment {
    @Inject
    protected Prefs prefs;

    public interface Callback {
        public void onAnswered(boolean isPositive);
    }

    private static class CallbackNull implements Callback {
        @Override
        public void onAnswered(boolean isPositive) {}
    }

    /**
     * Defaults to a no-op callback, so a click before setCallback is called still works without a
     * null check.
     */
    private Callback mCallback = new CallbackNull();

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class OnButtonBarClickListener implements View.OnClickListener {
        final boolean isPositiveAnswer;

        private OnButtonBarClickListener(boolean isPositiveAnswer) {
            this.isPositiveAnswer = isPositiveAnswer;
        }

        @Override
        public void onClick(View view) {
            // Looked up through the dialog because the checkbox lives in the content that
            // addContent inflated into it.
            Checkable neverAsk = getDialog().findViewById(R.id.neverAsk);
            // The choice is saved on both Yes and No, and it is stored before the callback runs.
            prefs.setDontShowHintDialog(neverAsk.isChecked());
            mCallback.onAnswered(isPositiveAnswer);

            dismiss();
        }
    }

    /**
     * Create visibility hint dialog window
     */
    public static AudienceHintDialogFragment getDialogFragment(String message) {
        AudienceHintDialogFragment dialogFragment = new AudienceHintDialogFragment();
        Bundle args = new Bundle();
        args.putString("Message", message);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        setIcon(R.drawable.visibility_hint_dialog_window_icon);

        addPositiveButton(R.string.common_btn_yes, new OnButtonBarClickListener(true));
        addNegativeButton(R.string.common_btn_no, new OnButtonBarClickListener(false));

        return dialog;
    }

    @Override
    protected void addContent(LinearLayout parentViewLayout) {
        // Inflating with a root returns that root, so the checkbox is found by searching the whole
        // parent layout.
        View contentView = LayoutInflater.from(parentViewLayout.getContext()).
                        inflate(R.layout.include_dialog_audience_hint, parentViewLayout);

        String titleMessage = getArguments().getString("Message");
        boolean dontShowAgain = prefs.dontShowHintDialog();
        ((Checkable)contentView.findViewById(R.id.neverAsk)).setChecked(dontShowAgain);
        setTitle(titleMessage);
    }

    @Override
    public void show(FragmentManager fragmentManager) {
        // A fixed tag identifies this dialog in the fragment manager.
        showWithCustomTag(fragmentManager, "AudienceHintDialogFragment");
    }
}
