/*
 * Declares the injection method that supplies the dependencies of a
 * BaseCustomHeaderDialogFragment.
 */
package com.mibetro.common.ui.dialog;

public interface BaseCustomHeaderDialogFragment_GeneratedInjector {
  void injectBaseCustomHeaderDialogFragment(
      BaseCustomHeaderDialogFragment baseCustomHeaderDialogFragment);
}
