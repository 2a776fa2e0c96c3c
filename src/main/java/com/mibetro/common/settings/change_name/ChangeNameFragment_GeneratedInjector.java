/*
 * Hilt's fragment component implements this entry point, and the fragment's inject() calls it to
 * fill ChangeNameFragment's injected fields.
 */
package com.mibetro.common.settings.change_name;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ChangeNameFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ChangeNameFragment_GeneratedInjector {
  void injectChangeNameFragment(ChangeNameFragment changeNameFragment);
}
