/*
 * Shows a coloured banner for the current network state and reacts to taps on it.
 * setConnectionState picks the text, colour, arrow and visibility, and the constructor applies the
 * state read from the connections_status attribute. Tapping in TOKEN_EXPIRED asks the server for
 * its time; when the answer arrives, it either sets the network state to ONLINE or shows a
 * token-expired dialog. Tapping in ONLINE shows the Play services dialog when that error is
 * user-resolvable. The injected data store and network provider are used only on these tap and
 * response paths.
 */
package com.mibetro.common.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.mibetro.common.R;
import com.mibetro.common.activity.BaseActivity;
import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.notification.GCMUtil;
import com.mibetro.common.ui.dialog.AlertDialogFactory;
import com.mibetro.common.ui.dialog.GooglePlayErrorDialogFragment;
import com.mibetro.common.util.DateTimeUtil;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.rest.api.HeartbeatApiController;
import com.mibetro.rest.dto.misc.HttpError;
import com.google.android.gms.common.GoogleApiAvailability;

import timber.log.Timber;

public class OfflineModeBanner extends Hilt_OfflineModeBanner {

    /**
     * Assigned by OfflineModeBanner_MembersInjector rather than in the constructor, so it is not
     * used while the constructor runs.
     */
    protected DataStoreManager dataStoreManager;

    protected NetworkStateProvider networkUtil;

    private final TextView mMessage;
    private LinearLayout mainLayout;
    private View nextArrow;
    private NetworkState state;

    public OfflineModeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ui_offline_mode_banner, this, true);
        mMessage = findViewById(R.id.message);
        mainLayout = findViewById(R.id.main);
        nextArrow = findViewById(R.id.nextArrow);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OfflineModeBanner);
        // The attribute value goes through NetworkState.getForValue, using 0 when the attribute is
        // absent.
        state = NetworkState.getForValue(ta.getInt(R.styleable.OfflineModeBanner_connections_status, 0));
        ta.recycle();
        setConnectionState(state);

        // The lambda reads the state field at tap time, so it follows later setConnectionState
        // calls. States other than TOKEN_EXPIRED and ONLINE do nothing on tap.
        setOnClickListener(v -> {
            switch (state) {
                case TOKEN_EXPIRED: {
                    new HeartbeatApiController(dataStoreManager.getServerConfig(), new Callback()).getDateTime();
                    break;
                }

                case ONLINE: {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
                        int status = availability.isGooglePlayServicesAvailable(getContext());
                        if (availability.isUserResolvableError(status)) {
                            GooglePlayErrorDialogFragment.getDialogFragment(status).show(activity.getSupportFragmentManager());
                        }
                    }
                    break;
                }
            }
        });
    }

    public void setConnectionState(NetworkState newState) {
        state = newState;

        // The arrow and the red colour are reset first, so only the ONLINE-without-Play-services
        // case shows the arrow on blue.
        nextArrow.setVisibility(GONE);
        int backgroundColor = getResources().getColor(R.color.theme_red);
        switch (state) {
            case OFFLINE:
            case NO_SERVER_CONNECTION:
                setVisibility(VISIBLE);
                mMessage.setText(R.string.banner_lbl_no_internet);
                break;
            case TOKEN_EXPIRED:
                setVisibility(VISIBLE);
                mMessage.setText(R.string.banner_lbl_token_expired);
                break;
            case ONLINE:
                if (!GCMUtil.isPlayServicesAvailable(getContext())) {
                    setVisibility(VISIBLE);
                    mMessage.setText(R.string.banner_lbl_no_play_services);
                    nextArrow.setVisibility(VISIBLE);
                    backgroundColor = getResources().getColor(R.color.theme_blue);
                } else {
                    // ONLINE with Play services available hides the banner, and the default branch
                    // hides it for every state not named above.
                    setVisibility(GONE);
                }
                break;
            default:
                setVisibility(GONE);
        }

        mainLayout.setBackgroundColor(backgroundColor);
    }

    private class Callback implements HeartbeatApiController.HeartbeatApiCallback {

        @Override
        public void notifyError(HttpError he) {
            // errors are ignored
        }

        @Override
        public void resultGetDateTime(long dateTime) {
            // state is read when the response arrives, so it can differ from the state at tap
            // time. States other than the two below are ignored.
            switch (state) {
                case NO_SERVER_CONNECTION:
                    networkUtil.setNetworkState(NetworkState.ONLINE);
                    break;
                case TOKEN_EXPIRED:
                    Timber.d("server time: %s", dateTime);
                    Timber.d("local time: %s", DateTimeUtil.now().getTime() / 1000);
                    // Local milliseconds are divided down to seconds and compared with the server
                    // value, allowing up to 180 s of difference. Local 1000 and server 1150 differ
                    // by 150 and set ONLINE; server 1200 differs by 200 and leads to the dialog.
                    if (Math.abs(DateTimeUtil.now().getTime() / 1000 - dateTime) <= 3* 60) {
                        networkUtil.setNetworkState(NetworkState.ONLINE);
                    } else {
                        if (getActivity() instanceof BaseActivity) {
                            BaseActivity a = (BaseActivity) getActivity();
                            if (a != null) {
                                // The dialog goes through the activity's safeRunOnUiThread.
                                // Nothing is shown unless the host activity is a BaseActivity.
                                a.safeRunOnUiThread(() -> AlertDialogFactory.createTokenExpiredError(a).show(a.getSupportFragmentManager()));
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Walks the ContextWrapper chain through base contexts until it meets an AppCompatActivity.
     * Returns null if the chain ends first, for example on a plain application context.
     */
    private AppCompatActivity getActivity() {
        AppCompatActivity result = null;
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof AppCompatActivity) {
                result = (AppCompatActivity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return result;
    }
}
