/*
 * Full-screen camera screen where the user takes up to a maximum number of photos. Each photo is
 * saved as a JPEG file, shown as a thumbnail in a horizontal strip, and returned in the result
 * intent as file paths, optionally together with a combined PDF. A capture runs through
 * CameraListener.onPictureTaken: the picture is decoded, a worker thread writes the file and
 * builds a thumbnail in addPhotoItem, and the UI thread appends the item to mPhotoItems and
 * refreshes the strip. The adapter, the buttons, the saved state and the result intent are all
 * derived from mPhotoItems. Photo URIs survive recreation through the instance bundle, plus a
 * preference entry for a photo that finished while the activity was stopped.
 */
package com.mibetro.common.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.common.R;
import com.mibetro.common.dialog.HintDialogFragment;
import com.mibetro.common.managers.CombineToPdfModeManager;
import com.mibetro.common.managers.FileNameValidator;
import com.mibetro.common.ui.dialog.AlertDialogFragment;
import com.mibetro.common.util.DateTimeUtil;
import com.mibetro.common.util.FileAdapter;
import com.mibetro.common.util.UriHelper;
import com.mibetro.domain.model.message.FileMessage;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Flash;
import com.otaliastudios.cameraview.Size;
import com.otaliastudios.cameraview.SizeSelector;
import com.otaliastudios.cameraview.SizeSelectors;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class ImageCaptureActivity extends Hilt_ImageCaptureActivity implements ImagesCombineHandler.Callback {
    /**
     * Pairs a saved photo file with its in-memory thumbnail; the thumbnail is recycled when the
     * item is removed.
     */
    private static class PhotoItem {
        File file;
        Bitmap thumbnail;

        PhotoItem(File file, Bitmap thumbnail) {
            this.file = file;
            this.thumbnail = thumbnail;
        }
    }

    /**
     * Bundle keys for the flash option index and for the array of photo file URIs.
     */
    private final String KEY_FLASH_MODE = "FlashMode";
    private final String KEY_TAKEN_PHOTOS = "TakenPhotos";

    private ImageButton btnFlash, btnPhoto, btnSend;

    /**
     * Replaced in onCreate by the intent extra, which defaults to 10.
     */
    private int maxSelectionCount = 0;
    private View coverView;
    private View btnPhotoCover;
    private CameraView cameraView;
    private RecyclerView gallery;

    private ThumbnailUtils mThumbnailUtils;

    /**
     * Filled in onCameraOpened with the supported modes; mCurrentFlashOption is an index into this
     * list.
     */
    private List<FlashOption> flashOptions = new ArrayList<>(FlashOption.values().length);

    /**
     * -1 means no choice yet; a value restored from the bundle is applied once the camera opens,
     * if it is in range.
     */
    private int mCurrentFlashOption = -1;
    /**
     * Every change is made on the UI thread: worker threads post their additions through
     * runOnUiThread or safeRunOnUiThread.
     */
    private List<PhotoItem> mPhotoItems = new LinkedList<>();
    private Intent resultIntent = new Intent();
    @Inject protected FileNameValidator fileNameValidator;
    @Inject protected CombineToPdfModeManager combineToPdfModeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes super.onCreate
        // and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        //fullscreen
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_image_capture);
        maxSelectionCount = getIntent().getIntExtra("PARAM_MAX_SELECTION_COUNT", 10);

        mThumbnailUtils = new ThumbnailUtils(this);

        cameraView = findViewById(R.id.camera);
        gallery = findViewById(R.id.gallery);
        btnFlash = findViewById(R.id.btnFlash);
        btnPhoto = findViewById(R.id.btnPhoto);
        btnSend = findViewById(R.id.btnSend);
        coverView = findViewById(R.id.cover);
        btnPhotoCover = findViewById(R.id.btnPhotoCover);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        gallery.setLayoutManager(layoutManager);
        gallery.setAdapter(new GalleryAdapter());

        cameraView.addCameraListener(new CameraListener());

        // The result stays canceled until reportImages or reportPdf sets RESULT_OK.
        setResult(RESULT_CANCELED, resultIntent);

        // With no saved state there is nothing to merge a leftover preference URI into, so it is
        // discarded.
        if (savedInstanceState == null) {
            if (prefs.getImagePostProcessedBitmap() != null) {
                Timber.d("onCreate: no savedInstanceState, but has URI at SharedPreferences");
                prefs.deleteImagePostProcessedBitmap(); //clear the data
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Any photo saved in prefs while stopped is already in the list once this instance resumes.
        if (prefs.getImagePostProcessedBitmap() != null) {
            prefs.deleteImagePostProcessedBitmap();
        }
        // The camera runs only between onResume and onPause.
        cameraView.start();
        // Clears the capture-button cover, which may still be showing if a capture was in progress
        // when the activity paused.
        hidePhotoBtnCover();

    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.stop();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The -1 default makes onCameraOpened fall back to the first supported option.
        mCurrentFlashOption = savedInstanceState.getInt(KEY_FLASH_MODE, -1);
        Parcelable[] uris = savedInstanceState.getParcelableArray(KEY_TAKEN_PHOTOS);

        //check if we have in prefs post processed bitmap URI
        String additionalUriString = prefs.getImagePostProcessedBitmap();
        Timber.d("onRestoreInstanceState: additionalUriString: %s", additionalUriString);
        if (!TextUtils.isEmpty(additionalUriString)) {
            prefs.deleteImagePostProcessedBitmap();
            Uri additionalUri = Uri.parse(additionalUriString);
            if (uris != null && uris.length > 0) {
                Timber.d("onRestoreInstanceState: num normally stored uris: %s", uris.length);
                // Example: 2 URIs from the bundle plus the preference URI give an array of 3, with
                // the preference URI last.
                uris = Arrays.copyOf(uris, uris.length + 1);
                uris[uris.length - 1] = additionalUri;
            } else {
                Timber.d("onRestoreInstanceState: no normally stored uris");
                uris = new Parcelable[1];
                uris[0] = additionalUri;
            }
            //all right - now we have our merged uris array
        }

        // uris is null only when the bundle held no photos and no preference URI was found.
        if (uris != null) {
            loadSavedPhotos(uris);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(KEY_FLASH_MODE, mCurrentFlashOption);
        int numUris = mPhotoItems.size();
        // The array is stored only when there are photos; without the key, restore reads null and
        // loads nothing.
        if (numUris > 0) {
            Uri[] uris = new Uri[numUris];
            for (int i = 0; i < uris.length; i++) {
                uris[i] = Uri.fromFile(mPhotoItems.get(i).file);
            }
            outState.putParcelableArray(KEY_TAKEN_PHOTOS, uris);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraView.destroy();
    }

    /**
     * The option must belong to flashOptions; its position there becomes the stored index.
     */
    private void setFlashOption(FlashOption flashOption) {
        cameraView.setFlash(flashOption.flash);
        //updating view's image source
        btnFlash.setImageResource(flashOption.imgResId);
        //now need to update current option index
        mCurrentFlashOption = flashOptions.indexOf(flashOption);
    }

    public void switchFlashMode(View view) {
        //switch in cycle
        int i = (mCurrentFlashOption + 1) % flashOptions.size();
        setFlashOption(flashOptions.get(i));
    }

    public void capturePicture(View view) {
        // The cover stays shown until the picture has been processed or saving has failed.
        showPhotoBtnCover();

        cameraView.capturePicture();
    }

    /**
     * File URIs are passed in list order; the handler answers through reportImages, reportPdf or
     * reportCombineError.
     */
    public void sendPicture(View view) {
        Collection<Uri> uris = new ArrayList<>(mPhotoItems.size());
        for (PhotoItem item : mPhotoItems) {
            uris.add(Uri.fromFile(item.file));
        }
        new ImagesCombineHandler(mContext, this, fileNameValidator, combineToPdfModeManager).sendFiles(uris);
    }

    /**
     * Builds thumbnails for the saved files on a background thread while the cover is shown. Files
     * that fail to decode or produce no thumbnail are skipped.
     */
    private void loadSavedPhotos(Parcelable[] uris) {
        showGlobalCoverView();
        new Thread() {
            @Override
            public void run() {

                List<PhotoItem> tmpPhotoItems = new ArrayList<>();

                for (Parcelable uriObj : uris) {
                    Uri uri = (Uri) uriObj;

                    // The full-size bitmap is decoded only to make a thumbnail and is recycled
                    // right after.
                    Bitmap bmp = BitmapFactory.decodeFile(UriHelper.getFilePath(uri));
                    if (bmp != null) {
                        Bitmap thumbnailBmp = mThumbnailUtils.createThumbnailBitmap(bmp);
                        if (thumbnailBmp != null) {
                            File outputFile = new File(UriHelper.getFilePath(uri));
                            tmpPhotoItems.add(new PhotoItem(outputFile, thumbnailBmp));
                        }
                        bmp.recycle();
                    }
                }

                // The merge runs on the UI thread, and the result intent is rebuilt only when
                // something was loaded.
                safeRunOnUiThread(() -> {
                    if (tmpPhotoItems.size() > 0) {
                        mPhotoItems.addAll(tmpPhotoItems);
                        updateResultIntent();
                    }
                    Timber.d("loadSavedPhotos FINISHED, time to UPDATE IMAGES!!!! ");
                    if (mPhotoItems.size() > 0) {
                        // so it is not useful to update if there are no photo items
                        if (cameraView.isStarted()) {
                            // And this let us avoid rendering of photo items, when camera is not visible
                            gallery.getAdapter().notifyDataSetChanged();
                            // Scrolls to the last position, where the newest photo is.
                            gallery.scrollToPosition(gallery.getAdapter().getItemCount() - 1);
                            updateButtons();
                        }
                    }

                    // The cover is hidden whether or not any photo loaded.
                    hideGlobalCoverView();

                });
            }
        }.start();
    }

    @Override
    public void showHintFragment(HintDialogFragment hintDialogFragment) {
        hintDialogFragment.show(getSupportFragmentManager());
    }

    @Override
    public void showGlobalCoverView() {
        coverView.setVisibility(View.VISIBLE);
    }

    public void hideGlobalCoverView() {
        coverView.setVisibility(View.GONE);
    }

    @Override
    public void reportImages(Collection<Uri> uriCollection) {
        // The URI collection is not used; the result carries the ImageUriArray paths built by
        // updateResultIntent.
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void reportPdf(Uri pdfUri, String pdfName) {
        // Views are changed and the activity finished only inside the runnable posted to the UI
        // thread.
        safeRunOnUiThread(() -> {
            hideGlobalCoverView();

            // The extra named CombinedPdfUri holds a file path, not a URI string.
            resultIntent.putExtra("CombinedPdfUri", UriHelper.getFilePath(pdfUri));
            resultIntent.putExtra("CombinedPdfName", pdfName);

            List<String> uriStrings = new ArrayList<>(mPhotoItems.size());
            for (PhotoItem item : mPhotoItems) {
                uriStrings.add(UriHelper.getFilePath(Uri.fromFile(item.file)));
            }
            //вот так вот выглядит преобразование списка строк в массив строк
            resultIntent.putExtra("ImageUriArray", uriStrings.toArray(new String[uriStrings.size()]));

            //OK
            setResult(RESULT_OK, resultIntent);
            finish();
        });
    }

    @Override
    public void reportCombineError() {
        // On a combine error only the cover is hidden; the activity stays open with its photos.
        safeRunOnUiThread(this::hideGlobalCoverView);
    }

    @Override
    public void showErrorAlert(AlertDialogFragment errorFragment) {
        errorFragment.show(getSupportFragmentManager());
    }

    private void showPhotoBtnCover() {
        btnPhotoCover.setVisibility(View.VISIBLE);
    }

    private void hidePhotoBtnCover() {
        // Posted to the UI thread so the worker thread in onBitmapReady can call it when saving
        // fails.
        safeRunOnUiThread(() -> btnPhotoCover.setVisibility(View.GONE));
    }

    /**
     * Send needs at least one photo; capture is disabled at the limit, e.g. 10 photos with a
     * maximum of 10.
     */
    private void updateButtons() {
        btnSend.setEnabled(!mPhotoItems.isEmpty());
        btnPhoto.setEnabled(mPhotoItems.size() < maxSelectionCount);
    }

    //вспомогательный метод для построения result intent'а при изменении списка файлов
    private void updateResultIntent() {
        // With no photos the key is removed, so the result carries no empty array.
        if (mPhotoItems.isEmpty()) {
            resultIntent.removeExtra("ImageUriArray");
        } else {
            List<String> uriStrings = new ArrayList<>(mPhotoItems.size());
            for (PhotoItem item : mPhotoItems) {
                uriStrings.add(UriHelper.getFilePath(Uri.fromFile(item.file)));
            }
            //вот так вот выглядит преобразование списка строк в массив строк
            resultIntent.putExtra("ImageUriArray", uriStrings.toArray(new String[uriStrings.size()]));
        }
    }

    /**
     * Runs on a worker thread and returns true only after the JPEG is written and a thumbnail is
     * made. The item itself is added later, in a runnable posted to the UI thread.
     */
    private boolean addPhotoItem(Bitmap bitmap) {
        //сохранение изображения в файл
        String fileName = DateTimeUtil.formatDateTimeForFileName(DateTimeUtil.now()) + ".jpg";
        File outputFile = FileAdapter.getOutputFile(mContext, FileMessage.FileType.IMAGE, fileName);
        if (outputFile == null) {
            Timber.e("run: can't open file for image");
            return false;
        }
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(outputFile);
            // A quality of 100 keeps JPEG compression at its highest quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            Bitmap thumbnailBmp = mThumbnailUtils.createThumbnailBitmap(bitmap);
            bitmap.recycle();
            if (thumbnailBmp != null) {
                runOnUiThread(() -> {
                    mPhotoItems.add(new PhotoItem(outputFile, thumbnailBmp));
                    updateResultIntent();
                });
                return true;
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any failure returns false, which makes the caller hide the capture cover without adding
        // an item.
        return false;
    }

    private void removePhotoItem(final PhotoItem photoItem) {
        // Called from a delete button click on the UI thread; the list, the adapter, the buttons
        // and the result intent are updated together before the file is deleted in the background.
        mPhotoItems.remove(photoItem);
        photoItem.thumbnail.recycle();
        gallery.getAdapter().notifyDataSetChanged();
        updateButtons();
        updateResultIntent();
        //deleting file from storage
        new Thread() {
            @Override
            public void run() {
                photoItem.file.delete();
            }
        }.start();

    }

    private class CameraListener extends com.otaliastudios.cameraview.CameraListener {

        @Override
        public void onCameraOpened(@Nullable CameraOptions options) {
            super.onCameraOpened(options);
            Timber.d("onCameraOpened() called with: options = [" + options + "]");

            // With no options the list is empty, which hides the flash button below.
            Collection<Flash> supportedFlashModes = options != null ? options.getSupportedControls(Flash.class) : new ArrayList<>();
            flashOptions.clear();
            for (Flash m : supportedFlashModes) {
                FlashOption fo = FlashOption.fromFlash(m);
                if (fo != null) {
                    flashOptions.add(fo);
                }
            }
            if (flashOptions.size() > 1) {
                //здесь будет сортировка sort
                Collections.sort(flashOptions);
            }
            if (flashOptions.size() >= 1) {
                btnFlash.setVisibility(View.VISIBLE);
                //нужно инициализировать flash - выбрать первый из массива
                if (mCurrentFlashOption >= 0 && mCurrentFlashOption < flashOptions.size()) {
                    setFlashOption(flashOptions.get(mCurrentFlashOption));
                } else {
                    setFlashOption(flashOptions.get(0));
                }
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                btnFlash.setVisibility(View.INVISIBLE);
            }

            if (options != null) {
                setPictureSizes(options);
            }

            // The gallery and buttons are refreshed here because loadSavedPhotos skips that when
            // the camera has not started yet.
            updateButtons();
            if (mPhotoItems.size() > 0) {
                gallery.getAdapter().notifyDataSetChanged();
            }

            // The controls appear only once the camera has opened.
            findViewById(R.id.llControls).setVisibility(View.VISIBLE);
        }

        @Override
        public void onPictureTaken(byte[] picture) {
            Timber.i("onPictureTaken: start");
            super.onPictureTaken(picture);
            CameraUtils.OnBitmapReadyCallback callback = new CameraUtils.OnBitmapReadyCallback() {

                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    Timber.i("onBitmapReady: ");
                    //need to launch it at another thread
                    new Thread() {
                        @Override
                        public void run() {
                            // File writing and thumbnail creation run on this worker thread, off
                            // the camera callback.
                            if (addPhotoItem(bitmap)) {

                                Timber.d("onBitmapReady - bitmap has been added to photoItems list ");

                                runOnUiThread(() -> {
                                    // When notStopped is false, the new photo's URI is written to
                                    // preferences so that onRestoreInstanceState can merge it
                                    // after recreation, in case the instance state was saved
                                    // before the photo arrived.
                                    if (notStopped()) {
                                        Timber.d("onBitmapReady: bitmap processed, activity is not stopped, so follow normal flow ");
                                        gallery.getAdapter().notifyDataSetChanged();
                                        gallery.scrollToPosition(gallery.getAdapter().getItemCount() - 1);
                                        updateButtons();
                                        hidePhotoBtnCover();
                                    } else {
                                        Timber.d("onBitmapReady: bitmap processed, activity is stopped, so save the last item at sharedPreferences");
                                        // The last item is the new photo, because addPhotoItem
                                        // posted its add to the same UI queue before this
                                        // runnable.
                                        Uri uri = Uri.fromFile(mPhotoItems.get(mPhotoItems.size() - 1).file);
                                        //Place uri to SharedPreferences to save in storage
                                        Timber.d("onBitmapReady save uri: %s", uri.toString());
                                        prefs.setImagePostProcessedBitmap(uri.toString());
                                    }
                                });

                            } else {
                                hidePhotoBtnCover();
                            }
                            bitmap.recycle();

                        }
                    }.start();
                }
            };
            // Decoding is capped at 2100 px per side; 2100 x 2100 = 4410000 matches the area limit
            // in setPictureSizes.
            CameraUtils.decodeBitmap(picture, 2100, 2100, callback);
        }

        /**
         * Accepts only a candidate that is the same Size object as the one given.
         */
        private SizeSelector getExactSelector(final Size size) {
            SizeSelector rv = SizeSelectors.withFilter(new SizeSelectors.Filter() {
                @Override
                public boolean accepts(@NonNull Size candidate) {
                    return size == candidate;
                }
            });
            return rv;
        }


        /**
         * Scanning the ascending list from the end, the first size whose area fits the limit is
         * chosen. Example: of 1920x1080, 2048x1536 and 2592x1944, 2592x1944 (5038848) is over the
         * limit and 2048x1536 (3145728) is taken.
         */
        private void setPictureSizes(CameraOptions options) {

            List<Size> sizes = new ArrayList<>(options.getSupportedPictureSizes());

            //sorting input sizes by ascending
            Collections.sort(sizes);
            Size suitableSize = null;
            Timber.d("setPictureSizes: sorted sizes: ");
            for (Size itemSize : sizes) {
                Timber.d(itemSize + "\t area: " + itemSize.getWidth() * itemSize.getHeight());
            }

            //find the largest size within the area limit
            long maxLevel = 4410000;

            for (int i = sizes.size() - 1; i >= 0; --i) {
                Size size = sizes.get(i);
                if (size.getWidth() * size.getHeight() <= maxLevel) {
                    suitableSize = size;
                    Timber.d("setPictureSizes: find suitable Size: %s", size);
                    break;
                }
            }
            if (suitableSize != null) {
                // The exact size comes first, with the biggest size as the fallback; if no size
                // fits the limit, the picture size is left unchanged.
                cameraView.setPictureSize(SizeSelectors.or(
                            getExactSelector(suitableSize),
                            SizeSelectors.biggest()
                    ));
            }
        }

    }

    /**
     * Reads mPhotoItems directly, so every change to the list must be followed by
     * notifyDataSetChanged; the add paths leave that to their callers.
     */
    private class GalleryAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_image_cell, parent, false);
            return new ViewHolder(cell);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            PhotoItem photoItem = mPhotoItems.get(position);
            holder.bind(photoItem);
        }

        @Override
        public int getItemCount() {
            return mPhotoItems.size();
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mPreview;
        private View btnDelete;

        ViewHolder(View itemView) {
            super(itemView);

            mPreview = itemView.findViewById(R.id.image);
            btnDelete = itemView.findViewById(R.id.btnDelete);

        }

        void bind(final PhotoItem photoItem) {
            mPreview.setImageBitmap(photoItem.thumbnail);
            // The listener is set again on each bind, so delete always targets the item currently
            // shown.
            btnDelete.setOnClickListener(v -> removePhotoItem(photoItem));
        }
    }

    /**
     * Builds the launch intent with the maximum photo count that onCreate reads.
     */
    public static Intent newInstance(Context ctx, int maxSelectionCount) {
        Intent intent = new Intent(ctx, ImageCaptureActivity.class);
        intent.putExtra("PARAM_MAX_SELECTION_COUNT", maxSelectionCount);
        return intent;
    }

    @Override
    protected boolean isAddFullscreenBackground() {
        return false;
    }

}
