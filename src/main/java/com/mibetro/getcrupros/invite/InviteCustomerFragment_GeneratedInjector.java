package com.mibetro.getcrupros.invite;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = InviteCustomerFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface InviteCustomerFragment_GeneratedInjector {
  void injectInviteCustomerFragment(InviteCustomerFragment inviteCustomerFragment);
}
