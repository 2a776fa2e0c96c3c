/*
 * Makes Environment.getExternalStorageState always report MEDIA_MOUNTED under Robolectric; every
 * other Environment method keeps the behavior of ShadowEnvironment.
 */
package com.mibetro.getcrupros;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The shared storage is mounted, as on a phone, from before the application starts (robolectric.properties):
 * SQLiteDBHelper reads the state once, when its class loads.
 */
@Implements(Environment.class)
public class MountedStorageShadow extends ShadowEnvironment {

    /**
     * This static shadow method is called in place of the framework method for every caller.
     */
    @Implementation
    protected static String getExternalStorageState() {
        return Environment.MEDIA_MOUNTED;
    }
}
