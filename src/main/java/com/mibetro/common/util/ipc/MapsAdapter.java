package com.mibetro.common.util.ipc;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import timber.log.Timber;

public class MapsAdapter {

    public static final LatLng MAP_CENTER = new LatLng(39.7392358, -104.9902510);

    /**
     * The URL scheme for displaying a location in the Google Maps application. https://developers.google.com/maps/documentation/android-api/intents#panning-display-a-location
     */
    public static void showMap(Context context, double latitude, double longitude, String query, int zoom) {
        // Values are concatenated without encoding, so a query containing "&" or "#" changes the
        // URI's meaning.
        String uri = "geo:" + latitude + "," + longitude + "?q=" + query + "@" + latitude + "," + longitude + "&z=" + zoom;
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(uri));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.w(e); // Only log if no app can show the map
        }
    }

    /**
     * The URL scheme for navigation: https://developers.google.com/maps/documentation/urls/guide#navigation-action
     */
    public static void startNavigation(Context context, String origin, String destination, Boolean ifNavigationAllowed) {
        // Origin and destination are inserted as given; callers must pass URL-encoded text.
        String url = "https://www.google.com/maps/dir/?api=1&origin=" + origin + "&destination=" + destination + "&travelmode=driving";
        Intent gmmIntentUri = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        // Unboxing a null Boolean here throws NullPointerException.
        if (ifNavigationAllowed) {
            try {
                context.startActivity(gmmIntentUri);
            } catch (ActivityNotFoundException e) {
                Timber.w(e); // Only log if no app can handle the navigation
            }
        }
    }
}
