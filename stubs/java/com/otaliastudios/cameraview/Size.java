// Stand-in for the cameraview 1.x API (com.otaliastudios.cameraview), which no served version offers
// (only 2.7.x, whose classes moved); written from the calls of com.mibetro.common.photo.ImageCaptureActivity
// and FlashOption. A picture size, ordered by area.
package com.otaliastudios.cameraview;

import androidx.annotation.NonNull;

/**
 * There is no equals or hashCode, so two Sizes with the same width and height are unequal here,
 * unlike cameraview's Size.
 */
public class Size implements Comparable<Size> {

    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int compareTo(@NonNull Size other) {
        return Long.compare((long) width * height, (long) other.width * other.height);
    }

    @NonNull
    @Override
    public String toString() {
        return width + "x" + height;
    }
}
