/*
 * Declares the injection entry point for CombinePdfFragment inside the fragment component;
 * Hilt_CombinePdfFragment.inject() casts its component to this interface and calls
 * injectCombinePdfFragment.
 */
package com.mibetro.common.settings.combine_pdf;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CombinePdfFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface CombinePdfFragment_GeneratedInjector {
  void injectCombinePdfFragment(CombinePdfFragment combinePdfFragment);
}
