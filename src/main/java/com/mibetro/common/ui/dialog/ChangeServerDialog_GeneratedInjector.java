/*
 * Declares the injection method that supplies the dependencies of a ChangeServerDialog.
 */
package com.mibetro.common.ui.dialog;

public interface ChangeServerDialog_GeneratedInjector {
  void injectChangeServerDialog(ChangeServerDialog changeServerDialog);
}
