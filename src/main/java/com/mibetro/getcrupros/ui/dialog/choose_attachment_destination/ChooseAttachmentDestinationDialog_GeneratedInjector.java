/*
 * Declares the single method a Hilt component implements to inject the fields of a
 * ChooseAttachmentDestinationDialog.
 */
package com.mibetro.getcrupros.ui.dialog.choose_attachment_destination;

public interface ChooseAttachmentDestinationDialog_GeneratedInjector {
  void injectChooseAttachmentDestinationDialog(
      ChooseAttachmentDestinationDialog chooseAttachmentDestinationDialog);
}
