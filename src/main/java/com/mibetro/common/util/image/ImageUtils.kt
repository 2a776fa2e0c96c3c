/*
 * Downloads, decodes, sizes and orients images, and names new photo and video output files.
 * loadImage reads the bounds first, then decodes with a power-of-two sample size and scales the
 * result down to fit the requested box. bitmapToJpegByteArray builds on loadImage and
 * getExifOrientation to produce an oriented JPEG. decodeBitmap picks a content-resolver descriptor
 * or a plain file path by URI scheme, and getImageSize uses the same bounds-only decode.
 * getThumbnailSide computes its value once and keeps it in a shared field.
 */
package com.mibetro.common.util.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Pair
import android.view.WindowManager

import androidx.exifinterface.media.ExifInterface

import com.mibetro.common.util.DateTimeUtil
import com.mibetro.common.util.FileAdapter
import com.mibetro.common.util.UriHelper
import com.mibetro.database.controllers.DBMessageController
import com.mibetro.domain.model.document.DocumentTypeEnum
import com.mibetro.domain.model.file.DomainFileType
import com.mibetro.domain.model.message.FileMessage
import com.mibetro.media.util.MediaStoreManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL

import kotlin.math.ceil

import org.springframework.util.Assert
import org.springframework.util.FileCopyUtils

import timber.log.Timber

object ImageUtils {

    /**
     * Cached thumbnail side in pixels; zero means it has not been computed yet.
     */
    private var THUMBNAIL_SIDE = 0

    /**
     * Extension on MediaStoreManager. It downloads bitmapUrl into fileName, or into a timestamped
     * photo file when fileName is null or empty, and returns that file's Uri. Any failure in the
     * download or copy deletes the partial file and leads to a null result. The media store copy
     * is made only when saveToMedia is set and the stored document type for publicId is not a
     * signature.
     */
    @JvmStatic
    fun MediaStoreManager.saveImage(
        context: Context,
        bitmapUrl: String,
        fileName: String?,
        publicId: String,
        saveToMedia: Boolean
    ): Uri? {
        var inputStream: InputStream? = null
        var destinationFile: File? = null
        try {
            inputStream = FirebasePerfUrlConnection.openStream(URL(bitmapUrl))
            destinationFile = if (TextUtils.isEmpty(fileName)) {
                getOutputPhotoFile(context)
            } else {
                FileAdapter.getOutputFile(context, FileMessage.FileType.IMAGE, fileName!!)
            }
            // Turns a null output file into an exception, so the catch block handles it like any
            // other failure.
            Assert.notNull(destinationFile, "Output file is null")
            FileCopyUtils.copy(inputStream, FileOutputStream(destinationFile))
        } catch (ex: Exception) {
            ex.printStackTrace()
            if (destinationFile != null) {
                destinationFile.delete()
                // Clearing the reference makes the media store step skip and the method return
                // null.
                destinationFile = null
            }
        } finally {
            try {
                inputStream?.close()
            } catch (ex: Exception) {
            }
        }
        // The document type lookup runs even when the download failed.
        val docType = DBMessageController(context).getMediaFileDocumentType(publicId)
        Timber.d("docType=$docType")
        if (destinationFile != null && DocumentTypeEnum.SIGNATURE.value != docType && saveToMedia) {
            saveToMediaStore(destinationFile, publicId, DomainFileType.Image)
        }
        return if (destinationFile != null) Uri.fromFile(destinationFile) else null
    }

    /**
     * Decodes uri to fit within 2100 by 2100 pixels, applies its EXIF orientation and encodes it
     * as JPEG at quality 85. Returns null when the image cannot be decoded.
     */
    @JvmStatic
    fun bitmapToJpegByteArray(context: Context, uri: Uri): ByteArray? {
        val out = ByteArrayOutputStream()
        val bmp =
            loadImage(context, uri, 2100, 2100) ?: return null
        val oriented =
            ExifTransformation.orientationTransform(bmp, getExifOrientation(context, uri))
        oriented.compress(Bitmap.CompressFormat.JPEG, 85, out)
        // Frees the oriented bitmap's pixels once encoded; only the byte array leaves this method.
        oriented.recycle()
        return out.toByteArray()
    }

    /**
     * Decodes uri scaled to fit inside width by height, keeping the aspect ratio. A zero for one
     * side copies the other, and zero for both decodes at the sampled full size. Returns null if
     * decoding fails.
     */
    @JvmStatic
    fun loadImage(context: Context, uri: Uri, width: Int, height: Int): Bitmap? {
        //Decode image size
        val options = BitmapFactory.Options()
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true
        decodeBitmap(context, uri, options)
        val maxSize = Math.max(options.outWidth, options.outHeight)
        val origWidth = options.outWidth
        val origHeight = options.outHeight
        var targetWidth = width
        var targetHeight = height
        if (targetWidth == 0) {
            targetWidth = targetHeight
        } else if (targetHeight == 0) {
            targetHeight = targetWidth
        }
        //Determine how much to scale down the image
        val scaleFactor: Int
        scaleFactor = if (targetHeight == 0 || targetWidth == 0) {
            1
        } else {
            // Example: a 4000x3000 image into 2100x2100 gives a ratio of about 1.905, ceil 2,
            // power of two 2. 4000/2 is 2000, which is above 1300, so the sample size stays 2 and
            // a 2000x1500 bitmap is decoded with no further resize.
            nextPowerOf2(
                Math.round(
                    ceil(
                        Math.max(
                            origWidth.toFloat() / targetWidth,
                            origHeight.toFloat() / targetHeight
                        ).toDouble()
                    )
                ).toInt()
            ).let {
                var sampleSize = it
                // Halves the sample size when subsampling would leave the long side at 1300 pixels
                // or less. For example, a 2400-pixel long side into 2100 gets sample 2, and 2400/2
                // is 1200, so the sample becomes 1. The full image is decoded and then scaled down
                // below.
                if (sampleSize > 1 && maxSize / sampleSize <= 1300) {
                    sampleSize /= 2
                }
                sampleSize
            }
        }

        //Decode the image file into a Bitmap
        options.inJustDecodeBounds = false
        options.inSampleSize = scaleFactor
        options.inPurgeable = true
        var bitmap: Bitmap? = decodeBitmap(context, uri, options)
        //Resize to width\height params
        if (bitmap != null && targetWidth != 0 && targetHeight != 0) {
            if (bitmap.width > targetWidth || bitmap.height > targetHeight) {
                // The larger ratio makes both sides fit; e.g. 3000x1000 into 2100x2100 gives about
                // 1.43, producing roughly 2100x700.
                val max = Math.max(
                    bitmap.width.toFloat() / targetWidth,
                    bitmap.height.toFloat() / targetHeight
                )
                val newWidth = (bitmap.width / max).toInt()
                val newHeight = (bitmap.height / max).toInt()
                try {
                    // The original is recycled only after the scaled copy exists. On
                    // OutOfMemoryError the unscaled bitmap is returned, and the sizes are recorded
                    // in Crashlytics.
                    val tmpBitmap = bitmap
                    bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
                    tmpBitmap.recycle()
                } catch (ex: OutOfMemoryError) {
                    FirebaseCrashlytics.getInstance().setCustomKey("origWidth", origWidth)
                    FirebaseCrashlytics.getInstance().setCustomKey("origHeight", origHeight)
                    FirebaseCrashlytics.getInstance().setCustomKey("scaleFactor", scaleFactor)
                    FirebaseCrashlytics.getInstance().setCustomKey("newWidth", newWidth)
                    FirebaseCrashlytics.getInstance().setCustomKey("newHeight", newHeight)
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
            }
        }
        return bitmap
    }

    /**
     * Content URIs are read through a descriptor from the content resolver, and any exception
     * there yields null. Other URIs are decoded from the path UriHelper returns. With
     * inJustDecodeBounds set, only the sizes in options are filled.
     */
    private fun decodeBitmap(
        context: Context,
        uri: Uri,
        options: BitmapFactory.Options
    ): Bitmap? {
        return if ("content".equals(uri.scheme, ignoreCase = true)) {
            var image: Bitmap? = null
            try {
                val parcelFileDescriptor =
                    context.contentResolver.openFileDescriptor(uri, "r")
                image =
                    BitmapFactory.decodeFileDescriptor(
                        parcelFileDescriptor!!.fileDescriptor,
                        null,
                        options
                    )
                parcelFileDescriptor.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            image
        } else {
            BitmapFactory.decodeFile(UriHelper.getFilePath(uri), options)
        }
    }

    /**
     * Smallest power of two not below n, and 1 for n of 1 or less; e.g. 3 gives 4 and 4 gives 4.
     */
    private fun nextPowerOf2(n: Int): Int {
        var x = 1
        while (x < n) {
            x *= 2
        }
        return x
    }

    /**
     * Builds a timestamped .jpg path in the image output directory without creating the file, or
     * returns null when there is no directory.
     */
    @JvmStatic
    fun getOutputPhotoFile(context: Context?): File? {
        val mediaStorageDir = FileAdapter.getOutputDirectory(context, FileMessage.FileType.IMAGE) ?: return null
        val mediaFile: File
        val timeStamp: String = DateTimeUtil.formatDateTimeForFileName(DateTimeUtil.now())
        mediaFile =
            File(mediaStorageDir.path + File.separator.toString() + timeStamp + ".jpg")
        return mediaFile
    }

    /**
     * Same as getOutputPhotoFile, but uses the video directory and an .mp4 extension.
     */
    @JvmStatic
    fun getOutputVideoFile(context: Context?): File? {
        val mediaStorageDir =
            FileAdapter.getOutputDirectory(context, FileMessage.FileType.VIDEO)
                ?: return null
        val mediaFile: File
        val timeStamp: String = DateTimeUtil.formatDateTimeForFileName(DateTimeUtil.now())
        mediaFile =
            File(mediaStorageDir.path + File.separator.toString() + timeStamp + ".mp4")
        return mediaFile
    }

    /**
     * Two thirds of the shorter display side, computed on the first call and cached. It falls back
     * to 300 when that comes out as zero; e.g. a 1080x2340 display gives about 720.
     */
    @JvmStatic
    fun getThumbnailSide(context: Context): Int {
        if (THUMBNAIL_SIDE == 0) {
            val displayMetrics = DisplayMetrics()
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(displayMetrics)
            val width = displayMetrics.heightPixels
            val height = displayMetrics.widthPixels
            THUMBNAIL_SIDE = (Math.min(width, height) * 0.66666666f).toInt()
            if (THUMBNAIL_SIDE == 0) {
                THUMBNAIL_SIDE = 300
            }
        }
        return THUMBNAIL_SIDE
    }

    /**
     * Reads the dimensions without decoding pixels and reports them in display orientation, or
     * null when they cannot be read.
     */
    @JvmStatic
    fun getImageSize(context: Context, uri: Uri): Pair<Int, Int>? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        decodeBitmap(context, uri, options)
        return if (options.outWidth <= 0 || options.outHeight <= 0) {
            null
        } else {
            val orientation =
                getExifOrientation(context, uri)
            // Width and height are swapped for the 90 and 270 rotation tags; other orientations,
            // including 180, keep the decoded order.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                Pair<Int, Int>(options.outHeight, options.outWidth)
            } else {
                Pair<Int, Int>(options.outWidth, options.outHeight)
            }
        }
    }

    /**
     * Reads the EXIF orientation tag from a file path or, for content URIs, from a resolver
     * stream. Returns ORIENTATION_UNDEFINED when the tag is absent, no stream opens, or reading
     * fails with an IO or null-pointer error.
     */
    @JvmStatic
    fun getExifOrientation(context: Context, uri: Uri): Int {
        var orientation = ExifInterface.ORIENTATION_UNDEFINED
        var inputStream: InputStream? = null
        try {
            if ("content" != uri.scheme) {
                orientation = ExifInterface(UriHelper.getFilePath(uri)).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED
                )
            } else {
                inputStream = context.contentResolver.openInputStream(uri)
                if (inputStream != null) {
                    orientation = ExifInterface(inputStream).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED
                    )
                }
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
        } finally {
            try {
                // The stream is opened only for content URIs, so it is null on the file-path
                // branch and nothing is closed there.
                inputStream?.close()
            } catch (ex: IOException) {
                //Suppress
            }
        }
        return orientation
    }
}
