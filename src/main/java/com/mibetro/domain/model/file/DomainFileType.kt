/*
 * Classifies files for saving. Subtypes choose an Environment public directory and a MIME prefix,
 * and the base builds MIME candidates by appending a file extension to that prefix.
 */
package com.mibetro.domain.model.file

import android.os.Environment

sealed class DomainFileType(
    val canBeSavedToGallery: Boolean = false,
    // может ли тип файла быть сохранен в приватном сторадже приложения?
    private val canBeSavedToAppStorage: Boolean = true
) {

    object Video : DomainFileType(canBeSavedToGallery = true) {
        override fun getFileSpecificDirectory(): String = Environment.DIRECTORY_MOVIES
        override fun getMimeTypePrefix(): String = "video/"
    }

    object Audio : DomainFileType() {
        override fun getFileSpecificDirectory(): String = Environment.DIRECTORY_MUSIC
    }

    object Image : DomainFileType(canBeSavedToGallery = true) {
        override fun getFileSpecificDirectory(): String = Environment.DIRECTORY_PICTURES
        override fun getMimeTypePrefix(): String = "image/"
    }

    object Other : DomainFileType()

    /**
     * Used by Audio's siblings Other and Wrong, which do not override it.
     */
    open fun getFileSpecificDirectory(): String = Environment.DIRECTORY_DOWNLOADS

    open fun getMimeTypePrefix(): String = ""
    /**
     * Returns a single candidate; for example, Image with "png" gives "image/png".
     */
    open fun getMimeTypesForFileExtension(fileExtension: String): Array<String> = arrayOf(getMimeTypePrefix() + fileExtension)

    /**
     * Wrong is the only type that disables both gallery and app-storage saving.
     */
    object Wrong : DomainFileType(false, false)

    companion object
}
