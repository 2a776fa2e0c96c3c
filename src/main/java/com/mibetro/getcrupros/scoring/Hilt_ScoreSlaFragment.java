package com.mibetro.getcrupros.scoring;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects ScoreSlaFragment when the Hilt root above it attaches; the root owns the fragment
 * component and calls this override of inject().
 */
public abstract class Hilt_ScoreSlaFragment extends ScoreFragment {
  private boolean injected = false;

  Hilt_ScoreSlaFragment() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ScoreSlaFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectScoreSlaFragment(UnsafeCasts.<ScoreSlaFragment>unsafeCast(this));
    }
  }
}
