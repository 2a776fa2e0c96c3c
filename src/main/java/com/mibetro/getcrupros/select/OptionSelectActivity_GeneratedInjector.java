/*
 * Entry point installed in the activity component; Hilt_OptionSelectActivity casts the component
 * to this interface and hands the activity to injectOptionSelectActivity.
 */
package com.mibetro.getcrupros.select;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = OptionSelectActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface OptionSelectActivity_GeneratedInjector {
  void injectOptionSelectActivity(OptionSelectActivity optionSelectActivity);
}
