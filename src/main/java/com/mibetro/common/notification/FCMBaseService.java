/*
 * Receives Firebase messages and new tokens. The sender and data map of each message go to the
 * subclass's push handler. A new token is either kept locally or sent to the server first.
 */
package com.mibetro.common.notification;

import com.mibetro.common.base.BaseApplication;
import com.mibetro.data.local.Prefs;
import com.mibetro.rest.api.PNApiController;
import com.mibetro.rest.dto.misc.HttpError;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import timber.log.Timber;

public abstract class FCMBaseService extends FirebaseMessagingService {

    public abstract AbsPushHandler getPushHandler();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Timber.d("Received push notification from server remoteMessage = %s", remoteMessage.toString());
        // getPushHandler() is called for every message, so the subclass decides whether to reuse a
        // handler.
        getPushHandler().onFCMMessageReceived(remoteMessage.getFrom(), remoteMessage.getData());
    }

    @Override
    public void onNewToken(String token) {
        Timber.e("onNewToken: ");
        Prefs preferences = BaseApplication.getPreferences();

        final int clientId = preferences.getClientId();
        // With no client id, the token is stored without a server call.
        if (clientId == 0) {
            Timber.e("onNewToken: user is not logged in, so just update token and use during the login flow");
            GCMUtil.storeRegistrationId(this, token);
            return;
        }

        //send the new token to the server and store it once it is accepted
        PNApiController PNrequestHandler = new PNApiController(BaseApplication.getDataStoreManager().getServerConfig(),
                new PNApiController.PNApiCallback() {
            // Only a token the server has accepted is stored. On error nothing is saved, so the
            // previously stored token stays.
            @Override
            public void resultUpdatePAToken() {
                GCMUtil.storeRegistrationId(FCMBaseService.this, token);
            }

            @Override
            public void notifyError(HttpError error) {
            }
        });
        PNrequestHandler.updatePAToken(token);
    }
}
