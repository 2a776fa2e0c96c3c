/*
 * Navigation events the attachment-destination view model can emit; the dialog maps each one to a
 * destination, or just dismisses on Cancel.
 */
package com.mibetro.getcrupros.ui.dialog.choose_attachment_destination

import com.mibetro.common.base.BaseVm

sealed class ChooseAttachmentDestinationNavState : BaseVm.NavState() {

    object Cancel : ChooseAttachmentDestinationNavState()
    object ToChat : ChooseAttachmentDestinationNavState()
    object ToLastVisit : ChooseAttachmentDestinationNavState()
    object ToEarlierVisits : ChooseAttachmentDestinationNavState()

}
