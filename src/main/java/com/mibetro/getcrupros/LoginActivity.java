/*
 * Login screen that, after login, opens the introduction screen flagged as coming from sign-up,
 * reports app type 1 and turns off automatic geofence error display.
 */
package com.mibetro.getcrupros;

import android.content.Intent;

import com.mibetro.common.activity.IntroductionActivity;

public class LoginActivity extends Hilt_LoginActivity {

    @Override
    protected void moveToNextActivity() {
        startActivity(new Intent(mContext, IntroductionActivity.class)
                .putExtra("RunFromSignUp", true));
    }

    @Override
    protected int getAppType() {
        return 1;
    }

    @Override
    protected boolean autoShowGeofenceError() {
        return false;
    }
}
