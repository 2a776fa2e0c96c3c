/*
 * Declares an empty class with no members or behaviour.
 */
package com.mibetro.common.model

class GalleryItemExternalSyntheticBackport0
