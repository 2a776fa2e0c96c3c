/*
 * Runs InviteCustomerFragment's member injection at most once, reaching the fragment component by
 * casting itself to GeneratedComponentManagerHolder, which some ancestor of
 * AbsInviteClientFragment must implement or the cast fails.
 */
package com.mibetro.getcrupros.invite;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects InviteCustomerFragment when the Hilt root above it attaches; the root owns the fragment
 * component and calls this override of inject().
 */
public abstract class Hilt_InviteCustomerFragment extends AbsInviteClientFragment {
  private boolean injected = false;

  Hilt_InviteCustomerFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag is set before the injector call, so a later attach skips injection even if the
    // first run threw.
    if (!injected) {
      injected = true;
      ((InviteCustomerFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectInviteCustomerFragment(UnsafeCasts.<InviteCustomerFragment>unsafeCast(this));
    }
  }
}
