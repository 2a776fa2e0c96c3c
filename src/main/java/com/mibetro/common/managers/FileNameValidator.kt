/*
 * Decides whether a file can be sent by checking its size, name and extension, and builds the
 * error dialog for the first rule it breaks. Rules start from resource arrays and defaults, then a
 * background thread replaces them with database values under the class lock. getErrorDialog takes
 * the same lock while checking, so a check sees either the old or the new rules. A null result
 * from getErrorDialog means the file passed.
 */
package com.mibetro.common.managers

import android.content.Context
import android.text.TextUtils
import android.text.format.Formatter
import androidx.annotation.ArrayRes
import com.mibetro.common.ui.dialog.AlertDialogFactory
import com.mibetro.common.ui.dialog.AlertDialogFragment
import com.mibetro.database.controllers.DBMiscController
import com.mibetro.domain.R
import com.mibetro.domain.model.message.FileMessage
import com.mibetro.domain.platform.MibetroApplication
import com.mibetro.rest.IFileMetadata
import com.mibetro.rest.ServerErrorCode
import timber.log.Timber

class FileNameValidator(private val context: Context) {
    /**
     * Entries are compared to the lowercased extension, so they only match if stored in lowercase.
     */
    private val validExtensions: HashSet<String> = loadPredefinedSet(R.array.valid_file_extensions)
    private val invalidNames: HashSet<String> = loadPredefinedSet(R.array.invalid_file_names)
    private val invalidCharacters: HashSet<String> = getInvalidCharactersDefault()

    init {
        // The constructor returns before the database values arrive, so early checks use the
        // resource and default sets.
        reloadDataFromDb()
    }

    fun reloadDataFromDb() {
        object : Thread() {
            override fun run() {
                val dbMiscController = DBMiscController(MibetroApplication.appContext())

                val newValidExtensions = dbMiscController.getValidExtensions()
                val newInvalidNames = dbMiscController.getInvalidFileNames()
                val newInvalidCharacters = dbMiscController.getInvalidFileCharacters()
                synchronized(FileNameValidator::class.java) {
                    updateCriteria(newValidExtensions, newInvalidNames, newInvalidCharacters)
                }
            }
        }.start()
    }

    private fun loadPredefinedSet(@ArrayRes resId: Int) =
        HashSet<String>(context.resources.getStringArray(resId).toList())

    private fun updateCriteria(
        newValidExtensions: Collection<String>,
        newInvalidNames: Collection<String>,
        newInvalidCharacters: Collection<String>
    ) {
        Timber.d("newValidExtensions=$newValidExtensions, newInvalidNames=$newInvalidNames, newInvalidCharacters=$newInvalidCharacters")

        // An empty list of extensions keeps the current ones, whereas empty name or character
        // lists clear their rules entirely.
        if (!newValidExtensions.isNullOrEmpty()) {
            validExtensions.clear()
            validExtensions.addAll(newValidExtensions)
        }

        invalidNames.clear()
        invalidNames.addAll(newInvalidNames.orEmpty())

        invalidCharacters.clear()
        invalidCharacters.addAll(newInvalidCharacters.orEmpty())
    }

    private fun isExtensionValid(extension: String): Boolean {
        val extensionLowerCase = extension.lowercase()
        return validExtensions.contains(extensionLowerCase)
    }
    
    /**
     * Checks whether file name is valid or not.
     * - Name without extension can be at most 80 characters long.
     * - File name cannot end with dot or trailing whitespace,
     * cannot be equal to an invalid name and cannot contain invalid characters.
     */
    private fun isFileNameValid(fileName: String?): Boolean {
        if (fileName.isNullOrEmpty()) {
            return false
        }

        // The extension's length plus one for the dot is removed; with a three-character
        // extension, an 85-character name leaves 81 and is rejected.
        val extensionLength = FileMessage.getFileExtensionFromUrl(fileName).length + 1
        if (fileName.length - extensionLength > 80) {
            return false
        }

        val fileNameLowerCase = fileName.lowercase()

        if (fileNameLowerCase.endsWith(".")) {
            return false
        }

        val fileNameChars = fileNameLowerCase.toCharArray()
        if (fileNameChars.isNotEmpty() && Character.isWhitespace(fileNameChars[fileNameChars.size - 1])) {
            return false
        }

        // Whole lowercased names, extension included, are matched against the invalid-name set.
        if (invalidNames.contains(fileNameLowerCase)) {
            return false
        }

        // Each invalid entry is a string matched as a substring, not only as a single character.
        invalidCharacters.forEach {
            if (fileNameLowerCase.contains(it)) {
                return false
            }
        }
        return true
    }

    private fun getFileIsEmptyErrorDialog(context: Context): AlertDialogFragment {
        return AlertDialogFactory.createError(
            context,
            null,
            context.getString(com.mibetro.common.R.string.error_api_code_1008_empty_file)
        )
    }

    fun getFileTooLargeErrorDialog(context: Context): AlertDialogFragment {
        // The size shown in the message is the same constant used as the limit in getErrorDialog.
        return AlertDialogFactory.createError(
            context,
            null,
            ServerErrorCode.FILE_TOO_LARGE,
            Formatter.formatShortFileSize(context, 20971520L)
        )
    }

    fun getWrongExtensionErrorDialog(context: Context): AlertDialogFragment {
        // Lists the current valid extensions in set order, which is unspecified for a HashSet.
        return AlertDialogFactory.createError(
            context,
            null,
            ServerErrorCode.NOT_SUPPORTED_FILE_EXTENSION,
            TextUtils.join(", ", validExtensions)
        )
    }

    fun getWrongFilenameErrorDialog(context: Context): AlertDialogFragment {
        return AlertDialogFactory.createError(
            context,
            null,
            context.getString(
                com.mibetro.common.R.string.error_api_unsupported_symbol_in_filename,
                TextUtils.join(" ", invalidCharacters)
            )
        )
    }

    fun getErrorDialog(metadata: IFileMetadata, context: Context): AlertDialogFragment? = when {
        // Size rules come first: an oversized file gets the size error regardless of its name, and
        // only a nonzero size within the limit reaches the name checks.
        metadata.size > 20971520 -> getFileTooLargeErrorDialog(context)

        metadata.size == 0 -> getFileIsEmptyErrorDialog(context)

        else -> getErrorDialog(metadata.displayName, context)
    }

    fun getErrorDialog(fileName: String?, context: Context): AlertDialogFragment? {
        val extension = FileMessage.getFileExtensionFromUrl(fileName)

        return synchronized(FileNameValidator::class.java) {
            when {
                // Name is checked before extension, so a file breaking both reports the filename
                // error.
                !isFileNameValid(fileName) -> getWrongFilenameErrorDialog(context)

                !isExtensionValid(extension) -> getWrongExtensionErrorDialog(context)

                else -> null
            }
        }
    }

    companion object {
        /**
         * Characters used until the database supplies its own list.
         */
        fun getInvalidCharactersDefault(): HashSet<String> = hashSetOf("<", ">", "\"", "\\", "/", "|", "?", "*", ":")
    }
}
