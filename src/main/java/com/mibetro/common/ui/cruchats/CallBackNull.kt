/*
 * Implements every CruChatsCallback method with an empty body, so a holder can keep a non-null
 * callback that ignores all events.
 */
package com.mibetro.common.ui.cruchats

import com.mibetro.domain.model.discussion.DiscussionIdInfo
import com.mibetro.rest.dto.misc.HttpError

class CallBackNull : CruChatsCallback {
    override fun onStartLoadDiscussionPage() {
    }

    override fun onLoadedDiscussionPage(items: List<DiscussionIdInfo>, position: Int) {
    }

    override fun onDiscussionClicked(id: Int, status: Int) {
    }

    override fun onNetworkError(error: HttpError) {
    }

    override fun onFilterFinished() {
    }


}
