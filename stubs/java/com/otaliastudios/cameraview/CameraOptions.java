// Stand-in for the cameraview 1.x API (com.otaliastudios.cameraview), which no served version offers
// (only 2.7.x, whose classes moved); written from the calls of com.mibetro.common.photo.ImageCaptureActivity
// and FlashOption. What the opened camera supports.
package com.otaliastudios.cameraview;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CameraOptions {

    private final List<Flash> flashModes;
    private final List<Size> pictureSizes;

    CameraOptions(List<Flash> flashModes, List<Size> pictureSizes) {
        this.flashModes = flashModes;
        this.pictureSizes = pictureSizes;
    }

    @SuppressWarnings("unchecked")
    public <T> Collection<T> getSupportedControls(Class<T> controlClass) {
        if (controlClass == Flash.class) {
            return (Collection<T>) Collections.unmodifiableList(flashModes);
        }
        // Every control class but Flash gets an empty list here, whereas cameraview also answers
        // for Facing, WhiteBalance and its other controls.
        return new ArrayList<>();
    }

    public Collection<Size> getSupportedPictureSizes() {
        return Collections.unmodifiableList(pictureSizes);
    }
}
