/*
 * Builds square thumbnails: the source is center-cropped to fill a THUMB_HEIGHT square, framed
 * with a themed border and given a transparent notch in the top-right corner. Sizes and color are
 * read from resources once, in the constructor, and createThumbnailBitmap uses getTransformMatrix
 * for the crop.
 */
package com.mibetro.common.photo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.mibetro.common.R;

/**
 * Utility class which provides methods for create thumbnail image bitmap
 */
class ThumbnailUtils {
    /**
     * Side length in pixels of the thumbnail, which sets its width as well as its height.
     */
    private final int THUMB_HEIGHT;
    private final int BORDER_WIDTH;
    private final int BORDER_COLOR;

    private final int HOLE_RADIUS;
    private final int HOLE_OFFSET;


    ThumbnailUtils(Context context) {
        Resources resources = context.getResources();
        THUMB_HEIGHT = resources.getDimensionPixelSize(R.dimen.photo_thumbnail_height);
        BORDER_WIDTH = resources.getDimensionPixelSize(R.dimen.photo_thumbnail_border_width);
        BORDER_COLOR = resources.getColor(R.color.colorThemeMain);

        HOLE_RADIUS = resources.getDimensionPixelSize(R.dimen.photo_thumbnail_hole_radius);
        HOLE_OFFSET = resources.getDimensionPixelSize(R.dimen.photo_thumbnail_hole_offset);
    }


    Bitmap createThumbnailBitmap(Bitmap bitmap) {
        // ARGB_8888 has an alpha channel, which the hole cut below needs in order to leave
        // transparent pixels.
        Bitmap thumbBitmap = Bitmap.createBitmap(THUMB_HEIGHT, THUMB_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumbBitmap);

        Matrix transfMatrix = getTransformMatrix(bitmap, thumbBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(bitmap, transfMatrix, paint);

        // Draw 'thumbnail' border
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(BORDER_COLOR);
        paint.setStrokeWidth(BORDER_WIDTH);
        // The stroke is centered on the bitmap edge, so only half of BORDER_WIDTH shows inside the
        // thumbnail.
        canvas.drawRect(0, 0, THUMB_HEIGHT, THUMB_HEIGHT, paint);

        // Cut out a 'hole' in the top-right corner
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        // SRC_OUT keeps the source only where the destination is transparent, so painting over the
        // opaque image clears those pixels.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        Path holePath = new Path();
        holePath.addCircle(THUMB_HEIGHT - HOLE_OFFSET, HOLE_OFFSET, HOLE_RADIUS, Path.Direction.CW);
        // The square between the circle's center and the corner joins the circle to the top and
        // right edges, so the notch opens onto the corner.
        holePath.addRect(THUMB_HEIGHT - HOLE_OFFSET, 0, THUMB_HEIGHT, HOLE_OFFSET, Path.Direction.CW);

        canvas.drawPath(holePath, paint);
        return thumbBitmap;
    }

    private Matrix getTransformMatrix(Bitmap srcBMP, Bitmap dstBMP) {
        Matrix matrix = new Matrix();

        // The larger ratio makes the source cover the whole square and crops the overflow evenly
        // on both sides. For example, a 400 by 200 source into 100 by 100 gives scale 0.5, offsetX
        // 100 and offsetY 0, so the centered 200 by 200 region is mapped.
        float scale = Math.max((float) dstBMP.getWidth() / srcBMP.getWidth(), (float) dstBMP.getHeight() / srcBMP.getHeight());
        int offsetX = (srcBMP.getWidth() - (int) (dstBMP.getWidth() / scale)) / 2;
        int offsetY = (srcBMP.getHeight() - (int) (dstBMP.getHeight() / scale)) / 2;
        RectF srcRatio = new RectF(offsetX, offsetY, srcBMP.getWidth() - offsetX, srcBMP.getHeight() - offsetY);
        RectF dstRect = new RectF(0, 0, dstBMP.getWidth(), dstBMP.getHeight());

        matrix.setRectToRect(srcRatio, dstRect, Matrix.ScaleToFit.FILL);
        return matrix;
    }
}
