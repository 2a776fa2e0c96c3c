/*
 * Holds the views bound for the contacts screen layout, a cover view, a swipe-refresh container, a
 * tab strip and a view pager, as final public references set once by the constructor. It also
 * holds the protected view-model slot that the concrete binding assigns and reads.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.mibetro.common.ui.CoverView;
import com.mibetro.getcrupros.ui.contacts.ContactsVm;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentContactsBinding extends ViewDataBinding {
  public final CoverView coverView;

  public final SwipeRefreshLayout swipeRefreshLayout;

  public final TabLayout tabs;

  public final ViewPager vp;

  protected ContactsVm mViewModel;

  protected FragmentContactsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoverView coverView, SwipeRefreshLayout swipeRefreshLayout, TabLayout tabs, ViewPager vp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverView = coverView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabs = tabs;
    this.vp = vp;
  }
}
