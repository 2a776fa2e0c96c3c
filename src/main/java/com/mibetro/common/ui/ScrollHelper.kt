package com.mibetro.common.ui

import android.view.View
import android.widget.AbsListView
import android.widget.ImageView

import com.mibetro.common.R

/**
 * Shows a scroll-to-bottom button over the list while content lies below the visible area, and
 * fades it out over the last alphaHeight pixels.
 */
internal class ScrollHelper(
        private val listView: AbsListView,
        val scrollButton: ImageView
) : AbsListView.OnScrollListener {

    private val threshold: Int
    private val alphaHeight: Int
    private var bScrollingToBottom: Boolean = false
    private var bFlingToBottom: Boolean = false

    init {
        val res = listView.context.resources
        threshold = res.getDimensionPixelSize(R.dimen.scroll_to_bottom_threshold)
        alphaHeight = res.getDimensionPixelSize(R.dimen.scroll_to_bottom_alpha_height)
    }

    fun scrollToBottom() {
        //if there's one record, it looks anyway on the tail
        val count = listView.adapter.count
        if (count > 1) {
            // Only one row is visible and it is the last one, so a short pixel scroll reveals its
            // bottom where setSelection would do nothing.
            if (listView.lastVisiblePosition == count - 1 && listView.firstVisiblePosition == listView.lastVisiblePosition) {
                //last record bottom might be hided by indicator
                val smoothScrollBy = listView.getChildAt(listView.childCount - 1).bottom - listView.height
                if (smoothScrollBy > 0) {
                    listView.smoothScrollBy(smoothScrollBy, 100)
                }
            } else {
                // Set before setSelection so the next onScroll treats that scroll as a
                // programmatic jump rather than a user scroll.
                bScrollingToBottom = true
                listView.setSelection(count - 1)
            }
        }
    }

    private fun updateScrollToBottomIndicator() {
        // The button stays hidden while scrolling to the bottom is in progress, so it does not
        // flicker during the jump.
        if (listView.childCount == 0 || bScrollingToBottom || bFlingToBottom) {
            scrollButton.visibility = View.GONE
            return
        }
        //we have more records below then simply show indicator
        if (listView.lastVisiblePosition < listView.adapter.count - 1) {
            scrollButton.imageAlpha = 255
            scrollButton.visibility = View.VISIBLE
            return
        }
        //list is fully drawed
        val y = listView.scrollY
        val listHeight = listView.height
        val listContentHeight = listView.getChildAt(listView.childCount - 1).bottom
        // Content that overflows the list by threshold pixels or less counts as fully visible.
        if (listHeight >= listContentHeight - threshold) {
            scrollButton.visibility = View.GONE
            return
        }
        //alpha calculating
        val hiddenHeight = listContentHeight - listHeight - y
        if (hiddenHeight >= alphaHeight) {
            scrollButton.imageAlpha = 255
            scrollButton.visibility = View.VISIBLE
        } else {
            scrollButton.visibility = View.VISIBLE
            // Fades linearly, e.g. with alphaHeight 100 and 40 px still hidden, alpha is 40 * 255
            // / 100 = 102.
            val opacity = hiddenHeight * 255 / alphaHeight
            scrollButton.imageAlpha = opacity
        }
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            // A new touch cancels any pending fling to the bottom.
            bFlingToBottom = false
        }
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            if (view.lastVisiblePosition == view.adapter.count - 1 && bFlingToBottom) {
                scrollButton.visibility = View.GONE
                return
            }
        }
        // The fling to the last row ended in a smooth scroll, which may stop short of the row's
        // bottom edge, so the remainder is scrolled here.
        if (bFlingToBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            bFlingToBottom = false
            //if regular smooth scroll will finish and if actually it's last item, ensure we scroll to the field end
            if (listView.lastVisiblePosition == listView.adapter.count - 1) {
                //last record bottom might be hided by indicator
                val smoothScrollBy = view.getChildAt(view.childCount - 1).bottom - view.height
                if (smoothScrollBy != 0) {
                    view.smoothScrollBy(smoothScrollBy, 100)
                }
            }
        }
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (bScrollingToBottom) {
            bScrollingToBottom = false
            // The jump from setSelection is handed over to the fling phase, which finishes the
            // scroll once the list is idle.
            bFlingToBottom = true
            //we should force scrolling because we've got only part of the list items
            //we need exact scroll end position, so after new items loaded we'll scroll correctly
            //check if last item
            if (listView.lastVisiblePosition == listView.adapter.count - 1) {
                //check if it is scrollable
                val lastItemHeight = view.getChildAt(view.childCount - 1).bottom
                val listHeight = view.height
                // Positive direction means downward; any value above zero gives the same check, so
                // 130 only matters for its sign.
                if (lastItemHeight - listHeight > 0 && view.canScrollVertically(130)) {
                    view.smoothScrollToPosition(view.lastVisiblePosition)
                    return
                }
            }
        }
        updateScrollToBottomIndicator()
    }

    companion object {
        @JvmStatic
        fun attachTo(listView: AbsListView, scrollButton: ImageView): ScrollHelper {
            val helper = ScrollHelper(listView, scrollButton)
            // Replaces any scroll listener already set on the list.
            listView.setOnScrollListener(helper)
            helper.scrollButton.setOnClickListener { helper.scrollToBottom() }
            return helper
        }

    }
}
