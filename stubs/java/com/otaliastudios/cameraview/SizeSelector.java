// Stand-in for the cameraview 1.x API (com.otaliastudios.cameraview), which no served version offers
// (only 2.7.x, whose classes moved); written from the calls of com.mibetro.common.photo.ImageCaptureActivity
// and FlashOption. Picks the acceptable sizes out of the supported ones, best first.
package com.otaliastudios.cameraview;

import androidx.annotation.NonNull;

import java.util.List;

public interface SizeSelector {
    @NonNull
    List<Size> select(@NonNull List<Size> source);
}
