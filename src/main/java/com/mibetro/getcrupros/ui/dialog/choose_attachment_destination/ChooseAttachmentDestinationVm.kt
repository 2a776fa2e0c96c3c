/*
 * Each handler posts one ChooseAttachmentDestinationNavState to the inherited navState for
 * whatever observes it, so this view model picks no destination itself.
 */
package com.mibetro.getcrupros.ui.dialog.choose_attachment_destination

import com.mibetro.common.base.BaseVm

class ChooseAttachmentDestinationVm : BaseVm() {

    var visitsCount: Int = 0

    fun onCancelSelected() {
        navState.postValue(ChooseAttachmentDestinationNavState.Cancel)
    }

    fun onChatSelected() {
        navState.postValue(ChooseAttachmentDestinationNavState.ToChat)
    }

    fun onLastVisitSelected() {
        navState.postValue(ChooseAttachmentDestinationNavState.ToLastVisit)
    }

    fun onEarlierVisitsSelected() {
        navState.postValue(ChooseAttachmentDestinationNavState.ToEarlierVisits)
    }
}
