/*
 * Declares the four views of a list layout (a progress bar, a list, an empty-state frame and a
 * swipe-refresh container) as public fields that a subclass fills through the protected
 * constructor.
 */
package com.mibetro.common.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class FragmentCruChatsBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar cover;

  @NonNull
  public final ListView discussionList;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final SwipeRefreshLayout refreshListContainer;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the subclass passes 0 because it observes
   * nothing.
   */
  protected FragmentCruChatsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar cover, ListView discussionList, FrameLayout emptyView,
      SwipeRefreshLayout refreshListContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cover = cover;
    this.discussionList = discussionList;
    this.emptyView = emptyView;
    this.refreshListContainer = refreshListContainer;
  }
}
