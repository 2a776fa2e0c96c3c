/*
 * One-time injection step of the dialog: the first inject() call marks the dialog injected, reads
 * the component from this as a GeneratedComponentManagerHolder and passes the dialog to
 * OptionsSelectDialog_GeneratedInjector; every later call returns at once.
 */
package com.mibetro.getcrupros.select;

import com.mibetro.common.ui.dialog.BaseCustomHeaderDialogFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects OptionsSelectDialog when the Hilt root above it attaches; the root owns the fragment
 * component and calls this override of inject().
 */
public abstract class Hilt_OptionsSelectDialog extends BaseCustomHeaderDialogFragment {
  private boolean injected = false;

  Hilt_OptionsSelectDialog() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((OptionsSelectDialog_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectOptionsSelectDialog(UnsafeCasts.<OptionsSelectDialog>unsafeCast(this));
    }
  }
}
