package com.mibetro.common.activity.abs_activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import com.mibetro.common.R;
import com.mibetro.common.activity.DeprecatedApiActivity;
import com.mibetro.common.api_wrapper.ZookeeperGetCurrentCountryWrapper;
import com.mibetro.common.base.BaseApplication;
import com.mibetro.common.error.ErrorDialogHandler;
import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.notification.GCMUtil;
import com.mibetro.common.ui.dialog.AlertDialogFactory;
import com.mibetro.common.ui.dialog.ChangeServerDialog;
import com.mibetro.common.ui.select_phone_country.SelectPhoneCountryActivity;
import com.mibetro.common.ui.urlsync.Reason;
import com.mibetro.common.ui.urlsync.UrlSyncActivity;
import com.mibetro.common.util.LocaleFormattingUtil;
import com.mibetro.common.widget.phone.PhoneNumberEdit;
import com.mibetro.common.work.ArchivationWorker;
import com.mibetro.common.work.UpdateExtensionWorker;
import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.data.remote.zookeeper.model.Country;
import com.mibetro.domain.model.config.ServerUrlsConfigs;
import com.mibetro.domain.phone.PhoneTextFormatter;
import com.mibetro.domain.platform.network.ping.GoogleServerAvailability;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.rest.api.LoginApiController;
import com.mibetro.rest.api.ZookeeperApiController;
import com.mibetro.rest.dto.misc.HttpError;

import java.util.List;

import javax.inject.Inject;

/**
 * Launcher: routes to the update sync, the country's server lookup, terms and phone login, or the
 * app's home screen once a client is logged in.
 */
public abstract class AbsLoginActivity extends Hilt_AbsLoginActivity {

    private static final int REQUEST_TERMS = 101;
    private static final int REQUEST_PHONE_COUNTRY = 102;

    @Inject protected NetworkStateProvider networkUtil;
    @Inject protected GoogleServerAvailability googleServerAvailability;
    @Inject protected PhoneTextFormatter phoneTextFormatter;
    @Inject protected DataStoreManager dataStoreManager;

    private EditText mUserName;
    private PhoneNumberEdit mPhoneNumber;
    private EditText mVerificationCode;
    private View mVerificationTip;
    private View mBtnNext;
    private View mProgress;

    // Kept across recreation, so the terms are shown once per login and the code step survives
    private boolean mTermsAccepted;
    private int mRequestedClientId;
    private boolean mLookupRunning;

    /**
     * Drops the session (server routing, name and phone survive) and starts the app from its
     * launcher in a fresh task.
     */
    public static void forceToReLogin(Context context) {
        BaseApplication.getDataStoreManager().clearAllData(context);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Screen shown right after a successful login.
     */
    protected abstract void moveToNextActivity();

    /**
     * Sent as AppType with the login request.
     */
    protected abstract int getAppType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        if (savedInstanceState != null) {
            mTermsAccepted = savedInstanceState.getBoolean("TermsAccepted");
            mRequestedClientId = savedInstanceState.getInt("RequestedClientId");
        }

        // Hidden gesture for testers: point the app at another server registry
        findViewById(R.id.loginTitle).setOnLongClickListener(v -> {
            new ChangeServerDialog().show(getSupportFragmentManager());
            return true;
        });

        mUserName = findViewById(R.id.userName);
        mPhoneNumber = findViewById(R.id.phoneNumber);
        mVerificationCode = findViewById(R.id.verificationCode);
        mVerificationTip = findViewById(R.id.verificationTip);
        mBtnNext = findViewById(R.id.btnNext);
        mProgress = findViewById(R.id.progress);

        // Name and phone survive Prefs.clear(), so a re-login starts prefilled
        mUserName.setText(prefs.getClientName());
        if (!TextUtils.isEmpty(prefs.getClientPhoneNumber()))
            mPhoneNumber.setPhoneNumber(prefs.getClientPhoneNumber());
        mPhoneNumber.setOnCountryButtonClickListener(v -> startActivityForResult(
                new Intent(mContext, SelectPhoneCountryActivity.class)
                        .putExtra(SelectPhoneCountryActivity.CURRENT_COUNTRY_ISO_EXTRA, mPhoneNumber.getCountryIso()),
                REQUEST_PHONE_COUNTRY));
        mBtnNext.setOnClickListener(v -> onNextClick());
        showCodeStep(mRequestedClientId != 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        route();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("TermsAccepted", mTermsAccepted);
        outState.putInt("RequestedClientId", mRequestedClientId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TERMS) {
            // The terms screen only finishes on Accept (Back leaves the app), with no result set
            mTermsAccepted = true;
        } else if (requestCode == REQUEST_PHONE_COUNTRY && resultCode == RESULT_OK && data != null) {
            mPhoneNumber.setCountryIso(data.getStringExtra(SelectPhoneCountryActivity.CURRENT_COUNTRY_ISO_EXTRA));
        }
    }

    @Override
    protected boolean bShouldUpdateUrls() {
        // The launcher runs its own update step
        return false;
    }

    @Override
    public void onBackPressed() {
        if (mRequestedClientId != 0) {
            mRequestedClientId = 0;
            showCodeStep(false);
        } else {
            super.onBackPressed();
        }
    }

    private void route() {
        if (mLookupRunning)
            return;

        if (prefs.isAppAfterUpdate()) {
            UrlSyncActivity.showUpdateScreen(this, Reason.APP_UPDATE);
            prefs.dropAfterUpdateFlag();
            finish();
        } else if (!prefs.isServerConfigValid()) {
            lookUpCountry();
        } else if (prefs.getClientId() == 0) {
            if (!mTermsAccepted) {
                startActivityForResult(new Intent(getPackageName() + ".launch.TERMS_ACTIVITY"), REQUEST_TERMS);
            }
        } else {
            startActivity(new Intent(getPackageName() + ".launch.DASHBOARD_ACTIVITY"));
            finish();
        }
    }

    /**
     * Resolves the servers of the current country and saves them as UrlSyncActivity does.
     */
    private void lookUpCountry() {
        mLookupRunning = true;
        setProgress(true);
        new ZookeeperGetCurrentCountryWrapper(mContext, prefs.getCurrentCountryIso(), new ZookeeperApiController.ZookeeperApiCallback() {
            @Override
            @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
            public void resultGetCurrentCountry(Country country, ServerUrlsConfigs urls) {
                safeRunOnUiThread(() -> {
                    mLookupRunning = false;
                    setProgress(false);
                    if (country == null || urls == null || !urls.isValid()) {
                        AlertDialogFactory.createError(mContext, null, getString(R.string.login_alert_app_not_available))
                                .show(getSupportFragmentManager());
                        return;
                    }
                    if (ServerConfig.isFutureVersion(urls.getApiVersion())) {
                        DeprecatedApiActivity.start(mContext);
                        return;
                    }
                    prefs.setCountryAndApiVersion(country, urls);
                    LocaleFormattingUtil.clearData();
                    dataStoreManager.initServerConfig();
                    mPhoneNumber.setCountryIso(prefs.getCurrentCountryIso());
                    route();
                });
            }

            @Override
            public void resultGetSupportedCountries(List<Country> countries) {
            }

            @Override
            public void notifyError(HttpError error) {
                safeRunOnUiThread(() -> {
                    mLookupRunning = false;
                    setProgress(false);
                    showError(error);
                });
            }
        }).run();
    }

    private void onNextClick() {
        if (!prefs.isServerConfigValid()) {
            // The lookup failed before (e.g. the server was just changed): try it again
            lookUpCountry();
        } else if (mRequestedClientId == 0) {
            requestId();
        } else {
            verify();
        }
    }

    private void requestId() {
        final String name = mUserName.getText().toString().trim();
        final String phone = mPhoneNumber.getText();
        if (TextUtils.isEmpty(name)) {
            mUserName.setError(getString(R.string.login_hint_user_name));
            return;
        }
        if (!phoneTextFormatter.isNumberValidForCountry(phone, mPhoneNumber.getCountryIso())) {
            AlertDialogFactory.createError(mContext, null, getString(R.string.login_alert_invalid_phone))
                    .show(getSupportFragmentManager());
            return;
        }
        hideKeyboard(this);
        setProgress(true);
        new LoginApiController(dataStoreManager.getServerConfig(), new LoginCallback())
                .requestId(mPhoneNumber.getPhoneE164(), getAppType());
    }

    private void verify() {
        final String code = mVerificationCode.getText().toString().trim();
        if (TextUtils.isEmpty(code))
            return;
        hideKeyboard(this);
        setProgress(true);
        // The push token is null without Play services and is left out where Google is blocked
        GCMUtil.GCMRegistrationCallback callback = paToken -> safeRunOnUiThread(() ->
                new LoginApiController(dataStoreManager.getServerConfig(), new LoginCallback())
                        .verify(paToken, code, mUserName.getText().toString().trim()));
        if (googleServerAvailability.isGoogleAvailable()) {
            GCMUtil.registerWichGCM(this, callback);
        } else {
            callback.onRegistrationFinished(null);
        }
    }

    private void showCodeStep(boolean codeStep) {
        mUserName.setEnabled(!codeStep);
        mPhoneNumber.setEnabled(!codeStep);
        mVerificationTip.setVisibility(codeStep ? View.GONE : View.VISIBLE);
        mVerificationCode.setVisibility(codeStep ? View.VISIBLE : View.GONE);
        if (codeStep)
            mVerificationCode.requestFocus();
    }

    private void setProgress(boolean inProgress) {
        mProgress.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        mBtnNext.setEnabled(!inProgress);
    }

    private void showError(HttpError error) {
        if (isStopped())
            return;
        if (error == null) {
            AlertDialogFactory.createNetworkError(mContext).show(getSupportFragmentManager());
        } else if (!ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(), error.getInternalCode(), false)) {
            AlertDialogFactory.createError(mContext, null, error.getInternalCode()).show(getSupportFragmentManager());
        }
    }

    private class LoginCallback implements LoginApiController.LoginApiCallback {
        @Override
        public void resultRequestId(int id) {
            safeRunOnUiThread(() -> {
                setProgress(false);
                mRequestedClientId = id;
                // verify is signed with the client id the server has just given
                dataStoreManager.setClientId(id);
                showCodeStep(true);
            });
        }

        @Override
        public void resultVerify() {
            safeRunOnUiThread(() -> {
                setProgress(false);
                prefs.setClientId(mRequestedClientId);
                prefs.setClientName(mUserName.getText().toString().trim());
                prefs.setClientPhoneNumber(mPhoneNumber.getPhoneE164());
                dataStoreManager.setClientId(mRequestedClientId);

                ArchivationWorker.schedule(getApplicationContext());
                UpdateExtensionWorker.schedule(getApplicationContext());

                moveToNextActivity();
            });
        }

        @Override
        public void notifyError(HttpError error) {
            safeRunOnUiThread(() -> {
                setProgress(false);
                showError(error);
            });
        }
    }
}
