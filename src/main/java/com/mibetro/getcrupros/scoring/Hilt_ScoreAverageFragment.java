/*
 * Runs ScoreAverageFragment's member injection at most once, reaching the fragment component by
 * casting itself to GeneratedComponentManagerHolder, which some ancestor of ScoreFragment must
 * implement or the cast throws.
 */
package com.mibetro.getcrupros.scoring;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects ScoreAverageFragment when the Hilt root above it attaches; the root owns the fragment
 * component and calls this override of inject().
 */
public abstract class Hilt_ScoreAverageFragment extends ScoreFragment {
  private boolean injected = false;

  Hilt_ScoreAverageFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag is set before the injector call, so a later attach skips injection even if the
    // first run threw.
    if (!injected) {
      injected = true;
      ((ScoreAverageFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectScoreAverageFragment(UnsafeCasts.<ScoreAverageFragment>unsafeCast(this));
    }
  }
}
