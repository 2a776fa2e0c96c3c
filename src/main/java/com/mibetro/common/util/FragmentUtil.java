/*
 * Runs UI work for a fragment through its activity. The safe variant runs only while the fragment
 * is resumed inside a BaseActivity and logs any other activity type. The plain variant only needs
 * an attached activity.
 */
package com.mibetro.common.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mibetro.common.activity.BaseActivity;

import timber.log.Timber;

public class FragmentUtil {

    public static void safeRunOnUiThread(Fragment fragment, Runnable action) {
        if (fragment.isResumed()) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).safeRunOnUiThread(action);
                } else {
                    Timber.e("safeRunOnUiThread: Activity doesn't extends BaseActivity: %s", activity.getClass().toString());
                }
            }
        }
    }

    /**
     * There is no resume check here; a detached fragment drops the action.
     */
    public static void runOnUiThread(Fragment fragment, Runnable action) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

}
