/*
 * Resolves output files under a MibetroPro folder inside the public external-storage directory for
 * a file type, creating that folder when needed, and copies a file's bytes into a stream.
 */
package com.mibetro.media.util

import android.os.Environment
import com.mibetro.domain.model.file.DomainFileType
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import timber.log.Timber

object FileUtils {

    private fun getPublicOutputDirectory(type: DomainFileType): File? {
        val mediaDirectory =
            File(
                Environment.getExternalStoragePublicDirectory(type.getFileSpecificDirectory()),
                "MibetroPro"
            )

        // Returns null only when the folder is missing and mkdirs fails; an existing folder is
        // reused as is.
        if (!mediaDirectory.exists()) {
            if (!mediaDirectory.mkdirs()) {
                Timber.e("Failed to create storage directory.")
                return null
            }
        }
        return mediaDirectory
    }

    fun getOutputPublicFile(fileName: String, fileType: DomainFileType): File? {
        val mediaDirectory = getPublicOutputDirectory(fileType) ?: run {
            Timber.e("Failed to get public directory.")
            return null
        }

        return File(mediaDirectory.path + File.separator + fileName)
    }

    @Throws(IOException::class)
    fun copy(src: File, dst: OutputStream) {
        // Both streams are closed by use when copying ends or throws, including the caller's dst,
        // so callers must not reuse it afterwards.
        FileInputStream(src).use { `in` ->
            dst.use { out ->
// Transfer bytes from in to out
                val buf = ByteArray(1024)
                var len: Int
                while (`in`.read(buf).also { len = it } > 0) {
                    out.write(buf, 0, len)
                }
            }
        }
    }
}
