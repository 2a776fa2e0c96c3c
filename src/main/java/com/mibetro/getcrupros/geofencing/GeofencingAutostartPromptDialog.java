/*
 * A yes/no dialog asking whether to start geofencing automatically, which forwards the answer to
 * the host activity. The activity must implement Callback; it is bound in onAttach and swapped for
 * a no-op callback in onDetach, so a button press after detaching does nothing.
 */
package com.mibetro.getcrupros.geofencing;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.mibetro.getcrupros.R;

public class GeofencingAutostartPromptDialog extends Hilt_GeofencingAutostartPromptDialog {
    private Callback mCallback = new NullCallback();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof Callback) {
            mCallback = (Callback) activity;
        } else
            throw new IllegalArgumentException(activity.getClass() + " must implement the " + Callback.class + " interface");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = new NullCallback();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base dialog is built first; icon, title and buttons are then set through inherited
        // methods.
        Dialog dlg = super.onCreateDialog(savedInstanceState);

        setIcon(R.drawable.dialog_window_questionare_icon);
        setTitle(getString(R.string.prompt_location_geofencing));
        addNegativeButton(R.string.common_btn_no, (b) -> mCallback.onDontAutostartGeofencing());
        addPositiveButton(R.string.common_btn_yes, (b) -> mCallback.onAutostartGeofencing());

        return dlg;
    }

    private static class NullCallback implements Callback {
        @Override
        public void onAutostartGeofencing() { }
        @Override
        public void onDontAutostartGeofencing() { }
    }

    public interface Callback {
        void onAutostartGeofencing();
        void onDontAutostartGeofencing();
    }
}
