/*
 * Supplies inject() for VisitSelectionDialogFragment; the component is reached by casting this to
 * GeneratedComponentManagerHolder, which only works if a superclass implements it.
 */
package com.mibetro.getcrupros.ui.dialog;

import com.mibetro.common.ui.dialog.BaseCustomHeaderDialogFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects VisitSelectionDialogFragment when the Hilt root above it attaches; the root owns the fragment
 * component and calls this override of inject().
 */
public abstract class Hilt_VisitSelectionDialogFragment extends BaseCustomHeaderDialogFragment {
  private boolean injected = false;

  Hilt_VisitSelectionDialogFragment() {
    super();
  }

  @Override
  protected void inject() {
    // Checked and set before the injector runs, so if the root calls inject() again on a repeated
    // attach nothing is injected twice.
    if (!injected) {
      injected = true;
      ((VisitSelectionDialogFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectVisitSelectionDialogFragment(UnsafeCasts.<VisitSelectionDialogFragment>unsafeCast(this));
    }
  }
}
