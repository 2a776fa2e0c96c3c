/*
 * Static helpers that check runtime permissions and, when a permission can no longer just be
 * requested, show a confirm dialog whose positive button opens the system app-details settings
 * screen for this app. Single-permission checks call the platform on API 23+ and report granted
 * below it, while arePermissionsGranted goes through ContextCompat. Every dialog helper builds a
 * custom alert through AlertDialogFactory with the settings text and a cancel button, and shows it
 * on the activity's support fragment manager. The WithCode variants start the settings screen for
 * a result, so the caller's onActivityResult receives the given request code when the user comes
 * back.
 */
package com.mibetro.common.util.permissions;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.mibetro.common.R;
import com.mibetro.common.ui.dialog.AlertDialogFactory;
import com.mibetro.common.ui.dialog.AlertDialogFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PermissionHandler {

    /**
     * Returns true only when the permission is already granted. When it is not and the system
     * reports that no rationale should be shown, the settings dialog is shown instead of a new
     * request, and false is still returned so the caller does not go on.
     */
    public static boolean isPermissionGrantedOnResult(final String permission, final int permissionsRequestDialog, final FragmentActivity activity) {
        if(!isPermissionGranted(permission, activity)) {
            // Below API 23 isPermissionGranted already returned true, so this branch is only
            // reached on 23+.
            if (Build.VERSION.SDK_INT >= 23
                    && !activity.shouldShowRequestPermissionRationale(permission)) {
                buildSettingsDialog(permissionsRequestDialog, activity);
            }
            return false;
        }
        return true;
    }

    /**
     * Shows the settings dialog with a positive button that just opens app settings and gets no
     * result back.
     */
    public static void buildSettingsDialog(final int dialogCode, final FragmentActivity activity) {
        buildSettingsDialog(dialogCode, activity, new AlertDialogFragment.PositiveBtnCallback() {
            @Override
            public void onPositiveButtonClick() {
                activity.startActivity(getSettingsIntent(activity));
            }
        });
    }

    /**
     * The callback passed here decides what both buttons do; dialogCode lets the dialog's owner
     * tell several such dialogs apart.
     */
    public static void buildSettingsDialog(final int dialogCode, final FragmentActivity activity,
                                           final AlertDialogFragment.Callback callback) {
        AlertDialogFactory.createCustomAlertDialog(activity, callback,
                0, R.string.settings_bar_text, R.string.common_btn_cancel, dialogCode)
                .show(activity.getSupportFragmentManager());
    }

    /**
     * Builds the app-details settings intent, addressed by a package: URI holding the activity's
     * own package name.
     */
    public static Intent getSettingsIntent(final Activity activity) {
        final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        return intent;
    }

    /**
     * Below API 23 permissions are granted at install, so this reports true without asking the
     * context.
     */
    public static boolean isPermissionGranted(String permission, Context context) {
        return Build.VERSION.SDK_INT < 23 ||
                context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false on the first permission that is not granted; an empty array gives true.
     */
    public static boolean arePermissionsGranted(String[] permissions, Context aContext) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(aContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

   /**
    * Same dialog as buildSettingsDialog, but settings is started for a result with the given code.
    * Only the positive button has an action here.
    */
   public static void buildSettingsDialogWithCode(int dialogCode, final AppCompatActivity activity,final int code) {
       AlertDialogFactory.createCustomAlertDialog(activity, new AlertDialogFragment.PositiveBtnCallback() {
           @Override
           public void onPositiveButtonClick() {
               final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
               Uri uri = Uri.parse("package:" + activity.getPackageName());
               intent.setData(uri);
               activity.startActivityForResult(intent,code);
           }
       }, 0, R.string.settings_bar_text, R.string.common_btn_cancel, dialogCode
       ).show(activity.getSupportFragmentManager());
   }

    /**
     * Adds a negative-button action: Cancel runs the given Runnable, so the caller can go on
     * without the permission.
     */
    public static void buildSettingsDialogWithCode(int dialogCode, final FragmentActivity activity,final int code, final Runnable runnable) {
        AlertDialogFactory.createCustomAlertDialog(activity, new AlertDialogFragment.Callback() {
            @Override
            public void onPositiveButtonClick() {
                final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.parse("package:" + activity.getPackageName());
                intent.setData(uri);
                activity.startActivityForResult(intent,code);
            }

            @Override
            public void onNegativeButtonClick() {
                runnable.run();
            }
        }, 0, R.string.settings_bar_text, R.string.common_btn_cancel, dialogCode
        ).show(activity.getSupportFragmentManager());
    }

    /**
     * Behaves the same as the Runnable overload of buildSettingsDialogWithCode: the same
     * app-details intent, result code and cancel action.
     */
    public static void buildLocationSettingsDialogWithCode(int dialogCode, final FragmentActivity activity,final int code, final Runnable runnable) {
        AlertDialogFactory.createCustomAlertDialog(activity, new AlertDialogFragment.Callback() {
            @Override
            public void onPositiveButtonClick() {
                final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.parse("package:" + activity.getPackageName());
                intent.setData(uri);
                activity.startActivityForResult(intent,code);
            }

            @Override
            public void onNegativeButtonClick() {
                runnable.run();
            }
        }, 0, R.string.settings_bar_text, R.string.common_btn_cancel, dialogCode
        ).show(activity.getSupportFragmentManager());
    }

    /**
     * Collects the permissions that are still missing, in the collection's iteration order.
     * Duplicates are kept, and the array is empty when all are granted.
     */
    public static String[] checkPermissionArray(Collection<String> permissions, Context context) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionHandler.isPermissionGranted(permission, context)) {
                list.add(permission);
            }
        }
        return list.toArray(new String[list.size()]);
    }

    public static boolean areStoragePermissionsGranted(Context context) {
        return arePermissionsGranted(getStoragePermissions(), context);
    }

    /**
     * On API 29 and up only the write permission is checked. Below that, write and read are both
     * required, so areStoragePermissionsGranted needs both there.
     */
    public static String[] getStoragePermissions() {
        return Build.VERSION.SDK_INT >= 29 ?
                new String[] { WRITE_EXTERNAL_STORAGE } :
                new String[] { WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE };
    }
}
