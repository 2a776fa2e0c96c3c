/*
 * Hilt_ChangeCountryFragment.inject() casts the fragment component to this interface and calls its
 * one method to fill ChangeCountryFragment's injected fields.
 */
package com.mibetro.common.settings.change_country;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ChangeCountryFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ChangeCountryFragment_GeneratedInjector {
  void injectChangeCountryFragment(ChangeCountryFragment changeCountryFragment);
}
