/*
 * Runs field injection once for GeofencingAutostartPromptDialog. inject() gets the component
 * through a cast to GeneratedComponentManagerHolder, which only works if an ancestor class
 * implements it. It then passes this to the dialog's own injector.
 */
package com.mibetro.getcrupros.geofencing;

import com.mibetro.common.ui.dialog.BaseCustomHeaderDialogFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects GeofencingAutostartPromptDialog when the Hilt root above it attaches; the root owns the fragment
 * component and calls this override of inject().
 */
public abstract class Hilt_GeofencingAutostartPromptDialog extends BaseCustomHeaderDialogFragment {
  private boolean injected = false;

  Hilt_GeofencingAutostartPromptDialog() {
    super();
  }

  @Override
  protected void inject() {
    // The flag makes repeated calls a no-op, so fields are injected at most once per instance.
    if (!injected) {
      injected = true;
      ((GeofencingAutostartPromptDialog_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectGeofencingAutostartPromptDialog(UnsafeCasts.<GeofencingAutostartPromptDialog>unsafeCast(this));
    }
  }
}
