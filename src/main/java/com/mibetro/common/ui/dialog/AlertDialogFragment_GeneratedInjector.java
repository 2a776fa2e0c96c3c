/*
 * Declares the injection method that supplies the dependencies of an AlertDialogFragment.
 */
package com.mibetro.common.ui.dialog;

public interface AlertDialogFragment_GeneratedInjector {
  void injectAlertDialogFragment(AlertDialogFragment alertDialogFragment);
}
