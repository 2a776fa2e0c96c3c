package com.mibetro.getcrupros.scoring;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ScoreFeedbackFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ScoreFeedbackFragment_GeneratedInjector {
  void injectScoreFeedbackFragment(ScoreFeedbackFragment scoreFeedbackFragment);
}
