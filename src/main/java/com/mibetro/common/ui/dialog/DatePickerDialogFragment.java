/*
 * Shows a platform DatePickerDialog that opens on an optional starting time, with OK and Cancel
 * labels taken from the formatting locale. The listener passed to setCallback receives the chosen
 * year, zero-based month and day; until then a no-op listener is used. The default Locale is the
 * formatting locale only while the picker is built, and is then reset to LocaleManager's current
 * locale.
 */
package com.mibetro.common.ui.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mibetro.common.R;
import com.mibetro.common.util.LocaleFormattingUtil;
import com.mibetro.domain.platform.locale.LocaleManager;

import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

public class DatePickerDialogFragment extends Hilt_DatePickerDialogFragment {

    @Inject protected LocaleManager localeManager;

    /**
     * The default listener ignores the date, so the dialog works even if setCallback is never
     * called.
     */
    private DatePickerDialog.OnDateSetListener mCallback = (view, year, month, dayOfMonth) -> {

    };

    /**
     * A null date leaves the arguments unset, so the picker opens on the current date.
     */
    public static DatePickerDialogFragment getDialogFragment(Long currentDate) {
        DatePickerDialogFragment dialogFragment = new DatePickerDialogFragment();
        if (currentDate != null) {
            Bundle args = new Bundle();
            args.putLong("currentDate", currentDate);
            dialogFragment.setArguments(args);
        }
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Starts at the current time, which is replaced only when a stored time in milliseconds is
        // present.
        final Calendar c = Calendar.getInstance();
        Bundle args = getArguments();
        if (args != null && args.containsKey("currentDate")) {
            c.setTimeInMillis(args.getLong("currentDate"));
        }
        // The picker is built while the default locale is the formatting locale. The default is
        // restored right after construction, so the rest of the app keeps its current locale.
        Locale.setDefault(LocaleFormattingUtil.getFormattingLocale());

        DatePickerDialog dialog = new DatePickerDialog(
                getActivity(),
                mCallback,
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)
        );

        Locale.setDefault(localeManager.getCurrentLocale());

        // A separate configuration context resolves the button labels in the formatting locale
        // without changing the activity's own resources.
        Configuration configuration = new Configuration(getActivity().getResources().getConfiguration());
        configuration.setLocale(LocaleFormattingUtil.getFormattingLocale());
        Context rtlContext = getActivity().createConfigurationContext(configuration);

        // Passing the dialog itself as the listener keeps DatePickerDialog's own positive-button
        // handling, which reports the date to mCallback.
        dialog.setButton(DatePickerDialog.BUTTON_POSITIVE, rtlContext.getString(R.string.common_btn_ok), dialog);
        // Cancel only cancels the dialog, and the date listener is not called.
        dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, rtlContext.getString(R.string.common_btn_cancel), (d, w) -> d.cancel());
        return dialog;
    }

    /**
     * The listener is handed to the picker when it is built, so this call takes effect only for
     * dialogs created afterwards.
     */
    public void setCallback(DatePickerDialog.OnDateSetListener callback) {
        mCallback = callback;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        throw new UnsupportedOperationException("Use AlertDialogFragment.show(FragmentManager fm) method instead");
    }

    /**
     * Any picker already under this tag is removed and replaced within one back-stack entry.
     */
    public void show(FragmentManager manager) {
        String tag = "DatePickerDialog";
        FragmentTransaction ft = manager.beginTransaction();
        Fragment dialogFragment = manager.findFragmentByTag(tag);
        if (dialogFragment != null) {
            ft.remove(dialogFragment);
        }
        ft.addToBackStack(null);
        super.show(ft, tag);
    }

}
