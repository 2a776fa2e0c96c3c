/*
 * Entry point installed in the fragment component: that component implements this interface, so
 * code holding it can call injectInviteProFragment to fill InviteProFragment's @Inject fields.
 */
package com.mibetro.getcrupros.invite;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = InviteProFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface InviteProFragment_GeneratedInjector {
  void injectInviteProFragment(InviteProFragment inviteProFragment);
}
