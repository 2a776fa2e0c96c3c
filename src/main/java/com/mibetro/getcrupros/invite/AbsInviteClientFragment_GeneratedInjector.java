/*
 * Declares how the dependency graph injects an AbsInviteClientFragment.
 */
package com.mibetro.getcrupros.invite;

public interface AbsInviteClientFragment_GeneratedInjector {
  void injectAbsInviteClientFragment(AbsInviteClientFragment absInviteClientFragment);
}
