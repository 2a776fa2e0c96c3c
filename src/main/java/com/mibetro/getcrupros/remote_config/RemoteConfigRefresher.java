/*
 * Supplies BaseRefresher with one remote config key, "android_cp_version", its default value, and
 * a false flag whose effect BaseRefresher defines.
 */
package com.mibetro.getcrupros.remote_config;

import com.mibetro.common.remote_config.BaseRefresher;

public class RemoteConfigRefresher extends BaseRefresher {

    public static final String ANDROID_CR_CP_MIN_VESRION = "android_cp_version";
    public static final String ANDROID_CR_CP_MIN_VESRION_DEFAULT = "5.9.0.0";

    public RemoteConfigRefresher() {
        super(false, ANDROID_CR_CP_MIN_VESRION, ANDROID_CR_CP_MIN_VESRION_DEFAULT);
    }
}
