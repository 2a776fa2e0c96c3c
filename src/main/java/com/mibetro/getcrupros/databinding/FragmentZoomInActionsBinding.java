/*
 * Abstract base for a zoom-in actions layout: it holds three check boxes and three LinearLayout
 * items, plus the ZoomInActionsVm variable that a subclass binds.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.mibetro.getcrupros.ui.settings.zoom.ZoomInActionsVm;

public abstract class FragmentZoomInActionsBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox allWOCheckBox;

  @NonNull
  public final LinearLayout allWOItem;

  @NonNull
  public final CheckBox extremeWOCheckBox;

  @NonNull
  public final LinearLayout extremeWOItem;

  @NonNull
  public final CheckBox zoomInActionCheckBox;

  @NonNull
  public final LinearLayout zoomInActionItem;

  /**
   * Marked Bindable so notifyPropertyChanged can report a new view model; it stays null until one
   * is set.
   */
  @Bindable
  protected ZoomInActionsVm mViewModel;

  /**
   * The views arrive already cast from a subclass's bindings array and are stored once in final
   * fields.
   */
  protected FragmentZoomInActionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox allWOCheckBox, LinearLayout allWOItem,
      CheckBox extremeWOCheckBox, LinearLayout extremeWOItem, CheckBox zoomInActionCheckBox,
      LinearLayout zoomInActionItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allWOCheckBox = allWOCheckBox;
    this.allWOItem = allWOItem;
    this.extremeWOCheckBox = extremeWOCheckBox;
    this.extremeWOItem = extremeWOItem;
    this.zoomInActionCheckBox = zoomInActionCheckBox;
    this.zoomInActionItem = zoomInActionItem;
  }
}
