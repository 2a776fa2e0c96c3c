/*
 * Holds one gallery image or album entry. Its Uri comes from the MediaStore images collection when
 * imageId is positive, and from the raw path otherwise. getInstance copies an ImageAlbum's uri,
 * name, id and count into a new item.
 */
package com.mibetro.common.model

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import com.mibetro.media.model.image.ImageAlbum
import java.io.File

data class GalleryItem(
  private val imageUri: String,
  val albumName: String,
  private val imageId: Long = 0,
  val itemsCount: Int = -1,
  var isCorrupted: Boolean = false
) {
  // Media store items are addressed by id, otherwise the path is used as a file
  val uri: Uri
    get() = if (imageId > 0) ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId) else Uri.fromFile(File(imageUri))

  /**
   * Hashes imageId alone, so every item left at the default id 0 shares one hash value.
   */
  override fun hashCode(): Int {
    return imageId.hashCode()
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GalleryItem) return false
    // Only imageUri is compared; albumName, counts, id and isCorrupted play no part in equality.
    return imageUri == other.imageUri
  }

  companion object {
    fun getInstance(imageAlbum: ImageAlbum): GalleryItem {
      return GalleryItem(imageAlbum.uri, imageAlbum.name, imageAlbum.id, imageAlbum.imagesCount)
    }
  }
}
