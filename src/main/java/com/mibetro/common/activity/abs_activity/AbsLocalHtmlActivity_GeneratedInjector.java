/*
 * Declares the Hilt entry point, installed in the activity component, through which an
 * AbsLocalHtmlActivity instance receives its @Inject fields when the activity is injected.
 */
package com.mibetro.common.activity.abs_activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AbsLocalHtmlActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AbsLocalHtmlActivity_GeneratedInjector {
  void injectAbsLocalHtmlActivity(AbsLocalHtmlActivity absLocalHtmlActivity);
}
