/*
 * Abstract base for the geofencing settings binding: it exposes the checkedState check box and the
 * mapContainer view and holds the GeofencingSettingsVm that FragmentSettingsGeofencingBindingImpl
 * sets and binds.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.mibetro.getcrupros.ui.settings.geofencing.GeofencingSettingsVm;

public abstract class FragmentSettingsGeofencingBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkedState;

  @NonNull
  public final View mapContainer;

  /**
   * Written by setViewModel in the subclass.
   */
  @Bindable
  protected GeofencingSettingsVm mViewModel;

  protected FragmentSettingsGeofencingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox checkedState, View mapContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkedState = checkedState;
    this.mapContainer = mapContainer;
  }
}
