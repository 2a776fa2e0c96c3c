// Stand-in for the cameraview 1.x API (com.otaliastudios.cameraview), which no served version offers
// (only 2.7.x, whose classes moved); written from the calls of com.mibetro.common.photo.ImageCaptureActivity
// and FlashOption. Callbacks of a CameraView, delivered on the main thread.
package com.otaliastudios.cameraview;

import androidx.annotation.Nullable;

public abstract class CameraListener {

    public void onCameraOpened(@Nullable CameraOptions options) {
    }

    public void onPictureTaken(byte[] jpeg) {
    }
}
