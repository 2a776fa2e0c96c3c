/*
 * Opens URLs in whatever app handles ACTION_VIEW, but silently drops links containing both
 * "google" and "maps" unless Google Play Services report SUCCESS.
 */
package com.mibetro.common.util.ipc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class BrowserAdapter {

    public static Intent getUrlIntent(String url) {
        return new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
    }

    public static void openUrl(Context c, String url) {
        // These are plain substring checks, so a URL with both words anywhere, even in its query
        // string, counts as a maps link.
        boolean playServicesInstalled = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(c) == ConnectionResult.SUCCESS;
        // Google Maps links are only opened when Play Services are available
        if (playServicesInstalled || !(url.contains("google") && url.contains("maps"))) {
            Intent intent = getUrlIntent(url);
            c.startActivity(intent);
        }
    }
}
