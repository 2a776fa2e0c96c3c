/*
 * Injects GooglePlayErrorDialogFragment's fields once per instance, through the component returned
 * by generatedComponent(). The instance must therefore be a GeneratedComponentManagerHolder, or
 * the cast throws ClassCastException. This inject() replaces the inherited one.
 */
package com.mibetro.common.ui.dialog;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects GooglePlayErrorDialogFragment when the Hilt root above it attaches; the root owns the fragment
 * component and calls this override of inject().
 */
public abstract class Hilt_GooglePlayErrorDialogFragment extends BaseCustomHeaderDialogFragment {
  private boolean injected = false;

  Hilt_GooglePlayErrorDialogFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag flips before the injector call, so any later inject() call does nothing.
    if (!injected) {
      injected = true;
      ((GooglePlayErrorDialogFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectGooglePlayErrorDialogFragment(UnsafeCasts.<GooglePlayErrorDialogFragment>unsafeCast(this));
    }
  }
}
