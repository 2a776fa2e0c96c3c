/*
 * Declares a Hilt entry point in the activity component, whose single method injects the fields of
 * VisitScheduleActivity.
 */
package com.mibetro.getcrupros;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = VisitScheduleActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface VisitScheduleActivity_GeneratedInjector {
  void injectVisitScheduleActivity(VisitScheduleActivity activity);
}
