/*
 * Sends attachment menu choices from an activity to capture or picker screens and passes the
 * results back to a Callback. Photo and video first check the callback's camera permissions and
 * request any that are missing. The host must forward its permission results and activity results
 * to the two isConsumed methods, which retry the capture or hand the results to the callback.
 * Gallery and document picks start without permission checks. The offline flag and the selection
 * limit are copied into the photo and gallery intents.
 */
package com.mibetro.common.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.mibetro.common.base.BaseApplication;
import com.mibetro.common.photo.ImageCaptureActivity;
import com.mibetro.common.ui.gallery.GalleryActivity;
import com.mibetro.common.util.image.ImageUtils;
import com.mibetro.common.util.permissions.PermissionHandler;
import com.mibetro.domain.model.message.FileMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AttachMediator {

    /**
     * Permission request codes, matched in isConsumedOnRequestPermissionsResult.
     */
    private static final int REQUEST_GET_PHOTO = 7;
    private static final int REQUEST_GET_VIDEO = 8;
    /**
     * Activity-result codes, matched in isConsumedOnActivityResult; the host must not reuse these
     * values for its own requests.
     */
    private static final int SELECT_FROM_CAMERA = 107;
    private static final int SELECT_FROM_GALLERY = 108;
    private static final int SELECT_DOCUMENT = 114;
    private static final int SELECT_FROM_VIDEO = 115;
    /**
     * Extra key that carries mIsOfflineEnabled on the photo and gallery intents.
     */
    private static final String IS_OFFLINE_ENABLED = "IsOfflineEnabled";

    private final AppCompatActivity mActivity;
    private final Callback mCallback;
    /**
     * Passed only to the capture and gallery screens; video and document picks have no limit from
     * here.
     */
    private int maxSelectionCount;
    private boolean mIsOfflineEnabled;

    public AttachMediator(AppCompatActivity activity, Callback callback, int maxSelectionCount) {
        mActivity = activity;
        mCallback = callback;
        mIsOfflineEnabled = false;
        this.maxSelectionCount = maxSelectionCount;
    }

    public void setOfflineEnabled(boolean isOfflineEnabled) {
        this.mIsOfflineEnabled = isOfflineEnabled;
    }

    public void handlePhotoMenuItem() {
        // Runtime permissions apply from Marshmallow on; older versions open the camera directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isAllPermissionsGranted(mCallback.getCameraPermissions())) {
                openCameraPhoto();
            } else {
                // Only the permissions that PermissionHandler.checkPermissionArray returns are
                // requested; the result comes back under REQUEST_GET_PHOTO.
                String[] permissions = PermissionHandler.checkPermissionArray(gatherPermissionsList(mCallback.getCameraPermissions()), mActivity);
                mActivity.requestPermissions(permissions, REQUEST_GET_PHOTO);
            }
        } else  // pre-Marshmallow
            openCameraPhoto();
    }

    public void handleVideoMenuItem() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isAllPermissionsGranted(mCallback.getCameraPermissions())) {
                openCameraVideo();
            } else {
                String[] permissions = PermissionHandler.checkPermissionArray(gatherPermissionsList(mCallback.getCameraPermissions()), mActivity);
                mActivity.requestPermissions(permissions, REQUEST_GET_VIDEO);
            }
        } else  // pre-Marshmallow
            openCameraVideo();
    }

    public void handleGalleryMenuItem() {
        openGallery();
    }

    public void handleDocumentsMenuItem() {
        pickFile();
    }

    /**
     * Returns true for this class's four result codes after passing resultCode and data to the
     * callback unchanged, even on cancel. Any other code returns false, so the host handles it.
     */
    public final boolean isConsumedOnActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SELECT_FROM_CAMERA:
                mCallback.onTakeFromCamera(resultCode, data, FileMessage.FileType.IMAGE);
                return true;
            case SELECT_FROM_VIDEO:
                mCallback.onTakeFromCamera(resultCode, data, FileMessage.FileType.VIDEO);
                return true;
            case SELECT_FROM_GALLERY:
                mCallback.onSelectFromGallery(resultCode, data);
                return true;
            case SELECT_DOCUMENT:
                mCallback.onSelectDocument(resultCode, data);
                return true;
        }
        return false;
    }

    /**
     * Consumes its own codes even when a permission is denied; the capture opens only if every
     * camera permission is now granted.
     */
    public final boolean isConsumedOnRequestPermissionsResult(int requestCode) {
        switch (requestCode) {
            case REQUEST_GET_PHOTO:
                if (isAllPermissionsGrantedOnResult(mCallback.getCameraPermissions())) {
                    // We do not need to ask for additional permissions- Open the camera directly
                    openCameraPhoto();
                }
                return true;
            case REQUEST_GET_VIDEO:
                if (isAllPermissionsGrantedOnResult(mCallback.getCameraPermissions())) {
                    // We do not need to ask for additional permissions- Open the camera directly
                    openCameraVideo();
                }
                return true;
        }
        return false;
    }

    /**
     * Keeps the permission names in order, one for each description.
     */
    private List<String> gatherPermissionsList(PermissionDescription[] permissionDescriptions) {
        List<String> permissionList = new ArrayList<>(permissionDescriptions.length);
        for(PermissionDescription permissionDescription: permissionDescriptions) {
            permissionList.add(permissionDescription.name);
        }
        return permissionList;
    }

    /**
     * Stops at the first permission that is not granted and passes PermissionHandler the string
     * resource along with the name; an empty array counts as all granted.
     */
    private boolean isAllPermissionsGrantedOnResult(PermissionDescription[] permissionDescriptions) {
        for(PermissionDescription permissionDescription: permissionDescriptions) {
            if (!PermissionHandler.isPermissionGrantedOnResult(
                    permissionDescription.name, permissionDescription.stringRes,
                    mActivity)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same early stop as above, but it checks the current grant state without a string resource;
     * an empty array also returns true.
     */
    private boolean isAllPermissionsGranted(PermissionDescription[] permissionDescriptions) {
        for(PermissionDescription permissionDescription: permissionDescriptions) {
            if (!PermissionHandler.isPermissionGranted(
                  permissionDescription.name, mActivity)) {
                return false;
            }
        }
        return true;
    }

    private void openCameraPhoto() {
        // The capture screen receives the selection limit and the offline flag.
        Intent intent = ImageCaptureActivity.newInstance(mActivity, maxSelectionCount);
        intent.putExtra(IS_OFFLINE_ENABLED, mIsOfflineEnabled);
        mActivity.startActivityForResult(intent, SELECT_FROM_CAMERA);
    }

    /**
     *启动系统录制界面用于新录制一段视频。
     */
    private void openCameraVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        // 获取参数
        File videoFile = ImageUtils.getOutputVideoFile(mActivity);
        // The file URI is stored in DataStoreManager before any conversion, so the stored value
        // stays a file URI even on API 24 and above.
        Uri videoUri = Uri.fromFile(videoFile);
        BaseApplication.getDataStoreManager().setCameraUri(videoUri, mActivity);
        // From API 24 the capture app gets a FileProvider content URI for the same file, with the
        // package name as the authority.
        if (Build.VERSION.SDK_INT >= 24) {
            videoUri= FileProvider.getUriForFile(mActivity, mActivity.getPackageName(), videoFile);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
        // 20M限制
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 20971520);
        // 码率
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Wrapped in a chooser with an empty title; the result returns under SELECT_FROM_VIDEO.
        Intent mediaPickerIntent = Intent.createChooser(intent, "");

        mActivity.startActivityForResult(mediaPickerIntent, SELECT_FROM_VIDEO);
    }

    private void openGallery() {
        Intent intent = GalleryActivity.newInstance(mActivity, maxSelectionCount);
        intent.putExtra(IS_OFFLINE_ENABLED, mIsOfflineEnabled);
        mActivity.startActivityForResult(intent, SELECT_FROM_GALLERY);
    }

    private void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        // The persistable grant lets the receiver keep access to the picked document by taking a
        // persistable URI permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        Intent mediaPickerIntent = Intent.createChooser(intent, "");
        mActivity.startActivityForResult(mediaPickerIntent, SELECT_DOCUMENT);
    }


    /**
     * Implemented by the host; it supplies the camera permission descriptions and receives the raw
     * activity results.
     */
    public interface Callback {
        PermissionDescription[] getCameraPermissions();
        void onTakeFromCamera(int resultCode, Intent data, FileMessage.FileType fileType);
        void onSelectFromGallery(int resultCode, Intent data);
        void onSelectDocument(int resultCode, Intent data);
    }

    /**
     * Pairs a permission name with a string resource that is passed to PermissionHandler when
     * permission results are checked.
     */
    public static class PermissionDescription {
        public final String name;
        final int stringRes;

        public PermissionDescription(String permissionName, int permissionDescriptionStringRes) {
            name = permissionName;
            stringRes = permissionDescriptionStringRes;
        }
    }
}
