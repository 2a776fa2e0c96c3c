/*
 * Restarts the app by launching its launcher activity again, with an extra that marks the start as
 * a manual restart.
 */
package com.mibetro.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

public class TaskUtil {

    public static void restartApp(Context context) {

        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        ComponentName componentName = packageManager.getLaunchIntentForPackage(context.getPackageName()).getComponent();
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("AfterManualRestart", true);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; only
        // AppCompatActivity contexts skip it.
        if(!(context instanceof AppCompatActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
