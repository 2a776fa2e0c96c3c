/*
 * Sets up the data-bound layout and ImageViewerVm, gives the view model the launch intent once,
 * and asks it to refresh. The view model answers through its navigation state. A LoadLocalImage
 * state makes Picasso decode that URI into the view. An Error state turns off the busy flag and
 * shows a toast. Picasso's success callback also clears the busy flag and rebuilds the menu, so
 * the share action is re-checked once the image is on screen.
 */
package com.mibetro.common.ui.image_viewer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.mibetro.common.R;
import com.mibetro.common.base.BaseVm;
import com.mibetro.common.databinding.ActivityImageViewerBinding;
import com.mibetro.common.util.FileOpenHelper;
import com.mibetro.common.util.image.ExifTransformation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Full-screen zoomable view of one image: a local file or content URI, or else the image of
 * publicId downloaded by ImageViewerVm. The action bar shows displayAs; the menu shares the image.
 */
@AndroidEntryPoint
public class ImageViewerActivity extends Hilt_ImageViewerActivity {
    private static final String EXTRA_KEY_DISPLAY_AS = "DisplayAs";
    /**
     * Images are decoded no larger than this on either side, enough to zoom in on.
     */
    private static final int MAX_IMAGE_SIDE = 2048;

    private ActivityImageViewerBinding binding;
    private ImageViewerVm vm;
    private Picasso picasso;

    /**
     * The extras under ImageViewerVm's keys are passed on through vm.initData; displayAs is read
     * here for the title.
     */
    public static Intent getLaunchIntent(Context context, String publicId, String displayAs, Uri uri,
                                         String fileName, String mimeType, boolean canSaveToGallery) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra(ImageViewerVm.EXTRA_KEY_PUBLIC_ID, publicId);
        intent.putExtra(EXTRA_KEY_DISPLAY_AS, displayAs);
        intent.putExtra(ImageViewerVm.EXTRA_KEY_LOCAL_URI, uri);
        intent.putExtra(ImageViewerVm.EXTRA_KEY_IMAGE_FILENAME, fileName);
        intent.putExtra(ImageViewerVm.EXTRA_KEY_IMAGE_MIME_TYPE, mimeType);
        intent.putExtra(ImageViewerVm.EXTRA_KEY_CAN_SAVE_IMAGE_TO_GALLERY, canSaveToGallery);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_image_viewer);
        // Lets LiveData bound in the layout update while this activity is active.
        binding.setLifecycleOwner(this);
        // The provider returns the same view model after a configuration change, so its data
        // survives rotation.
        vm = new ViewModelProvider(this).get(ImageViewerVm.class);
        binding.setViewModel(vm);
        picasso = new Picasso.Builder(getApplicationContext()).build();

        setCustomTitle(getIntent().getStringExtra(EXTRA_KEY_DISPLAY_AS));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // With this activity as owner, updates stop after destroy, and a new observer gets the
        // last state again, so an image already found is shown again after rotation.
        vm.getNavState().observe(this, this::onNavState);
        // A view model kept over a configuration change already holds the data, and perhaps the
        // URI of the downloaded image.
        if (vm.getPublicId() == null && vm.getImageUri() == null) {
            vm.initData(getIntent());
        }
        // Called on every create, including after rotation, so the view model can load or
        // re-announce the image.
        vm.refresh();
    }

    private void onNavState(BaseVm.NavState navState) {
        // States other than LoadLocalImage and the Error singleton are ignored here.
        if (navState instanceof ImageViewerVm.LoadLocalImage) {
            showImage(((ImageViewerVm.LoadLocalImage) navState).getUri());
        } else if (navState == BaseVm.NavState.Error.INSTANCE) {
            onLoadFailed();
        }
    }

    private void showImage(Uri uri) {
        // Scaled to fit within 2048 px on each side and never enlarged. A 4000×3000 photo decodes
        // at 2048×1536; a 1000×800 one stays as it is.
        picasso.load(uri)
                .resize(MAX_IMAGE_SIDE, MAX_IMAGE_SIDE)
                .centerInside()
                .onlyScaleDown()
                .transform(new ExifTransformation(this, uri, 0))
                .into(binding.image, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The busy flag drops only after the image is drawn, then the menu is
                        // rebuilt so onPrepareOptionsMenu re-checks sharing.
                        vm.getHasRunningNetworkCalls().setValue(false);
                        invalidateOptionsMenu();
                    }

                    @Override
                    public void onError() {
                        onLoadFailed();
                    }
                });
    }

    /**
     * Shared by the view model's Error state and Picasso's onError, so both end the busy state and
     * show the same toast.
     */
    private void onLoadFailed() {
        vm.getHasRunningNetworkCalls().setValue(false);
        Toast.makeText(this, R.string.image_viewer_error_unable_to_load_image, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_viewer, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Sharing needs the image on this device.
        menu.findItem(R.id.action_share).setVisible(vm.getImageUri() != null);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_share) {
            // safeRunOnUiThread is passed as the helper's way back to the UI thread.
            new FileOpenHelper(this, this::safeRunOnUiThread).handleLocalFile(vm.getImageUri(),
                    vm.getFileName(), vm.getMimeType(), FileOpenHelper.Operation.SHARE, true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending load before shutdown, so no callback runs against the destroyed
        // activity.
        picasso.cancelRequest(binding.image);
        picasso.shutdown();
        super.onDestroy();
    }
}
