/*
 * Injects AbsInviteClientFragment fields once. It casts this to GeneratedComponentManagerHolder to
 * reach the component held higher in the hierarchy. It then replaces the parent's inject(), so the
 * client injector runs instead.
 */
package com.mibetro.getcrupros.invite;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects AbsInviteClientFragment when the Hilt root above it attaches; the root owns the fragment
 * component and calls this override of inject().
 */
public abstract class Hilt_AbsInviteClientFragment extends AbsInviteFragment {
  private boolean injected = false;

  Hilt_AbsInviteClientFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag keeps this one-shot. It is separate from the parent's private flag, which stays
    // false.
    if (!injected) {
      injected = true;
      ((AbsInviteClientFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectAbsInviteClientFragment(UnsafeCasts.<AbsInviteClientFragment>unsafeCast(this));
    }
  }
}
