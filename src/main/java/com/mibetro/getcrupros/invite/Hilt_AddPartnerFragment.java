/*
 * Runs AddPartnerFragment's member injection at most once, reaching the fragment component by
 * casting itself to GeneratedComponentManagerHolder, which some ancestor must implement or the
 * cast throws ClassCastException.
 */
package com.mibetro.getcrupros.invite;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects AddPartnerFragment when the Hilt root above it attaches; the root owns the fragment
 * component and calls this override of inject().
 */
public abstract class Hilt_AddPartnerFragment extends AbsInviteFragment {
  private boolean injected = false;

  Hilt_AddPartnerFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag is set before the injector call, so a later attach skips injection even if the
    // first run threw.
    if (!injected) {
      injected = true;
      ((AddPartnerFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectAddPartnerFragment(UnsafeCasts.<AddPartnerFragment>unsafeCast(this));
    }
  }
}
