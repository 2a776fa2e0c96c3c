/*
 * Checks the read-images permission, asking once if needed, then loads the album list on a
 * background thread. The grid's adapter is swapped between AlbumsAdapter and ImagesAdapter as the
 * user opens an album or goes back. Both adapters read the albums, albumImages and selected
 * fields, so background results are stored and adapters replaced only on the UI thread. openAlbum
 * tells which screen is showing and lets late results for a screen no longer shown be dropped. The
 * result stays RESULT_CANCELED unless send() finishes with the picked URIs.
 */
package com.mibetro.common.ui.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.common.R;
import com.mibetro.common.util.permissions.PermissionHandler;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.media.model.image.ImageAlbum;
import com.mibetro.media.util.MediaStoreManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * In-app picker: lists the device's image albums, then the images of the chosen album, and returns
 * up to PARAM_MAX_SELECTION_COUNT picked images as content URI strings in "ImageUriArray".
 */
@AndroidEntryPoint
public class GalleryActivity extends Hilt_GalleryActivity {
    private static final String PARAM_MAX_SELECTION_COUNT = "PARAM_MAX_SELECTION_COUNT";
    /**
     * Read by send() with false as default; newInstance does not set it.
     */
    private static final String IS_OFFLINE_ENABLED = "IsOfflineEnabled";
    /**
     * Matched in onRequestPermissionsResult to tell this request apart from others the activity
     * receives.
     */
    private static final int REQUEST_READ_IMAGES = 1;
    /**
     * Also sets the thumbnail size: on a screen 1080 px wide, cellSide is 1080 / 3 = 360 px.
     */
    private static final int COLUMNS = 3;

    @Inject
    NetworkStateProvider networkUtil;
    @Inject
    MediaStoreManager mediaStoreManager;

    private RecyclerView recycler;
    private Picasso picasso;
    private int maxSelectionCount;
    private int cellSide;

    /**
     * Both lists start empty, so an adapter made before loading ends shows zero cells.
     */
    private List<ImageAlbum> albums = Collections.emptyList();
    private List<ImageAlbum> albumImages = Collections.emptyList();
    /**
     * The album whose images are shown, null while the album list is shown.
     */
    private String openAlbum;
    /**
     * Picked images by MediaStore id, in picking order; kept while moving between albums.
     */
    private final Map<Long, String> selected = new LinkedHashMap<>();

    public static Intent newInstance(Activity activity, int maxSelectionCount) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra(PARAM_MAX_SELECTION_COUNT, maxSelectionCount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Defaults to 10 images when the caller gives no limit, as the camera screen does.
        maxSelectionCount = getIntent().getIntExtra(PARAM_MAX_SELECTION_COUNT, 10);
        // A separate Picasso instance, owned by this activity and shut down in onDestroy.
        picasso = new Picasso.Builder(getApplicationContext()).build();
        cellSide = getResources().getDisplayMetrics().widthPixels / COLUMNS;

        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Set first, so leaving by back or after a permission denial reports a cancel.
        setResult(RESULT_CANCELED);

        String permission = getReadImagesPermission();
        // With the permission granted, albums load at once; otherwise loading waits for
        // onRequestPermissionsResult.
        if (PermissionHandler.isPermissionGranted(permission, this)) {
            loadAlbums();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_READ_IMAGES);
        }
    }

    private static String getReadImagesPermission() {
        // From API 33 on, images need READ_MEDIA_IMAGES; older versions use READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_READ_IMAGES) {
            return;
        }
        // An empty grantResults, as when the request is interrupted, counts as a denial: a toast
        // is shown and the activity finishes.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadAlbums();
        } else {
            Toast.makeText(this, R.string.permission_alert_storage, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void loadAlbums() {
        setCustomTitle(R.string.gallery_bar_select_album);
        // Marks the album list as the current screen; the callback below checks this before
        // showing results.
        openAlbum = null;
        // MediaStore queries run off the UI thread; safeRunOnUiThread brings the result back to
        // it.
        new Thread(() -> {
            List<ImageAlbum> result = mediaStoreManager.getAllAlbums(getContentResolver());
            safeRunOnUiThread(() -> {
                // Stored even when an album is open, so onBackPressed can show the list later
                // without reloading.
                albums = result;
                // If the user opened an album while loading, the grid is left alone.
                if (openAlbum == null) {
                    recycler.setAdapter(new AlbumsAdapter());
                }
            });
        }).start();
    }

    private void openAlbum(String albumName) {
        setCustomTitle(albumName);
        openAlbum = albumName;
        // Clears the old album's images and shows an empty grid at once, so no cells of the
        // previous album remain while loading.
        albumImages = Collections.emptyList();
        recycler.setAdapter(new ImagesAdapter());
        new Thread(() -> {
            List<ImageAlbum> result = mediaStoreManager.getAlbumImages(getContentResolver(), albumName);
            safeRunOnUiThread(() -> {
                // A result arrives for nothing but the album still open. If the user went back, or
                // opened another album meanwhile, the result is dropped.
                if (albumName.equals(openAlbum)) {
                    albumImages = result;
                    recycler.setAdapter(new ImagesAdapter());
                }
            });
        }).start();
    }

    /**
     * Builds the image's MediaStore content URI from its id: an id of 42 gives
     * EXTERNAL_CONTENT_URI followed by "/42". The same string is what send() returns.
     */
    private static Uri getContentUri(ImageAlbum image) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image.getId());
    }

    /**
     * Picks are keyed by id, so the same image seen again stays checked. Un-picking always works,
     * even at the limit. Example: with maxSelectionCount 10 and 10 picked, an 11th tap only shows
     * the toast and changes nothing.
     */
    private void toggle(ImageAlbum image, int position) {
        if (selected.containsKey(image.getId())) {
            selected.remove(image.getId());
        } else if (selected.size() >= maxSelectionCount) {
            Toast.makeText(this, getString(R.string.gallery_alert_max_photos, maxSelectionCount), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.put(image.getId(), getContentUri(image).toString());
        }
        // Redraws the tapped cell's check mark, then re-runs onPrepareOptionsMenu so the send
        // action shows or hides.
        recycler.getAdapter().notifyItemChanged(position);
        invalidateOptionsMenu();
    }

    private void send() {
        // Sending needs the server unless the caller can queue the images offline.
        if (!networkUtil.getNetworkState().isOnline() && !getIntent().getBooleanExtra(IS_OFFLINE_ENABLED, false)) {
            Toast.makeText(this, R.string.banner_lbl_no_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        // LinkedHashMap values come in picking order, so the result array keeps it.
        List<String> uriStrings = new ArrayList<>(selected.values());
        Intent resultIntent = new Intent();
        resultIntent.putExtra("ImageUriArray", uriStrings.toArray(new String[uriStrings.size()]));
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gallery, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The send action is shown only while at least one image is picked.
        menu.findItem(R.id.action_send).setVisible(!selected.isEmpty());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed, so from an album it returns to the list rather than
            // leaving.
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_send) {
            send();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back from an album returns to the album list; the picked images stay picked.
        if (openAlbum != null) {
            setCustomTitle(R.string.gallery_bar_select_album);
            openAlbum = null;
            // Rebuilt from the stored albums list without a new query. If albums are still
            // loading, openAlbum is now null, so the pending loadAlbums callback will set the
            // adapter.
            recycler.setAdapter(new AlbumsAdapter());
        } else {
            super.onBackPressed();
        }
    }

    private void loadThumbnail(ImageAlbum image, ImageView view) {
        // Decodes each thumbnail at cell size and crops it to fill the square cell.
        picasso.load(getContentUri(image)).resize(cellSide, cellSide).centerCrop().into(view);
    }

    @Override
    protected void onDestroy() {
        // Stops the instance's threads; it is not used after this.
        picasso.shutdown();
        super.onDestroy();
    }

    /**
     * Shows one cell per album. The album's own id is passed to loadThumbnail as an image id,
     * giving the cell's picture.
     */
    private class AlbumsAdapter extends RecyclerView.Adapter<CellHolder> {
        @NonNull
        @Override
        public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CellHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.li_gallery_album, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CellHolder holder, int position) {
            ImageAlbum album = albums.get(position);
            loadThumbnail(album, holder.image);
            holder.title.setText(album.getName());
            // Albums are opened by name, and openAlbum compares by that name.
            holder.itemView.setOnClickListener(v -> openAlbum(album.getName()));
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }
    }

    /**
     * Shows the open album's images, with a check mark on those whose id is in selected.
     */
    private class ImagesAdapter extends RecyclerView.Adapter<CellHolder> {
        @NonNull
        @Override
        public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CellHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.li_gallery_image, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CellHolder holder, int position) {
            ImageAlbum image = albumImages.get(position);
            loadThumbnail(image, holder.image);
            holder.check.setVisibility(selected.containsKey(image.getId()) ? View.VISIBLE : View.GONE);
            // The position is read when the cell is tapped, not captured at bind time, since
            // holders are reused for other positions.
            holder.itemView.setOnClickListener(v -> toggle(image, holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return albumImages.size();
        }
    }

    /**
     * Both adapters share this holder and each binds only what it uses: albums use image and
     * title, images use image and check.
     */
    private static class CellHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final View check;

        CellHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            check = itemView.findViewById(R.id.check);
        }
    }
}
