/*
 * Exposes the invite layout's CoverView, TabLayout and ViewPager, plus an InviteVm slot. All three
 * views are final and set once by the subclass constructor, which also drives coverView from the
 * view model.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.mibetro.common.ui.CoverView;
import com.mibetro.getcrupros.ui.invite.InviteVm;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentInviteBinding extends ViewDataBinding {
  @NonNull
  public final CoverView coverView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager vp;

  protected InviteVm mViewModel;

  protected FragmentInviteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoverView coverView, TabLayout tabs, ViewPager vp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverView = coverView;
    this.tabs = tabs;
    this.vp = vp;
  }
}
