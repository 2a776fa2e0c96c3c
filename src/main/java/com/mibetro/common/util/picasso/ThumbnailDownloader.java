/*
 * Serves attachment thumbnails for Picasso: first from a disk cache keyed by the URI's last path
 * segment, else by asking MediaFileApiController for the real URL, downloading it and caching the
 * result. The calling Picasso thread blocks on a private lock until the controller's callback
 * marks the lookup done. Any URI without the thumbnail segment goes straight to
 * AuthentificationDownloader.
 */
package com.mibetro.common.util.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.mibetro.common.base.BaseApplication;
import com.mibetro.common.util.cache.ThumbnailDiskCache;
import com.mibetro.rest.api.MediaFileApiController;
import com.mibetro.rest.dto.misc.HttpError;
import com.squareup.picasso.Downloader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.springframework.util.FileCopyUtils;

public class ThumbnailDownloader extends AuthentificationDownloader {

    private static final String ATTACH_THUMB_PATTERN = "/api/attachment/GetThumbnail/";

    /**
     * Filled once in the constructor from the shared ThumbnailDiskCache instance.
     */
    private ThumbnailDiskCache diskCache;

    public ThumbnailDownloader(Context context) {
        super(context);
        this.diskCache = ThumbnailDiskCache.getInstance(context);
    }

    @Override
    public Downloader.Response load(final Uri uri, int networkPolicy) throws IOException {
        if(uri.getPath() != null && uri.getPath().contains(ATTACH_THUMB_PATTERN)) {
            String name = uri.getLastPathSegment();
            // On a cache hit the response is marked as cached and no network call is made.
            if(diskCache != null) {
                final InputStream cached = diskCache.get(name);
                if(cached != null) {
                    return new Downloader.Response(cached, true, cached.available());
                }
            }
            // A new lock and holder are made for each call, so concurrent loads do not wake each
            // other.
            final Object lock = new Object();
            final PathHolder responseHolder = new PathHolder(uri);
            new MediaFileApiController(BaseApplication.getDataStoreManager().getServerConfig(),
                    new MediaFileApiController.MediaFileCallbackNull() {
                @Override
                public void resultGetUrl(String url) {
                    responseHolder.uri = Uri.parse(url);
                    responseHolder.done = true;
                    unlock(lock);
                }

                @Override
                public void notifyError(HttpError error) {
                    responseHolder.uri = null;
                    responseHolder.done = true;
                    unlock(lock);
                }
            }).obtainActualUrl(uri);

            try {
                synchronized (lock){
                    // The callback notifies from a new thread that must get the lock, so it cannot
                    // notify between the check of the done flag and the wait.
                    while (!responseHolder.done) {
                        lock.wait();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // A failed URL lookup returns null to Picasso instead of a response.
            if(responseHolder.uri == null) {
                return null;
            }

            // The resolved URL is read fully into memory so the same bytes can feed the cache and
            // the response.
            final InputStream urlConnectionInputStream = super.load(responseHolder.uri, networkPolicy).getInputStream();
            byte[] bytes = FileCopyUtils.copyToByteArray(urlConnectionInputStream);

            // Bytes that decode to a bitmap are cached as a bitmap; the bitmap is then recycled,
            // as it is only needed for the cache write. Bytes that do not decode are cached raw.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if(bitmap != null) {
                diskCache.put(name, bitmap);
                bitmap.recycle();
            } else {
                diskCache.put(name, bytes);
            }
            return new Downloader.Response(new ByteArrayInputStream(bytes), false, bytes.length);
        } else {
            return super.load(uri, networkPolicy);
        }
    }

    /**
     * Each notify runs on its own short-lived thread, which blocks until the waiting loader lets
     * go of the lock inside wait(). Because done is set first, a notify that comes before the
     * loader reaches the loop does no harm.
     */
    private void unlock(final Object lock) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                synchronized (lock) {
                    lock.notify();
                }
            }
        };
        thread.start();
    }

    /**
     * Carries the lookup result from the callback to the waiting thread. The volatile done flag is
     * written after uri, so a reader that sees done also sees the new uri.
     */
    private static class PathHolder {
        Uri uri;
        volatile boolean done;

        PathHolder(Uri uri) {
            this.uri = uri;
        }
    }
}
