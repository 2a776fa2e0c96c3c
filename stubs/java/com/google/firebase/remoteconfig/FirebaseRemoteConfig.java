// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no Maven repository
// reachable from this build serves. Written from the calls of com.mibetro.common.remote_config.BaseRefresher:
// values live in memory. publish() plays the Firebase console (only a test or an operator calls it): the values it
// publishes are what a fetch brings and activate() makes active; until then the app's defaults answer.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    /** The console's parameters, as last published. */
    private static final Map<String, String> published = new HashMap<>();

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    /**
     * Only getInfo hands this back and fetch never reads it, whereas Firebase serves cached values
     * when the last fetch is within the minimum interval.
     */
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    /** Publishes these parameter values from the console, in place of the ones published before. */
    public static void publish(Map<String, String> values) {
        synchronized (published) {
            published.clear();
            published.putAll(values);
        }
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> e : defaults.entrySet()) {
            this.defaults.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return Tasks.forResult(null);
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    /** Brings the published values; each fetch reaches the console (no fetch interval is kept). */
    public synchronized Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        synchronized (published) {
            fetched.clear();
            fetched.putAll(published);
        }
        // The task is already complete, so listeners run at once, whereas Firebase completes a
        // fetch only after its network request returns.
        return Tasks.forResult(null);
    }

    /** Makes the last fetched values active; true when that changed something. */
    public synchronized Task<Boolean> activate() {
        boolean changed = !active.equals(fetched);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }

    /** The active value, else the default, else "". */
    public synchronized String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        String value = defaults.get(key);
        return value != null ? value : "";
    }
}
