/*
 * Entry point installed in the fragment component: Hilt_FeedbacksFragment casts its component to
 * this interface and calls injectFeedbacksFragment once, when the fragment attaches.
 */
package com.mibetro.getcrupros.scoring.feedbacks;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = FeedbacksFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface FeedbacksFragment_GeneratedInjector {
  void injectFeedbacksFragment(FeedbacksFragment feedbacksFragment);
}
