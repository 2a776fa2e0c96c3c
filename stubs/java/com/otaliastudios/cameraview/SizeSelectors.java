// Stand-in for the cameraview 1.x API (com.otaliastudios.cameraview), which no served version offers
// (only 2.7.x, whose classes moved); written from the calls of com.mibetro.common.photo.ImageCaptureActivity
// and FlashOption.
package com.otaliastudios.cameraview;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SizeSelectors {

    public interface Filter {
        boolean accepts(@NonNull Size size);
    }

    public static SizeSelector withFilter(final Filter filter) {
        return source -> {
            List<Size> sizes = new ArrayList<>();
            for (Size size : source) {
                if (filter.accepts(size)) {
                    sizes.add(size);
                }
            }
            return sizes;
        };
    }

    public static SizeSelector biggest() {
        return source -> {
            List<Size> sizes = new ArrayList<>(source);
            Collections.sort(sizes, Collections.reverseOrder());
            return sizes;
        };
    }

    /** The first selector that gives any size wins. */
    public static SizeSelector or(final SizeSelector... selectors) {
        return source -> {
            for (SizeSelector selector : selectors) {
                List<Size> sizes = selector.select(source);
                if (!sizes.isEmpty()) {
                    return sizes;
                }
            }
            return new ArrayList<>();
        };
    }
}
