/*
 * Prints the visible texts of an activity's window and saves a PNG of it, but only when the system
 * property tour names a folder. Files are named NN-SimpleName from a static counter. A WeakHashMap
 * remembers each activity's name, so retake overwrites the same file, and an entry goes away once
 * its activity is no longer referenced. A window that was never laid out is measured and laid out
 * at 480×800 first.
 */
package com.mibetro.getcrupros;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The README's tour: with -Dtour=FOLDER, each screen a test reaches prints the texts it shows and is saved as
 * FOLDER/NN-Activity.png (Robolectric's native graphics). Without the property it does nothing.
 */
final class ScreenTour {

    /**
     * The counter is static and never reset, so numbers keep rising across all tests in the JVM.
     */
    private static int count;
    private static final Map<Activity, String> names = new WeakHashMap<>();

    private ScreenTour() {
    }

    static void show(Activity activity) {
        take(activity, false);
    }

    /** Takes the screen's last picture again, in its place, once it shows what it was still loading. */
    static void retake(Activity activity) {
        take(activity, true);
    }

    private static void take(Activity activity, boolean again) {
        String folder = System.getProperty("tour");
        if (folder == null || folder.isEmpty()) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        // For example, the first shot of a LoginActivity is named "01-LoginActivity"; a retake of
        // a known activity reuses its name, while a retake of an unknown one takes the next
        // number.
        String name = again && names.containsKey(activity) ? names.get(activity)
                : String.format("%02d-%s", ++count, activity.getClass().getSimpleName());
        names.put(activity, name);
        System.out.println("[tour] " + name + ":" + text);
        // A zero size means the window was never laid out; 480×800 is used then.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(folder);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void collectText(View view, StringBuilder text) {
        // Views that are not VISIBLE are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown != null && shown.length() > 0) {
                text.append("\n  ").append(shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }
}
