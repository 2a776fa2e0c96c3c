/*
 * Callbacks the discussion list uses for clicks, filter completion and settings.
 */
package com.mibetro.getcrupros.ui.cruchats;

public interface CruChatsListAdapterCallback {
    void onDiscussionClicked(int discussionId, int currentProviderId);

    void onFilterFinished();

    boolean isLocalTZConversionEnabled();
}
