/*
 * Hilt entry point, installed in the fragment component, declaring the method that injects
 * dependencies into a VisitSelectionDialogFragment; the originating element links it to that
 * class.
 */
package com.mibetro.getcrupros.ui.dialog;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = VisitSelectionDialogFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface VisitSelectionDialogFragment_GeneratedInjector {
  void injectVisitSelectionDialogFragment(VisitSelectionDialogFragment visitSelectionDialogFragment);
}
