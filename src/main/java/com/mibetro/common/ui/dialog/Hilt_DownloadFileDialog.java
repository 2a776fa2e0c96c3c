/*
 * Injects DownloadFileDialog's fields once per instance, through the component that
 * Hilt_FilesProgressDialog keeps. This inject() replaces the ancestor's version, so only this
 * injector runs.
 */
package com.mibetro.common.ui.dialog;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects DownloadFileDialog when the Hilt root above it (Hilt_FilesProgressDialog) attaches; the root
 * owns the fragment component and calls this override of inject().
 */
public abstract class Hilt_DownloadFileDialog extends FilesProgressDialog {
  private boolean injected = false;

  Hilt_DownloadFileDialog() {
    super();
  }

  @Override
  protected void inject() {
    // The flag is set before the injector call, so a second attach finds it true and skips.
    if (!injected) {
      injected = true;
      ((DownloadFileDialog_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectDownloadFileDialog(UnsafeCasts.<DownloadFileDialog>unsafeCast(this));
    }
  }
}
