package com.mibetro.getcrupros.scoring.feedbacks;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = FeedbacksActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface FeedbacksActivity_GeneratedInjector {
  void injectFeedbacksActivity(FeedbacksActivity feedbacksActivity);
}
