/*
 * Shows a non-cancelable platform AlertDialog whose title, message and button labels come from the
 * Bundle keys written by AlertDialogFactory, and passes button clicks to every registered
 * callback. Dialogs are shown through show(FragmentManager) under a single tag. That method skips
 * a dialog whose message equals the one already shown, replaces any other, and records a state
 * error instead of throwing it. hideDialogIfVisible dismisses whatever AlertDialogFragment holds
 * that tag.
 */
package com.mibetro.common.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import timber.log.Timber;

public class AlertDialogFragment extends Hilt_AlertDialogFragment {

    /**
     * Callbacks live only on this instance, not in the arguments. On a click, each one is called
     * in the order it was added.
     */
    private final ArrayList<Callback> callbacks = new ArrayList<>();

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    /**
     * Arguments must be set before the dialog is created. Each empty or missing entry leaves out
     * its title, message or button.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();

        final String title = args.getString("Title");
        final String message = args.getString("Message");
        final String btnPositive = args.getString("PositiveBtnTitle");
        final String btnNegative = args.getString("NegativeBtnTitle");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(btnPositive)) {
            builder.setPositiveButton(btnPositive, (innerDialog, which) -> {
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onPositiveButtonClick();
                }
            });
        }
        if (!TextUtils.isEmpty(btnNegative)) {
            builder.setNegativeButton(btnNegative, (innerDialog, which) -> {
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onNegativeButtonClick();
                }
            });
        }

        // Cancel is disabled on the dialog as well as on the fragment, so only the buttons close
        // it.
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * The standard show is blocked so that callers cannot skip the duplicate check and the fixed
     * tag.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        throw new UnsupportedOperationException("Use AlertDialogFragment.show(FragmentManager fm) method instead");
    }

    /**
     * If a dialog with message "X" is already under the tag, showing another "X" returns early. A
     * different message removes the old fragment and shows this one instead. An empty message
     * never counts as a duplicate.
     */
    public void show(FragmentManager fm) {
        String tag = "AlertDialog";
        Fragment dialogFragment = fm.findFragmentByTag(tag);

        if (dialogFragment != null) {
            String message = getArguments().getString("Message");

            // to avoid double showing of the same dialog
            if (!TextUtils.isEmpty(message) &&
                    dialogFragment.getArguments() != null &&
                    message.equals(dialogFragment.getArguments().getString("Message", ""))) {
                Timber.i("don't show the duplicate: %s", message);
                return;
            }
        }

        // Removing the old dialog and adding this one happen in one transaction, recorded as a
        // single back-stack entry.
        FragmentTransaction ft = fm.beginTransaction();
        if (dialogFragment != null) {
            ft.remove(dialogFragment);
        }
        ft.addToBackStack(null);

        // show commits the transaction. If that throws IllegalStateException, for example after
        // the activity state is saved, the exception goes to Crashlytics and the dialog is not
        // shown.
        try {
            super.show(ft, tag);
        } catch (IllegalStateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Dismisses only when the fragment under the tag is an AlertDialogFragment; otherwise it does
     * nothing.
     */
    public static void hideDialogIfVisible(FragmentManager fm) {
        String tag = "AlertDialog";
        Fragment dialogFragment = fm.findFragmentByTag(tag);
        if (dialogFragment instanceof AlertDialogFragment) {
            AlertDialogFragment alertDialog = (AlertDialogFragment) dialogFragment;
            alertDialog.dismiss();
        }
    }

    public interface Callback {
        void onPositiveButtonClick();

        void onNegativeButtonClick();
    }

    /**
     * Base for callers that handle only the positive button; a negative click is ignored.
     */
    public abstract static class PositiveBtnCallback implements Callback {
        @Override
        public void onNegativeButtonClick() {
        }
    }
}
