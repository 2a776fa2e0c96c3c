/*
 * Shows a time picker preset to an optional time and reports the chosen hour and minute through a
 * replaceable listener. The factory stores the time in the fragment arguments, and onCreateDialog
 * reads it back, using the current clock time when it is absent. While the picker is built, the
 * process default locale is switched to the formatting locale and afterwards set to the locale
 * manager's current locale. Button labels come from a context configured with the formatting
 * locale. Showing goes through show(FragmentManager), which swaps out any earlier picker under a
 * fixed tag.
 */
package com.mibetro.common.ui.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mibetro.common.R;
import com.mibetro.common.util.LocaleFormattingUtil;
import com.mibetro.domain.platform.locale.LocaleManager;

import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

public class TimePickerDialogFragment extends Hilt_TimePickerDialogFragment {

    @Inject
    protected LocaleManager localeManager;

    /**
     * No-op default so the dialog always has a listener; whatever is stored here when
     * onCreateDialog runs is the one the dialog keeps.
     */
    private TimePickerDialog.OnTimeSetListener mCallback = (timePicker, hour, min) -> {
    };

    /**
     * A null time leaves the fragment without arguments, so the dialog opens at the current hour
     * and minute.
     */
    public static TimePickerDialogFragment getDialogFragment(Long currentTime) {
        TimePickerDialogFragment res = new TimePickerDialogFragment();

        if (currentTime != null) {
            Bundle args = new Bundle();
            args.putLong("currentTime", currentTime);
            res.setArguments(args);
        }

        return res;
    }


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar cal = Calendar.getInstance();
        Bundle args = getArguments();

        if (args != null) {
            if (args.containsKey("currentTime")) {
                cal.setTimeInMillis(args.getLong("currentTime"));
            }
        }

        // The default locale changes only around the constructor so the picker follows the
        // formatting locale; the step after it sets the locale manager's current locale, not
        // whatever default was there before.
        Locale.setDefault(LocaleFormattingUtil.getFormattingLocale());

        TimePickerDialog res = new TimePickerDialog(getActivity(), mCallback,
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(getActivity()));

        Locale.setDefault(localeManager.getCurrentLocale());

        Configuration config = new Configuration(getActivity().getResources().getConfiguration());
        config.setLocale(LocaleFormattingUtil.getFormattingLocale());
        Context context = getActivity().createConfigurationContext(config);

        // Passing the dialog itself as the positive listener keeps TimePickerDialog's own click
        // handling, which delivers the chosen time to the callback.
        res.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.common_btn_ok), res);
        res.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.common_btn_cancel), (dialog, which) -> dialog.cancel());
        return res;
    }


    /**
     * Call before the dialog is created; onCreateDialog hands the listener held at that moment to
     * the dialog.
     */
    public void setCallback(TimePickerDialog.OnTimeSetListener mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Do not use this method. use show(FragmentManager manager) instead
     */
    @Override
    public void show(FragmentManager manager, @Nullable String tag) {
        throw new UnsupportedOperationException("Use AlertDialogFragment.show(FragmentManager fm) method instead");
    }

    /**
     * Removes any previously shown TimePickerDialog, adds the transaction to the backstack
     * and shows the Dialog
     */
    public void show(FragmentManager manager) {
        FragmentTransaction ft = manager.beginTransaction();
        final String TIME_PICKER_DIALOG_TAG = "TimePickerDialog";
        final Fragment prev = manager.findFragmentByTag(TIME_PICKER_DIALOG_TAG);

        if (prev != null) {
            ft.remove(prev);
        }

        // Removing the old picker and adding this one share one transaction, so both happen
        // together and back navigation undoes them.
        ft.addToBackStack(null);
        super.show(ft, TIME_PICKER_DIALOG_TAG);
    }
}
