/*
 * Keeps thumbnails in a size-bounded LRU disk cache, reached through one lazily created,
 * process-wide instance. getInstance opens the cache on its first call. If opening fails the cache
 * stays null, and every method then returns null or false, or does nothing. Each entry holds one
 * stream at index 0, written either as a JPEG-compressed bitmap or as raw bytes and read back
 * through get. clearInstance closes the cache and drops the instance, so the next getInstance
 * opens the cache again.
 */
package com.mibetro.common.util.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.mibetro.common.util.FileAdapter;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.springframework.util.FileCopyUtils;

public class ThumbnailDiskCache {

    private static volatile ThumbnailDiskCache instance;

    /**
     * Maximum total size in bytes given to DiskLruCache.open; least recently used entries are
     * evicted beyond it.
     */
    private final int THUMBNAILS_CACHE_SIZE = 3133440;
    /**
     * open is called with one value per entry, so every read and write uses index 0.
     */
    private final int INDEX_THUMBNAIL = 0;

    private DiskLruCache diskLruCache;

    private ThumbnailDiskCache(Context context) {
        try {
            File cacheDir = FileAdapter.getThumbnailsCacheFolder(context);
            diskLruCache = DiskLruCache.open(cacheDir, 1, 1, THUMBNAILS_CACHE_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
            // the cache stays disabled; all operations become no-ops
            this.diskLruCache = null;
        }
    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * read inside the lock stops two threads from both constructing. Only the call that creates
     * the instance uses its context.
     */
    public static ThumbnailDiskCache getInstance(Context context) {
        ThumbnailDiskCache store = instance;
        if (store == null) {
            synchronized (ThumbnailDiskCache.class) {
                store = instance;
                if (store == null) {
                    instance = store = new ThumbnailDiskCache(context);
                }
            }
        }
        return store;
    }

    // closes the underlying disk cache and drops the singleton
    public static synchronized void clearInstance() {
        // Runs under the same class lock as the creation block in getInstance, so a clear cannot
        // interleave with a construction.
        if (instance != null && instance.diskLruCache != null) {
            try {
                instance.diskLruCache.close();
            } catch (IOException e) {
                //DO NOTHING
            }
        }

        // Reset even when close failed, so the next getInstance opens a fresh cache.
        instance = null;
    }

    /**
     * Returns null when the cache is disabled, the key is absent or reading fails; the caller owns
     * the returned stream.
     */
    public InputStream get(String key) {
        InputStream inputStream = null;
        if (diskLruCache != null) {
            try {
                DiskLruCache.Snapshot snapshot = diskLruCache.get(key);
                if (snapshot != null) {
                    inputStream = snapshot.getInputStream(INDEX_THUMBNAIL);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return inputStream;
    }

    public void put(String key, Bitmap attachmentPreview) {
        if (diskLruCache != null) {
            try {
                // edit returns null while another edit on the same key is in progress; the write is
                // then skipped.
                DiskLruCache.Editor editor = diskLruCache.edit(key);
                if (editor == null) {
                    return;
                }
                try {
                    OutputStream out = editor.newOutputStream(INDEX_THUMBNAIL);
                    // JPEG at quality 85, so any transparency is lost.
                    attachmentPreview.compress(Bitmap.CompressFormat.JPEG, 85, out);
                    out.close();
                } catch (IOException e) {
                    // Abort discards the partial write, and rethrowing sends the error to the
                    // outer catch, which skips commit.
                    editor.abort();
                    throw e;
                }
                // commit makes the entry visible to get, and flush writes the journal to disk.
                editor.commit();
                diskLruCache.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same edit, abort and commit sequence as the bitmap overload, but the bytes are stored
     * unchanged.
     */
    public void put(String key, byte[] fileBytes) {

        if (diskLruCache != null) {
            try {
                DiskLruCache.Editor editor = diskLruCache.edit(key);
                if (editor == null) {
                    return;
                }
                try {
                    OutputStream out = editor.newOutputStream(INDEX_THUMBNAIL);
                    FileCopyUtils.copy(fileBytes, out);
                    out.close();
                } catch (IOException e) {
                    editor.abort();
                    throw e;
                }
                editor.commit();
                diskLruCache.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean contain(String key) {
        boolean result = false;
        if (diskLruCache != null) {
            try {
                DiskLruCache.Snapshot snapshot = diskLruCache.get(key);
                if (snapshot != null) {
                    // Only existence matters, so the snapshot is closed at once to release its
                    // open files.
                    snapshot.close();
                    result = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void remove(String key){
        if (diskLruCache != null) {
            try {
                // The boolean result is ignored, so an absent key is not reported.
                diskLruCache.remove(key);
            }catch (IOException e){
                e.printStackTrace();
            }
        }

    }

}
