/*
 * Events a chats screen reports to its listener: a page load starting, a page result with its
 * total page count, a discussion click, filter completion and network errors.
 */
package com.mibetro.common.ui.cruchats;

import com.mibetro.domain.model.discussion.DiscussionIdInfo;
import com.mibetro.rest.dto.misc.HttpError;

import java.util.List;

public interface CruChatsCallback {
    void onStartLoadDiscussionPage();

    void onDiscussionClicked(int discussionId, int count);

    void onFilterFinished();

    void onLoadedDiscussionPage(List<DiscussionIdInfo> discussionIdInfos, int totalPageCount);

    void onNetworkError(HttpError httpError);
}
