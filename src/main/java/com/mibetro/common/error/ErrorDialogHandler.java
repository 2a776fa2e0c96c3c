/*
 * Maps a server error code to an app-level reaction and tells the caller whether it was handled.
 * Login-related codes send the user to log in again, API-version codes open the update or
 * deprecation screens, and network or token codes show dialogs unless silent is set. A true result
 * means the error was consumed; false leaves it to the caller.
 */
package com.mibetro.common.error;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.mibetro.common.activity.DeprecatedApiActivity;
import com.mibetro.common.activity.abs_activity.AbsLoginActivity;
import com.mibetro.common.ui.dialog.AlertDialogFactory;
import com.mibetro.common.ui.urlsync.Reason;
import com.mibetro.common.ui.urlsync.UrlSyncActivity;
import com.mibetro.common.zookeeper.ServerConfigRefreshWorker;
import com.mibetro.domain.platform.MibetroApplication;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.rest.ServerErrorCode;

public class ErrorDialogHandler {
    /**
     * silent suppresses dialogs; for SERVER_UNAVAILABLE and the token codes it also makes the
     * method return false, while UNEXPECTED_RESPONSE returns true either way.
     */
    public static boolean resolveGeneralError(Context context, FragmentManager fm, ServerErrorCode error, boolean silent) {

        NetworkStateProvider networkStateProvider = MibetroApplication.getInstance().networkStateProvider;

        switch (error) {
            case INVALID_UDID:
            case CLIENT_NOT_FOUND:
            case WB_CLIENT_NOT_FOUND:
                AbsLoginActivity.forceToReLogin(context);
                return true;
            case UNEXPECTED_RESPONSE:
                // When the device is online, an error dialog is shown even if silent is set and a
                // server config refresh is scheduled; when offline, the network dialog is shown
                // only if silent is not set.
                if (networkStateProvider.getNetworkState() == NetworkState.ONLINE) {
                    AlertDialogFactory.createError(context, null, ServerErrorCode.UNEXPECTED_RESPONSE).show(fm);
                    ServerConfigRefreshWorker.scheduleRefresh(context.getApplicationContext());
                } else if (!silent) {
                    AlertDialogFactory.createNetworkError(context).show(fm);
                }
                return true;
            case WRONG_URL_AFTER_DEPRECATED_API:
                UrlSyncActivity.showUpdateScreen(context, Reason.NETWORK_ERROR_DEPRECATION);
                return true;
            case DEPRECATED_API_VERSION:
                DeprecatedApiActivity.start(context);
                return true;
            case SERVER_UNAVAILABLE:
                if (!silent) {
                    AlertDialogFactory.createNetworkError(context).show(fm);
                } else{
                    return false;
                }
                return true;
            case INVALID_TOKEN:
            case WB_INVALID_TOKEN:
                // The network state becomes TOKEN_EXPIRED before the silent check, so it changes
                // even when no dialog appears.
                networkStateProvider.setNetworkState(NetworkState.TOKEN_EXPIRED);
                if (!silent) {
                    AlertDialogFactory.createTokenExpiredError(context).show(fm);
                } else {
                    return false;
                }
                return true;
            // Codes not listed here return false, leaving them for the caller to handle.
            default:
                return false;
        }
    }

    public static void closeApp(AppCompatActivity context) {
        // Sends the whole task to the background instead of finishing the activity.
        context.moveTaskToBack(true);
    }
}
