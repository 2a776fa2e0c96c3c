/*
 * Declares how the dependency graph injects an AbsInviteFragment.
 */
package com.mibetro.getcrupros.invite;

public interface AbsInviteFragment_GeneratedInjector {
  void injectAbsInviteFragment(AbsInviteFragment absInviteFragment);
}
