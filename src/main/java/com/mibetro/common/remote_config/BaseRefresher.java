package com.mibetro.common.remote_config;

import android.content.Intent;

import com.mibetro.domain.platform.MibetroApplication;
import com.mibetro.domain.platform.network.config.IRemoteConfigRefresher;
import com.mibetro.domain.utils.Utils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public abstract class BaseRefresher implements IRemoteConfigRefresher {
    private final String appVersionKey;
    private final String currentVersion;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    public BaseRefresher(boolean isDebug,
                         String appVersionKey,
                         String currentVersion) {
        Timber.d("BaseRefresher() called with: isDebug = [" + isDebug + "], appVersionKey = [" + appVersionKey + "], currentVersion = [" + currentVersion + "]");
        this.appVersionKey = appVersionKey;
        this.currentVersion = currentVersion;

        // Set default Remote Config parameter values. An app uses the in-app default values, and
        // when you need to adjust those defaults, you set an updated value for only the values you
        // want to change in the Firebase console.
        Map<String, Object> defaultsMap = new HashMap<>();
        // With no fetched value the remote version defaults to the current one, so no newer
        // version is reported.
        defaultsMap.put(this.appVersionKey, currentVersion);

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings remoteConfigSettings =
                new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(isDebug ? 0 : TimeUnit.HOURS.toSeconds(12))
                        .build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings);

        mFirebaseRemoteConfig.setDefaultsAsync(defaultsMap);
    }

    @Override
    public void refreshAsync() {
        // Once a newer version is known, no further fetch is made.
        if (isNewerVersionAvailable()) {
            return;
        }

        // cacheExpiration is 0 during development or 12 hours in production.
        long cacheExpiration = mFirebaseRemoteConfig.getInfo().getConfigSettings().getMinimumFetchIntervalInSeconds();

        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        mFirebaseRemoteConfig.activate();
                        // The broadcast goes out only when the app is visible and the fetched
                        // value is newer.
                        if (isNewerVersionAvailable() && MibetroApplication.isVisible()) {
                            MibetroApplication.appContext().sendBroadcast(new Intent("BroadcastNewerVersionAvailable"));
                        }
                    }
                });
    }

    @Override
    public boolean isNewerVersionAvailable() {
        // Versions are compared part by part, numerically where both parts are numbers: "1.10" sorts after "1.9".
        return Utils.compareVersions(currentVersion, mFirebaseRemoteConfig.getString(appVersionKey)) < 0;
    }

}
