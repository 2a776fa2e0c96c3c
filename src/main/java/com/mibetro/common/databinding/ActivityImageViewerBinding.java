/*
 * Declares the binding for the image viewer layout: direct references to its cover and image views
 * and the ImageViewerVm it shows. setViewModel is left abstract for the implementing class.
 */
package com.mibetro.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mibetro.common.ui.CoverView;
import com.mibetro.common.ui.TouchImageView;
import com.mibetro.common.ui.image_viewer.ImageViewerVm;

public abstract class ActivityImageViewerBinding extends ViewDataBinding {
  @NonNull
  public final CoverView cover;

  @NonNull
  public final TouchImageView image;

  /**
   * Set through setViewModel and read when the bindings run.
   */
  protected ImageViewerVm mViewModel;

  protected ActivityImageViewerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoverView cover, TouchImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cover = cover;
    this.image = image;
  }

  public abstract void setViewModel(@Nullable ImageViewerVm viewModel);
}
