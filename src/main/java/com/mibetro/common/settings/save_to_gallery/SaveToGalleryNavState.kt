/*
 * Navigation states that the save-to-gallery fragment reacts to in onChanged.
 */
package com.mibetro.common.settings.save_to_gallery

import com.mibetro.common.base.BaseVm

sealed class SaveToGalleryNavState : BaseVm.NavState() {
    object SaveToGalleryIntent : SaveToGalleryNavState()
}
