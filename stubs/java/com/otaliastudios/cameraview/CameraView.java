// Stand-in for the cameraview 1.x API (com.otaliastudios.cameraview), which no served version offers
// (only 2.7.x, whose classes moved); written from the calls of com.mibetro.common.photo.ImageCaptureActivity
// and FlashOption. There is no camera device behind it: start() "opens" a camera with fixed options, and
// capturePicture() draws a picture in code at the selected size, compresses it to JPEG and hands it to the
// listeners' onPictureTaken.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CameraView extends FrameLayout {

    private static final List<Flash> FLASH_MODES = Arrays.asList(Flash.OFF, Flash.ON, Flash.AUTO);
    private static final List<Size> PICTURE_SIZES = Arrays.asList(
            new Size(640, 480), new Size(1280, 960), new Size(1920, 1440), new Size(4032, 3024));

    private final List<CameraListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean started;
    private Flash flash = Flash.OFF;
    private SizeSelector pictureSizeSelector = SizeSelectors.biggest();

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        final CameraOptions options = new CameraOptions(FLASH_MODES, PICTURE_SIZES);
        mainHandler.post(() -> {
            for (CameraListener listener : new ArrayList<>(listeners)) {
                listener.onCameraOpened(options);
            }
        });
    }

    public void stop() {
        // This only clears the flag and calls no listener, whereas cameraview closes the camera
        // and reports onCameraClosed.
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void destroy() {
        stop();
        listeners.clear();
    }

    public void setFlash(Flash flash) {
        // The mode is kept but never read, so it changes no picture, whereas cameraview passes the
        // mode to the camera.
        this.flash = flash;
    }

    public void setPictureSize(SizeSelector selector) {
        this.pictureSizeSelector = selector;
    }

    /** Ignored while stopped, as a closed camera takes no picture. */
    public void capturePicture() {
        if (!started) {
            return;
        }
        List<Size> sizes = pictureSizeSelector.select(new ArrayList<>(PICTURE_SIZES));
        final Size size = sizes.isEmpty() ? PICTURE_SIZES.get(0) : sizes.get(0);
        new Thread(() -> {
            final byte[] jpeg = drawPicture(size);
            mainHandler.post(() -> {
                for (CameraListener listener : new ArrayList<>(listeners)) {
                    listener.onPictureTaken(jpeg);
                }
            });
        }).start();
    }

    private byte[] drawPicture(Size size) {
        Bitmap bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new LinearGradient(0, 0, size.getWidth(), size.getHeight(),
                Color.rgb(40, 90, 160), Color.rgb(230, 180, 60), Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, size.getWidth(), size.getHeight(), paint);
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size.getHeight() / 12f);
        canvas.drawText(DateFormat.getDateTimeInstance().format(new Date()), size.getWidth() / 20f,
                size.getHeight() / 2f, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
