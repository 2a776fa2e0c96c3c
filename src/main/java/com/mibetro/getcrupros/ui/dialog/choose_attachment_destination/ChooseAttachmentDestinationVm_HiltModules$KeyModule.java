/*
 * Returns the package-qualified name of ChooseAttachmentDestinationVm as a constant string key.
 */
package com.mibetro.getcrupros.ui.dialog.choose_attachment_destination;

public final class ChooseAttachmentDestinationVm_HiltModules$KeyModule {
  public static String provide() {
    return "com.mibetro.getcrupros.ui.dialog.choose_attachment_destination.ChooseAttachmentDestinationVm";
  }
}
