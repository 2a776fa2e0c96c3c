/*
 * A Picasso transformation that rotates, mirrors and downscales a loaded bitmap to match the EXIF
 * orientation read from its source URI. transform looks up the orientation through ImageUtils and
 * hands it to orientationTransform, which builds one Matrix for that case and creates a new bitmap
 * from it. The public two-argument overload does the same for an orientation the caller supplies,
 * without downscaling. key feeds Picasso's cache, so it is built from the URI.
 */
package com.mibetro.common.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.squareup.picasso.Transformation;

import timber.log.Timber;

public class ExifTransformation implements Transformation {

    private final Context context;
    private final Uri uri;
    /**
     * Sentinel meaning the orientation is read from the image's EXIF data at transform time
     * instead of being fixed in advance.
     */
    private final int POSTPONED_ORIENTATION = -1;

    private final int mOrientation;
    /**
     * Upper bound in pixels on the result width after a quarter turn; 0 means the larger source
     * side, which disables scaling.
     */
    private final int mMaxWidth;

    public ExifTransformation(Context context, Uri uri, int maxWidth) {
        super();
        this.context = context.getApplicationContext();
        this.uri = uri;
        this.mMaxWidth = maxWidth;
        this.mOrientation = POSTPONED_ORIENTATION;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        final Bitmap bitmap;
        // The orientation is read from the URI on every call.
        if (mOrientation == POSTPONED_ORIENTATION) {
            bitmap = orientationTransform(source, ImageUtils.getExifOrientation(context, uri), mMaxWidth);
        } else { // Force orientation
            bitmap = orientationTransform(source, mOrientation, mMaxWidth);
        }
        return bitmap;
    }

    @Override
    public String key() {
        if (mOrientation == POSTPONED_ORIENTATION) {
            // Picasso caches transformed results by this key, so different URIs get different
            // keys.
            return "exifRotate(uri = " + uri + ")";
        } else {
            return "exifRotate(orientation = " + mOrientation + ")";
        }    
    }

    public static Bitmap orientationTransform(Bitmap bitmap, int orientation) {
        return orientationTransform(bitmap, orientation, 0);
    }

    private static Bitmap orientationTransform(Bitmap bitmap, int orientation, int maxWidth) {

        Timber.e("orientationTransform(): orientation -- " + String.valueOf(orientation));

        final int widthBitmap = bitmap.getWidth();
        final int heightBitmap = bitmap.getHeight();

        // With no limit the larger side is used, so heightBitmap > maxWidth cannot hold and no
        // scaling happens.
        if (maxWidth == 0) {
            maxWidth = Math.max(widthBitmap, heightBitmap);
        }

        Timber.e("orientationTransform(): maxWidth -- " + String.valueOf(maxWidth));

        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                // After a quarter turn the source height becomes the result width, so it is scaled
                // to maxWidth: a 3000x4000 source with maxWidth 1000 gets scale 0.25 and ends as
                // 1000x750.
                if (heightBitmap > maxWidth) {
                    float scale = maxWidth * 1.0f / heightBitmap;
                    matrix.postScale(scale, scale);
                }
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                if (heightBitmap > maxWidth) {
                    float scale = maxWidth * 1.0f / heightBitmap;
                    matrix.postScale(scale, scale);
                }
                break;

            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: // left right reversed mirror
                matrix.setScale(-1, 1);
                break;

            case ExifInterface.ORIENTATION_FLIP_VERTICAL: // upside down mirror
                matrix.setRotate(180);
                // A half turn followed by a horizontal mirror amounts to a vertical flip.
                matrix.postScale(-1, 1);
                break;

            case ExifInterface.ORIENTATION_TRANSPOSE: // flipped about top-left <--> bottom-right axis
                matrix.setRotate(90);
                Timber.e("Transpose:> Source size: " + bitmap.getWidth() + "x" + bitmap.getHeight());
                if (heightBitmap > maxWidth) {
                    Timber.e("Transpose:> Max Width: %s", maxWidth);
                    final float dstScale = (maxWidth * 1.0f) / heightBitmap;
                    Timber.e("Transpose:> scale: %s", dstScale);
                    // The negative x factor mirrors the rotated image to form the transpose, while
                    // its size downscales it as in the 90-degree case.
                    matrix.postScale(-dstScale, dstScale);
                } else {
                    matrix.postScale(-1, 1);
                }
                break;

            case ExifInterface.ORIENTATION_TRANSVERSE: // flipped about top-right <--> bottom-left axis
                matrix.setRotate(-90);
                Timber.e("Transverse:> Source size: " + bitmap.getWidth() + "x" + bitmap.getHeight());
                if (heightBitmap > maxWidth) {
                    Timber.e("Transverse:> Max Width: %s", maxWidth);
                    final float dstScale = (maxWidth * 1.0f) / heightBitmap;
                    Timber.e("Transverse:> scale: %s", dstScale);
                    matrix.postScale(-dstScale, dstScale);
                } else {
                    matrix.postScale(-1, 1);
                }
                break;

            default:
                // Don't change source bitmap
                Timber.e("Orientation normal or undefined. Don't change source bitmap");
                // Normal or unknown orientation returns the source itself, which is not recycled.
                return bitmap;
        }

        Timber.e("Matrix: %s", matrix.toString());
        Timber.e("Source size: " + bitmap.getWidth() + "x" + bitmap.getHeight());

        // Filtering is on, which smooths the result when the matrix scales.
        final Bitmap dstBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        Timber.e("Result size: " + dstBitmap.getWidth() + "x" + dstBitmap.getHeight());

        // Picasso expects the source to be recycled when a different bitmap is returned;
        // createBitmap can hand back the same instance, which must then stay alive.
        if (dstBitmap != bitmap) {
            bitmap.recycle();
        }

        return dstBitmap;
    }
}
