/*
 * Bridges app files and the Android media store. addFileToMediaStore copies a gallery-eligible
 * image or video in one of two ways: under scoped storage it inserts a ContentResolver row under a
 * MibetroPro subfolder, otherwise it copies into a public directory via FileUtils and sends a scan
 * broadcast. getAllAlbums and getAlbumImages read image rows back through performQuery and turn
 * them into ImageAlbum values, using MultiMap to group rows by bucket. getInsertUri and
 * getContentValues accept only the Image and Video types. Subclasses supply the abstract policy
 * and save methods.
 */
package com.mibetro.media.util

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.mibetro.domain.model.file.DomainFileType
import com.mibetro.media.collection.MultiMap
import com.mibetro.media.model.image.ImageAlbum
import java.io.File
import java.io.FileOutputStream
import timber.log.Timber

@SuppressLint("InlinedApi")
abstract class MediaStoreManager {

    protected fun addFileToMediaStore(
        context: Context,
        file: File,
        publicId: String?,
        fileType: DomainFileType
    ) {

        Timber.d("file=${file.name}, publicId=$publicId, fileType=$fileType, canBeSavedToGallery=${fileType.canBeSavedToGallery}")
        // Types not allowed in the gallery are dropped silently before any storage work.
        if (fileType.canBeSavedToGallery.not()) {
            return
        }
        // On Android 10 and later, unless the app still runs with legacy external storage, public
        // directories are not written directly, so a media store row is inserted and its stream
        // filled instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {

            // Any failure here is only printed and the scan below still runs; this includes the
            // exception getInsertUri throws for other types and a failed copy.
            try {
                context.contentResolver.insert(
                    getInsertUri(fileType),
                    getContentValues(
                        fileType = fileType,
                        file = file,
                        publicId = publicId,
                        subDirectory = "MibetroPro"
                    )
                )?.let {
                    // copy closes this stream when done; a null insert result or a null stream
                    // skips the copy without error.
                    context.contentResolver.openOutputStream(it)?.let { outputStream ->
                        FileUtils.copy(file, outputStream)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The scan targets the source file's path, not the inserted entry, with MIME types
            // derived from the file's extension.
            MediaScannerConnection.scanFile(
                context.applicationContext,
                arrayOf(file.absolutePath),
                fileType.getMimeTypesForFileExtension(file.extension)
            ) { path, uri ->
                Timber.i("onScanCompleted: path: $path\tUri: $uri")
            }
        } else {
            try {
                // A null result from getOutputPublicFile, when the directory can't be created,
                // skips both the copy and the broadcast.
                FileUtils.getOutputPublicFile(file.name, fileType)?.let {
                    // copy closes this FileOutputStream through use, so no separate close is
                    // needed here.
                    FileUtils.copy(file, FileOutputStream(it))
                    // Tell the media scanner about the new file so that it is
                    // immediately available to the user.
                    val intent =
                        Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    intent.data = Uri.fromFile(it)
                    context.sendBroadcast(intent)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun getInsertUri(fileType: DomainFileType): Uri {

        // Only Video and Image map to a collection; anything else throws, which
        // addFileToMediaStore catches.
        val uri = when (fileType) {
            DomainFileType.Video -> {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            }
            DomainFileType.Image -> {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
            else -> {
                throw Exception("Could not process fileType=${fileType}")
            }
        }

        Timber.d("fileType=$fileType, with uri=${uri}")
        return uri
    }

    private fun getContentValues(
        fileType: DomainFileType,
        file: File,
        publicId: String?,
        subDirectory: String
    ): ContentValues {

        val contentValues = ContentValues()
        // Builds a relative path such as Pictures/MibetroPro for images or Movies/MibetroPro for
        // videos, joined with the platform separator.
        val relativePath: String = when (fileType) {
            DomainFileType.Image -> {
                Environment.DIRECTORY_PICTURES + File.separator + subDirectory
            }
            DomainFileType.Video -> {
                Environment.DIRECTORY_MOVIES + File.separator + subDirectory
            }
            else -> {
                throw Exception("Could not process fileType=${fileType}")
            }
        }

        contentValues.run {
            // The MIME type is the type's prefix joined directly to the extension, so photo.png
            // yields that prefix followed by png, with no separator added here.
            val mimeType = fileType.getMimeTypePrefix() + file.extension
            // The Images.Media column names are the shared media column names, so they also serve
            // video rows.
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            // The absolute DATA path is only written before Q; from Q on, RELATIVE_PATH decides
            // where the file lands.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.DATA, file.absolutePath)
            }
            put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
            put(MediaStore.Images.Media.IS_PRIVATE, false)
            put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
            // A null or empty publicId leaves DESCRIPTION unset.
            if (publicId.isNullOrEmpty().not()) {
                put(MediaStore.Images.Media.DESCRIPTION, publicId)
            }
        }

        Timber.d("contentValues=${contentValues}")
        return contentValues
    }

    private fun performQuery(
        resolver: ContentResolver,
        projection: Array<String>,
        selection: String?,
        selectionArgs: Array<String>?
    ): Cursor? {
        // Queries only the external images collection, sorted by bucket name; a null cursor makes
        // both callers return an empty list.
        return resolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        )
    }

    fun getAllAlbums(contentResolver: ContentResolver): List<ImageAlbum> {
        // Maps each bucket name to (file path, id) pairs in cursor order.
        val multiMap = MultiMap<String, Pair<String, Long>>()
        val projection = arrayOf(
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media._ID
        )
        val cursor = performQuery(contentResolver, projection, null, null)

        cursor?.run {
            // For an empty cursor, moveToFirst fails and isAfterLast is true, so the loop body
            // never runs.
            moveToFirst()
            while (!isAfterLast) {

                @Suppress("CascadeIf")
                if (columnCount > 0) {
                    val bucket =
                        getString(getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                    val pathColumnIndex = getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    val idColumnIndex = getColumnIndexOrThrow(MediaStore.Images.Media._ID)

                    val data = if (isNull(pathColumnIndex)) null else getString(pathColumnIndex)
                    val id = if (isNull(idColumnIndex)) null else getLong(idColumnIndex)

                    // Rows missing a bucket name, path or id are skipped, so they count toward no
                    // album.
                    if (bucket == null) {
                        // We skip no-bucket images
                    } else if (data == null) {
                        // We skip no-data images
                    } else if (id == null) {
                        // We skip no-id images
                    } else {
                        multiMap.put(bucket, Pair(data, id))
                    }
                }
                moveToNext()
            }
            close()
        }

        // Each album takes its first stored row's path and id, and its row count; a bucket with
        // three rows gives imagesCount 3. Album order follows the HashMap's key iteration, not the
        // query's sort.
        return multiMap.keys.mapNotNull { bucket ->
            multiMap.get(bucket)?.get(0)?.run {
                ImageAlbum(bucket, first, second, multiMap.size(bucket))
            }
        }
    }

    fun getAlbumImages(contentResolver: ContentResolver, albumName: String): List<ImageAlbum> {
        val images = mutableListOf<ImageAlbum>()
        val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID)
        // albumName is bound as a parameter, so only rows whose bucket name equals it exactly are
        // returned.
        val cursor = performQuery(contentResolver, projection, "bucket_display_name == ?", arrayOf(albumName))

        cursor?.run {
            // The do-while runs only when moveToFirst finds a first row, so an empty cursor reads
            // no columns.
            if (moveToFirst()) do {
                @Suppress("CascadeIf")
                if (columnCount > 0) {
                    val pathColumnIndex = getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    val idColumnIndex = getColumnIndexOrThrow(MediaStore.Images.Media._ID)

                    val data = if (isNull(pathColumnIndex)) null else getString(pathColumnIndex)
                    val id = if (isNull(idColumnIndex)) null else getLong(idColumnIndex)

                    if (data != null && id != null) {
                        // Each image reuses ImageAlbum with the album name, its path as uri, its
                        // id, and -1 for imagesCount.
                        images.add(ImageAlbum(albumName, data, id, -1))
                    }
                }
            } while (moveToNext())
            close()
        }

        return images
    }

    /**
     * Save policy and the save itself are left to subclasses; addFileToMediaStore is protected so
     * those subclasses can call it.
     */
    abstract fun canSaveToMediaStore(): Boolean

    abstract fun saveToMediaStore(file: File, fileName: String?, fileType: DomainFileType)

    abstract fun shouldTurnOffSaveToGalleryOption(): Boolean
}
