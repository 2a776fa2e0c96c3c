/*
 * Holds an album's name, a file path as uri, an id and an image count.
 */
package com.mibetro.media.model.image

data class ImageAlbum(val name: String, val uri: String, val id: Long, val imagesCount: Int) {
    companion object
}
