/*
 * Hilt entry point, installed in the fragment component, declaring the method that fills the
 * @Inject fields of an AudienceHintDialogFragment, such as its Prefs; the originating element
 * links it to that class.
 */
package com.mibetro.getcrupros.ui.dialog;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AudienceHintDialogFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AudienceHintDialogFragment_GeneratedInjector {
  void injectAudienceHintDialogFragment(AudienceHintDialogFragment audienceHintDialogFragment);
}
