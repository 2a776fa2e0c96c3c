/*
 * Exposes the ChooseAttachmentDestinationVm key string as a javax.inject Provider, where get
 * simply delegates to the static provide.
 */
package com.mibetro.getcrupros.ui.dialog.choose_attachment_destination;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChooseAttachmentDestinationVm_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module returns null and otherwise passes the string
    // through.
    return Preconditions.checkNotNullFromProvides(ChooseAttachmentDestinationVm_HiltModules$KeyModule.provide());
  }
}
