/*
 * Full-screen notice that the app needs updating, with a button that opens the app's store page.
 * start launches it from any Context, and BaseActivity starts it on resume or on a newer-version
 * broadcast. It turns off the automatic geofence dialog and makes back close the app, so
 * navigating back does not return to the previous screens.
 */
package com.mibetro.common.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mibetro.common.R;
import com.mibetro.common.error.ErrorDialogHandler;
import com.mibetro.common.util.ipc.BrowserAdapter;

import timber.log.Timber;

/**
 * Update version to support new backend
 */
public class DeprecatedApiActivity extends Hilt_DeprecatedApiActivity {
    /**
     * Shows the screen asking to update the application
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, DeprecatedApiActivity.class));
    }
    //---------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deprecated_api);

        TextView textView = findViewById(R.id.text);
        // The message template takes the app name as its only argument.
        textView.setText(getString(R.string.deprecated_api_lbl_text, getString(R.string.app_name_specific)));

        ImageButton imageButton = findViewById(R.id.btnMarket);
        imageButton.setOnClickListener(v -> {
            final ApplicationInfo info = getApplicationInfo();
            // Tries the primary store URL first. If no activity can handle it, the fallback
            // template with the same package name is opened instead.
            try {
                // mContext is set in BaseActivity.onCreate, which runs before this click can
                // happen.
                BrowserAdapter.openUrl(mContext,
                        mContext.getString(R.string.common_market_url_template, info.packageName));
            } catch (ActivityNotFoundException ex) {
                BrowserAdapter.openUrl(mContext,
                        mContext.getString(R.string.common_market_fallback_url_template, info.packageName));
            }
        });

        setCustomTitle(R.string.app_name_specific);
    }

    @Override
    protected boolean autoShowGeofenceError() {
        // Always return false
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs lifecycle events only; the behaviour is the same as BaseActivity's onStart.
        Timber.e("onStart()");
    }
    //---------------------------------------------------------------------------------------------
    @Override
    public void onStop() {
        super.onStop();
        Timber.e("onStop()");
    }
    //---------------------------------------------------------------------------------------------
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only back is intercepted. It closes the app instead of returning to the screen that
        // started this one.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }

        ErrorDialogHandler.closeApp(this);
        return true;
    }
}
