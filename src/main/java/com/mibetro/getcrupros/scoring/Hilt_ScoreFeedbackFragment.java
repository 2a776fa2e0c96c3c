/*
 * Runs ScoreFeedbackFragment's member injection at most once, reaching the fragment component by
 * casting itself to GeneratedComponentManagerHolder, which some ancestor of ScoreFragment must
 * implement or the cast throws.
 */
package com.mibetro.getcrupros.scoring;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects ScoreFeedbackFragment when the Hilt root above it attaches; the root owns the fragment
 * component and calls this override of inject().
 */
public abstract class Hilt_ScoreFeedbackFragment extends ScoreFragment {
  private boolean injected = false;

  Hilt_ScoreFeedbackFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag is set before the injector call, so a later attach skips injection even if the
    // first run threw.
    if (!injected) {
      injected = true;
      ((ScoreFeedbackFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectScoreFeedbackFragment(UnsafeCasts.<ScoreFeedbackFragment>unsafeCast(this));
    }
  }
}
