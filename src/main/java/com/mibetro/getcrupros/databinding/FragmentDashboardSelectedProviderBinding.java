/*
 * Holds the views of the dashboard selected-provider layout, the provider name text, a predefined
 * filter cell, the selector container and the spinner arrow, as final public references set by the
 * constructor. It also holds the protected view-model slot that the concrete binding sets and
 * reads.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.mibetro.getcrupros.ui.dashboard.selected_provider.DashboardSelectedProviderVm;
import com.mibetro.getcrupros.ui.dashboard.wos.widget.PredefinedFilterCell;

public abstract class FragmentDashboardSelectedProviderBinding extends ViewDataBinding {
  public final TextView currentProvider;

  public final PredefinedFilterCell openCruChats;

  public final LinearLayout selectorContainer;

  public final AppCompatImageView spinnerArrow;

  protected DashboardSelectedProviderVm mViewModel;

  protected FragmentDashboardSelectedProviderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView currentProvider, PredefinedFilterCell openCruChats,
      LinearLayout selectorContainer, AppCompatImageView spinnerArrow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentProvider = currentProvider;
    this.openCruChats = openCruChats;
    this.selectorContainer = selectorContainer;
    this.spinnerArrow = spinnerArrow;
  }
}
