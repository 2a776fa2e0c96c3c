/*
 * Shows a blocking screen that fetches the current country and server URL configuration again,
 * then either restarts the app or forces a new login. showUpdateScreen launches it with a Reason,
 * onCreate decodes that reason, and every onResume calls sync, which asks the zookeeper wrapper
 * for the country. The callback compares the returned URLs and API version with the saved
 * preferences to choose between reLogin and restartApp. Both post to the UI thread, cancel
 * notifications and clear the should-update-URLs flag that showUpdateScreen may have set.
 */
package com.mibetro.common.ui.urlsync;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.mibetro.common.R;
import com.mibetro.common.activity.DeprecatedApiActivity;
import com.mibetro.common.activity.abs_activity.AbsLoginActivity;
import com.mibetro.common.api_wrapper.ZookeeperGetCurrentCountryWrapper;
import com.mibetro.common.base.BaseApplication;
import com.mibetro.common.error.ErrorDialogHandler;
import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.notification.NotificationHelper;
import com.mibetro.common.ui.dialog.AlertDialogFactory;
import com.mibetro.common.ui.dialog.AlertDialogFragment;
import com.mibetro.common.util.LocaleFormattingUtil;
import com.mibetro.common.util.TaskUtil;
import com.mibetro.common.util.URLHelper;
import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.data.remote.zookeeper.model.Country;
import com.mibetro.database.controllers.DBDiscussionController;
import com.mibetro.domain.model.config.ServerUrlsConfigs;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.ServerErrorCode;
import com.mibetro.rest.api.ZookeeperApiController;
import com.mibetro.rest.dto.misc.HttpError;

import java.util.List;

import javax.inject.Inject;

public class UrlSyncActivity extends Hilt_UrlSyncActivity {

    /**
     * Intent extra key that carries Reason.getValue(); onCreate reads it back with -1 as the
     * default when it is missing.
     */
    private static final String AS_PARAM_REASON = "reason";

    @Inject
    protected DataStoreManager dataStoreManager;

    /**
     * Null when the extra is absent or holds an unknown value; every use below checks for null
     * first.
     */
    private Reason mReason;

    public static void showUpdateScreen(Context context, Reason reason) {
        Intent intent = new Intent(context, UrlSyncActivity.class);
        // CLEAR_TOP closes the activities above an existing instance of this screen in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Any context that is not an AppCompatActivity also gets NEW_TASK, which a non-activity
        // context needs to start an activity.
        if (!(context instanceof AppCompatActivity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only comparing reasons raise this preference flag, namely NETWORK_ERROR_WRONG_URL and
        // NETWORK_ERROR_DEPRECATION; reLogin and restartApp clear it again.
        if (reason.isCompareData())
            BaseApplication.getPreferences().setAppShouldUpdateUrls(true);
        intent.putExtra(AS_PARAM_REASON, reason.getValue());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_data_sync);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        mReason = Reason.fromValue(getIntent().getIntExtra(AS_PARAM_REASON, -1));

        NotificationHelper.clearRemoteNotifications(getApplicationContext(), getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sync runs on every resume, not once per creation, so coming back to this screen repeats
        // the lookup.
        sync();
    }

    @Override
    protected boolean autoShowGeofenceError() {
        return false;
    }

    @Override
    protected boolean bShouldUpdateUrls() {
        return false;
    }

    @Override
    protected void registerUpdateRegionReceiver(){
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back never leaves this screen: the app is closed and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ErrorDialogHandler.closeApp(this);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void sync() {
        RequestManager.getInstance().shutdown();
        RequestManager.cleanClosedInstance();

        String currentIso = prefs.getCurrentCountryIso();
        // The wrapper gets the saved country ISO and reports back through this callback;
        // wrapper.run() at the end starts the lookup.
        ZookeeperGetCurrentCountryWrapper wrapper = new ZookeeperGetCurrentCountryWrapper(mContext, currentIso, new ZookeeperApiController.ZookeeperApiCallback() {

            @Override
            @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
            public void resultGetCurrentCountry(Country country, ServerUrlsConfigs urls) {
                // The saved values are read before setCountryAndApiVersion overwrites them, so the
                // checks below compare against the old configuration.
                String savedUrlGetCru = prefs.getSavedUrlGetCru();
                String savedUrlWonBot = prefs.getSavedUrlWonBot(null);
                String savedApiVersion = prefs.getSavedApiVersion();

                // smth went wrong
                if (country == null || urls == null || !urls.isValid()) {
                    reLogin();
                    return;
                }

                // When the API version counts as a future version, the deprecation screen opens
                // and the new URLs are not saved.
                if (ServerConfig.isFutureVersion(urls.getApiVersion())) {
                    DeprecatedApiActivity.start(mContext);
                    return;
                }

                // urls and API version are unchanged, so just log in again
                if (mReason != null
                        && mReason.isCompareData()
                        && savedUrlGetCru != null
                        && TextUtils.equals(savedUrlGetCru, urls.getServiceChatUrl())
                        && savedUrlWonBot != null
                        && TextUtils.equals(savedUrlWonBot, URLHelper.removeTrailingSlash(urls.getBotUrl()))
                        && savedApiVersion != null
                        && TextUtils.equals(savedApiVersion, urls.getApiVersion())
                ) {
                    reLogin();
                    return;
                }

                // The new configuration is saved first, then locale formatting data is cleared and
                // the server config is re-initialised, all before the restart.
                prefs.setCountryAndApiVersion(country, urls);
                LocaleFormattingUtil.clearData();
                dataStoreManager.initServerConfig();

                // API version changed - local data is outdated
                if (!TextUtils.equals(savedApiVersion, urls.getApiVersion())) {
                    new DBDiscussionController(mContext).invalidateLocalDataAfterApiUpdate();
                }
                restartApp();
            }

            @Override
            public void resultGetSupportedCountries(List<Country> countries) {
            }

            @Override
            public void notifyError(HttpError error) {
                // A null error or SERVER_UNAVAILABLE restarts the app; any other error code forces
                // a re-login.
                if (error == null || error.getInternalCode() == ServerErrorCode.SERVER_UNAVAILABLE) {
                    restartApp();
                } else {
                    reLogin();
                }
            }
        });
        wrapper.run();
    }

    private void reLogin() {
        // The work is posted with runOnUiThread because it shows a dialog and starts activities,
        // and the callback's thread is not fixed here.
        runOnUiThread(() -> {
            discardNotifications();
            resetShouldUpdateUrlsFlag();

            // The error dialog appears only while the activity is not stopped and the reason
            // compares data, and both of its buttons lead to the same forced re-login. In every
            // other case the re-login happens at once.
            if (notStopped() && mReason != null && mReason.isCompareData()) {
                AlertDialogFragment.Callback callback = new AlertDialogFragment.Callback() {
                    @Override
                    public void onPositiveButtonClick() {
                        AbsLoginActivity.forceToReLogin(mContext);
                    }

                    @Override
                    public void onNegativeButtonClick() {
                        AbsLoginActivity.forceToReLogin(mContext);
                    }
                };
                AlertDialogFactory.createError(mContext,
                        callback, ServerErrorCode.WB_GENERAL_ERROR)
                .show(getSupportFragmentManager());
            } else {
                AbsLoginActivity.forceToReLogin(mContext);
            }
        });
    }

    private void restartApp() {
        runOnUiThread(() -> {
            discardNotifications();
            resetShouldUpdateUrlsFlag();
            TaskUtil.restartApp(mContext);
        });
    }

    private void discardNotifications() {
        // Cancels every notification this app has shown.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != notificationManager) {
            notificationManager.cancelAll();
        }
    }

    private void resetShouldUpdateUrlsFlag() {
        // Clears the flag that showUpdateScreen sets for comparing reasons.
        prefs.setAppShouldUpdateUrls(false);
    }
}
