package com.mibetro.getcrupros.scoring;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ScoringActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ScoringActivity_GeneratedInjector {
  void injectScoringActivity(ScoringActivity scoringActivity);
}
