/*
 * Common base for the app's activities: it applies the selected locale, tracks its own lifecycle
 * state and reacts to app-wide broadcasts. Each lifecycle callback records an ActivityState.
 * notStopped, isStopped, safeRunOnUiThread and the geofence dialog read that state so they skip UI
 * work once the activity has stopped. onResume registers two receivers, then checks in turn for a
 * pending URL update, a failed geofence and a newer app version. onPause unregisters both
 * receivers, so broadcasts are handled only while the activity is in the foreground. Subclasses
 * change this behaviour by overriding the protected boolean hooks.
 */
package com.mibetro.common.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.mibetro.common.GeofenceStatus;
import com.mibetro.common.R;
import com.mibetro.common.notification.ActivityBroadcastReceiver;
import com.mibetro.common.ui.CropBitmapDrawable;
import com.mibetro.common.ui.dialog.AlertDialogFactory;
import com.mibetro.common.ui.dialog.AlertDialogFragment;
import com.mibetro.common.ui.urlsync.Reason;
import com.mibetro.common.ui.urlsync.UrlSyncActivity;
import com.mibetro.common.util.TaskUtil;
import com.mibetro.data.local.Prefs;
import com.mibetro.domain.analytics.Analytics;
import com.mibetro.domain.platform.MibetroApplication;
import com.mibetro.domain.platform.locale.LocaleManager;
import com.mibetro.rest.RequestManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Activity with general common functionality
 */
public abstract class BaseActivity extends Hilt_BaseActivity {
    //---------------------------------------------------------------------------------------------
    //                                 Members
    //---------------------------------------------------------------------------------------------
    protected Context mContext;
    /**
     * Set in every lifecycle callback. The value can move back (STOPPED to STARTED on restart), so
     * checks use whatever state holds at the moment of the call. NOT_CREATED counts as not
     * stopped.
     */
    protected ActivityState mActivityState = ActivityState.NOT_CREATED;
    /**
     * Created on the first onResume and reused after that; it is registered in each onResume and
     * unregistered in each onPause.
     */
    private ActivityBroadcastReceiver mCmdUpdateRegionReceiver;
    /**
     * Created on the first onResume and kept. It follows the same onResume/onPause pairing as
     * mCmdUpdateRegionReceiver.
     */
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Assigned by BaseActivity_MembersInjector. prefs is read in onResume through
     * bShouldUpdateUrls and by subclasses.
     */
    @Inject protected Prefs prefs;
    @Inject protected Analytics analytics;
    @Inject protected LocaleManager localeManager;
    //---------------------------------------------------------------------------------------------
    //                                 Activity lifecycle
    //---------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is set. Calling it before
        // super.onCreate keeps it ahead of setContentView in subclasses.
        this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);

        // mContext is simply this activity; subclasses use it where a Context is needed inside
        // listeners.
        mContext = this;
        mActivityState = ActivityState.CREATED;

        // Applies the locale to this activity's resources on every creation, on top of the context
        // wrapping done in attachBaseContext.
        updateLanguage();
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Done in onPostCreate, after subclasses have called setContentView in onCreate, so the
        // background goes onto the final content root.
        if (isAddFullscreenBackground()) {
            findViewById(android.R.id.content).setBackground(
                    CropBitmapDrawable.createBackgroundDrawable(this, isBackgroundShrinkable()));
        }
    }
    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context through the locale manager before the activity uses it, so
        // resources resolve in the selected language from the start.
        Context context = MibetroApplication.localeManager().onAttach(base, this);
        super.attachBaseContext(context);
    }
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            // Take the base configuration but keep the requested ui mode
            int uiMode = overrideConfiguration.uiMode;
            // setTo copies every field of the base configuration, locale included, over the
            // override. Only uiMode is restored afterwards, so a night-mode override survives and
            // any other override values are replaced.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void onStart() {
        super.onStart();
        mActivityState = ActivityState.STARTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActivityState = ActivityState.RESUMED;

        // One registration per foreground period, matched by the two unregister calls in onPause.
        registerUpdateRegionReceiver();
        registerBroadcastReceiver();

        // At most one of the URL update screen and the geofence dialog is shown per resume, and
        // the URL update comes first. The version check below runs either way.
        if (bShouldUpdateUrls()) {
            UrlSyncActivity.showUpdateScreen(this, Reason.PUSH_UPDATE_REGION);
        } else if (autoShowGeofenceError()) {
            if (isGeofenceError()) {
                showGeofenceErrorDialog();
            }
        }

        // The instanceof check stops DeprecatedApiActivity from starting another copy of itself
        // each time it resumes.
        if (MibetroApplication.isNewVersionAvailable() && !(this instanceof DeprecatedApiActivity)) {
            DeprecatedApiActivity.start(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mActivityState = ActivityState.PAUSED;

        unregisterUpdateRegionReceiver();
        unregisterBroadcastReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        mActivityState = ActivityState.STOPPED;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivityState = ActivityState.DESTROYED;
    }
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Unregistering a receiver that is not registered throws IllegalArgumentException. Here it
        // is logged and reported instead of crashing, and both private unregister helpers rely on
        // this.
        try {
            super.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Timber.e(e, "unregisterReceiver: exception: ");
            // Reporting sits in its own try, so a failure in Crashlytics cannot escape from
            // onPause.
            try {
                FirebaseCrashlytics.getInstance().log("Receiver: " + receiver);
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception ignore) {
            }
        }
    }
    //---------------------------------------------------------------------------------------------
    //                                     Protected methods
    //---------------------------------------------------------------------------------------------
    /**
     * <p>Runs {@code runnable} on UI thread only if this Activity is not stopped</p>
     */
    public void safeRunOnUiThread(Runnable runnable) {
        // The state is checked once, when this method is called, not when the runnable executes.
        if (notStopped()) {
            runOnUiThread(runnable);
        }
    }
    //---------------------------------------------------------------------------------------------
    /**
     * Return false in inherited class if you want to disable automatic geofence error dialog
     */
    protected boolean autoShowGeofenceError() {
        // DeprecatedApiActivity overrides this to return false.
        return true;
    }
    //---------------------------------------------------------------------------------------------
    /**
     * Register {@link BroadcastReceiver}
     */
    protected void registerUpdateRegionReceiver() {
        if (mCmdUpdateRegionReceiver == null) {
            mCmdUpdateRegionReceiver = new ActivityBroadcastReceiver(
                    new BroadcastReceiverCallback());
        }

        final IntentFilter intentFilter = new IntentFilter();
        // Priority 1 places this receiver above receivers with the default priority 0 for ordered
        // broadcasts of this action.
        intentFilter.setPriority(1);
        // The action name starts with the package name, so a sender must build it the same way.
        intentFilter.addAction(getPackageName() + ".action.CMD_UPDATE_REGION");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(this, mCmdUpdateRegionReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterUpdateRegionReceiver() {
        if (mCmdUpdateRegionReceiver != null) {
            // The field is never cleared, so this also runs if registration did not succeed. The
            // overridden unregisterReceiver absorbs the resulting IllegalArgumentException.
            unregisterReceiver(mCmdUpdateRegionReceiver);
        }
    }

    private void registerBroadcastReceiver() {
        if (mBroadcastReceiver == null){
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null && intent.getAction() != null) {
                        // Intents without an action are ignored. These two action names are plain
                        // strings with no package prefix, unlike the region command.
                        if (TextUtils.equals("BroadcastNewerVersionAvailable", intent.getAction())) {
                            DeprecatedApiActivity.start(BaseActivity.this);
                        } else if (TextUtils.equals("BroadcastServerConfigChanged", intent.getAction())) {
                            // The shared RequestManager is shut down and its closed instance
                            // cleaned before TaskUtil restarts the app. This order keeps the
                            // restart from starting while the old instance is still open.
                            RequestManager.getInstance().shutdown();
                            RequestManager.cleanClosedInstance();
                            TaskUtil.restartApp(BaseActivity.this);
                        }
                    }
                }
            };
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BroadcastNewerVersionAvailable");
        intentFilter.addAction("BroadcastServerConfigChanged");
        ContextCompat.registerReceiver(this, mBroadcastReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }
    private void unregisterBroadcastReceiver() {
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }
    //---------------------------------------------------------------------------------------------
    /**
     * Returns true to open UrlSync screen on {@link #onResume()}
     */
    protected boolean bShouldUpdateUrls() {
        // Read on every resume, so setting this preference anywhere opens the UrlSync screen on
        // the next onResume of any BaseActivity.
        return prefs.getAppShouldUpdateUrls();
    }
    //---------------------------------------------------------------------------------------------
    //                                     Callbacks
    //---------------------------------------------------------------------------------------------
    protected final boolean isGeofenceError() {
        // Only FAILED counts. Any other stored status, including the OFF that either dialog button
        // writes, is not an error.
        return GeofenceStatus.fromPrefs() == GeofenceStatus.FAILED;
    }

    public void showGeofenceErrorDialog() {
        // The default form shows the dialog with the button that opens the geofence prompts
        // screen.
        showGeofenceErrorDialog(true);
    }

    protected final void showGeofenceErrorDialog(final boolean showGoButton) {
        // Skipped once the state is STOPPED or DESTROYED, so no dialog fragment is shown after
        // onStop.
        if (isStopped()) {
            Timber.i("showGeofenceErrorDialog: activity is stopped!!!");
            return;
        }
        
        AlertDialogFragment.Callback callback = new AlertDialogFragment.Callback() {
            @Override
            public void onPositiveButtonClick() {
                // Both buttons store OFF, so isGeofenceError returns false on later resumes until
                // FAILED is stored again.
                GeofenceStatus.OFF.saveToPreferences();

                if (showGoButton) {
                    try {
                        // The prompts screen is reached by an implicit action built from the
                        // package name. If no activity handles it, the exception is reported and
                        // nothing else happens.
                        startActivity(new Intent(getPackageName() + ".launch.GEO_PROMPTS_ACTIVITY"));
                    } catch (ActivityNotFoundException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                }
            }
            
            @Override
            public void onNegativeButtonClick() {
                GeofenceStatus.OFF.saveToPreferences();
            }
        };

        // The cancel label is passed only together with the go button; otherwise 0 goes in its
        // place.
        AlertDialogFactory.createCustomAlertDialog(this, callback, R.string.common_alert_error_title,
                R.string.settings_bar_text, showGoButton ? R.string.common_btn_cancel : 0,
                R.string.geofencing_error_text).show(getSupportFragmentManager());
    }
    //---------------------------------------------------------------------------------------------
    /**
     * Inherited class can return 'true' to make the background shrinkable
     */
    protected boolean isBackgroundShrinkable() {
        return false;
    }
    //---------------------------------------------------------------------------------------------
    /**
     * @return true if onPostCreate() should add full screen background for activity
     */
    protected boolean isAddFullscreenBackground() {
        return true;
    }
    //---------------------------------------------------------------------------------------------
    /**
     * Hides soft keyboard from screen
     */
    protected void hideKeyboard(Activity parentActivity) {
        // Uses the focus of parentActivity but this activity's input method service. Nothing
        // happens when no view has focus.
        View currentFocusedView = parentActivity.getCurrentFocus();
        if (currentFocusedView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }
    //---------------------------------------------------------------------------------------------
    public boolean notStopped() {
        // Compares the numeric values: NOT_CREATED through PAUSED come before STOPPED. For
        // example, PAUSED (3) < STOPPED (4) gives true and DESTROYED (5) gives false.
        return mActivityState.before(ActivityState.STOPPED);
    }
    //---------------------------------------------------------------------------------------------
    public boolean isStopped() {
        return !notStopped();
    }
    //---------------------------------------------------------------------------------------------
    private void updateLanguage() {
        final Locale locale = MibetroApplication.localeManager().getAppropriateLocale(this);
        // API 24 (N) and above go through updateResources; older versions use
        // updateResourcesLegacy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            MibetroApplication.localeManager().updateResources(this, locale);
        }
        else {
            MibetroApplication.localeManager().updateResourcesLegacy(this, locale);
        }
    }
    //---------------------------------------------------------------------------------------------

    /**
     * Indicates on which state activity is
     */
    public enum ActivityState {
        /**
         * The values follow lifecycle order and before() compares them. Any new state needs a
         * value that keeps that order.
         */
        NOT_CREATED(-1),
        CREATED(0),
        STARTED(1),
        RESUMED(2),
        PAUSED(3),
        STOPPED(4),
        DESTROYED(5);

        private final int value;

        ActivityState(int val) {
            value = val;
        }

        /**
         * The comparison is strict, so a state is never before itself: STOPPED.before(STOPPED) is
         * false.
         */
        public boolean before(ActivityState anotherState) {
            return value < anotherState.value;
        }
    }

    private class BroadcastReceiverCallback implements ActivityBroadcastReceiver.Callback {
        //---------------------------------------------------------------------------------------------
        @Override
        public boolean onNewIntent(Intent receivedIntent) {
            // Every intent delivered to this callback opens the URL sync screen, and the method
            // always returns true.
            UrlSyncActivity.showUpdateScreen(BaseActivity.this, Reason.PUSH_UPDATE_REGION);
            return true;
        }
    }
}
