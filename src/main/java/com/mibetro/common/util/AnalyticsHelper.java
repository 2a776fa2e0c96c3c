/*
 * Reports network failures to Firebase Analytics and marks the server as unreachable. initTrackers
 * stores the application context and network helpers, then on a new thread gets the Firebase
 * instance, installs NetworkingTracker with TrackerManager and runs the caller's actions. The
 * tracker turns exceptions and error responses into parameter maps, logs them through trackEvent,
 * and sets NO_SERVER_CONNECTION when the code is SERVER_UNAVAILABLE for a URL that is not the ping
 * URL. trackEvent drops events until the Firebase instance exists and cuts each parameter value to
 * 100 characters.
 */
package com.mibetro.common.util;

import android.content.Context;
import android.os.Bundle;

import com.mibetro.domain.platform.network.ping.GoogleServerAvailability;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.rest.ServerErrorCode;
import com.mibetro.rest.trackers.ITracker;
import com.mibetro.rest.trackers.NetworkErrorResponse;
import com.mibetro.rest.trackers.NetworkException;
import com.mibetro.rest.trackers.TrackerManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import org.springframework.http.HttpStatus;

public class AnalyticsHelper {

    private static final String FIREBASE_EVENT_SERVER_ERROR = "a_ServerError";
    private static final String FIREBASE_EVENT_NETWORK_EXCEPTION = "a_NetworkException";
    private static final String FIREBASE_PARAM_HTTP_RESPONSE_CODE = "http_code";
    private static final String FIREBASE_PARAM_RESPONSE_CODE = "internal_code";
    private static final String FIREBASE_PARAM_EXCEPTION = "Exception";
    private static final int FIREBASE_MAX_PARAM_LEN = 100;

    private static FirebaseAnalytics mFirebaseAnalytics;
    private static Context appContext;
    private static NetworkStateProvider networkStateProvider;
    private static GoogleServerAvailability googleServerAvailability;

    public static void initTrackers(Context context, Runnable initActions,
        NetworkStateProvider networkStateProvider, GoogleServerAvailability googleServerAvailability) {
        // The application context is stored so that the static field does not hold on to the
        // caller's activity.
        appContext = context.getApplicationContext();
        AnalyticsHelper.networkStateProvider = networkStateProvider;
        AnalyticsHelper.googleServerAvailability = googleServerAvailability;

        // Firebase setup, tracker installation and initActions run off the calling thread in that
        // order, so initActions runs after the tracker is set.
        new Thread(() -> {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
            TrackerManager.setTracker(new NetworkingTracker());

            initActions.run();

        }).start();
    }

    static class NetworkingTracker implements ITracker {

        @Override
        public void trackNetworkException(NetworkException e) {
            // Null events, and events without an underlying exception, are ignored.
            if (e == null|| e.exception == null)
                return;

            Map<String, String> map = e.getTrackingCommonPart();
            // Logs the cause as text when it exists, and otherwise the exception itself.
            map.put(FIREBASE_PARAM_EXCEPTION, e.exception.getCause() != null ? e.exception.getCause().toString() : e.exception.toString());

            trackEvent(FIREBASE_EVENT_NETWORK_EXCEPTION, map);
            // Ping URLs are excluded, so a failing availability ping does not by itself mark the
            // server as down.
            if (e.errorCode == ServerErrorCode.SERVER_UNAVAILABLE && !googleServerAvailability.isUrlForPing(e.url)) {
                networkStateProvider.setNetworkState(NetworkState.NO_SERVER_CONNECTION);
            }
        }

        @Override
        public void trackErrorResponse(NetworkErrorResponse response) {
            ServerErrorCode internalErrCode = response.internalCode;
            // A missing internal code or HTTP status is reported as 0; for example, a response
            // with no status logs http_code "0".
            int internalCode = internalErrCode == null ? 0 : internalErrCode.getValue();
            HttpStatus statusCode = response.httpStatus;
            int httpResponseCode = statusCode != null ? statusCode.value() : 0;
            Map<String, String> map = response.getTrackingCommonPart();
            map.put(FIREBASE_PARAM_HTTP_RESPONSE_CODE, Integer.toString(httpResponseCode));
            map.put(FIREBASE_PARAM_RESPONSE_CODE, Integer.toString(internalCode));

            trackEvent(FIREBASE_EVENT_SERVER_ERROR, map);

            if (response.internalCode == ServerErrorCode.SERVER_UNAVAILABLE && !googleServerAvailability.isUrlForPing(response.url)) {
                networkStateProvider.setNetworkState(NetworkState.NO_SERVER_CONNECTION);
            }
        }
    }
    private static void trackEvent(String event, Map<String, String> trackingParams) {
        if (mFirebaseAnalytics == null)
            return;
        Bundle bundle = null;
        // Null params give a null bundle, so the event is logged with no parameters.
        if (trackingParams != null) {
            bundle = new Bundle();
            for (Map.Entry<String, String> entry: trackingParams.entrySet()) {
                String value = entry.getValue();
                // For example, a 150-character exception string is logged as its first 100
                // characters.
                if (value.length() > FIREBASE_MAX_PARAM_LEN)
                    value = value.substring(0, FIREBASE_MAX_PARAM_LEN);

                bundle.putString(entry.getKey(), value);
            }
        }
        mFirebaseAnalytics.logEvent(event, bundle);

    }

}
