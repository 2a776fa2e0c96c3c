/*
 * Declares a settings layout's checkbox and header views, plus the SaveToGalleryVm that a subclass
 * uses to bind the checkbox's checked state and click.
 */
package com.mibetro.common.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.mibetro.common.settings.save_to_gallery.SaveToGalleryVm;

public abstract class FragmentSaveToGalleryBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final LinearLayout header;

  protected SaveToGalleryVm mViewModel;

  protected FragmentSaveToGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkbox, LinearLayout header) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.header = header;
  }
}
