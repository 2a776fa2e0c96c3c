/*
 * Supplies inject() for AudienceHintDialogFragment, reaching the component through the holder
 * interface, which a superclass must implement or the cast fails.
 */
package com.mibetro.getcrupros.ui.dialog;

import com.mibetro.common.ui.dialog.BaseCustomHeaderDialogFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects AudienceHintDialogFragment when the Hilt root above it attaches; the root owns the fragment
 * component and calls this override of inject().
 */
public abstract class Hilt_AudienceHintDialogFragment extends BaseCustomHeaderDialogFragment {
  private boolean injected = false;

  Hilt_AudienceHintDialogFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag is set before injecting, so a repeated call from the root's attach handling does
    // nothing.
    if (!injected) {
      injected = true;
      ((AudienceHintDialogFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectAudienceHintDialogFragment(UnsafeCasts.<AudienceHintDialogFragment>unsafeCast(this));
    }
  }
}
