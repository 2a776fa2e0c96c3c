/*
 * Fills HintDialogFragment's fields through the component of whichever ancestor implements
 * GeneratedComponentManagerHolder. This class itself owns no component.
 */
package com.mibetro.common.dialog;

import com.mibetro.common.ui.dialog.BaseCustomHeaderDialogFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects HintDialogFragment when the Hilt root above it attaches; the root owns the fragment
 * component and calls this override of inject().
 */
public abstract class Hilt_HintDialogFragment extends BaseCustomHeaderDialogFragment {
  /**
   * Keeps injection to one run even if the ancestor calls inject() again on a repeated attach.
   */
  private boolean injected = false;

  Hilt_HintDialogFragment() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((HintDialogFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectHintDialogFragment(UnsafeCasts.<HintDialogFragment>unsafeCast(this));
    }
  }
}
