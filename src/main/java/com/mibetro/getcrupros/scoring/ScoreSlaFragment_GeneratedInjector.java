package com.mibetro.getcrupros.scoring;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ScoreSlaFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ScoreSlaFragment_GeneratedInjector {
  void injectScoreSlaFragment(ScoreSlaFragment scoreSlaFragment);
}
