/*
 * Hilt entry point that lets the fragment component inject DownloadFileDialog's fields; it is
 * installed in FragmentComponent and tied to that class.
 */
package com.mibetro.common.ui.dialog;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DownloadFileDialog.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DownloadFileDialog_GeneratedInjector {
  void injectDownloadFileDialog(DownloadFileDialog downloadFileDialog);
}
