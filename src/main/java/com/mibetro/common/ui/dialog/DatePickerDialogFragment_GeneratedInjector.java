/*
 * Declares the injection method that supplies the dependencies of a DatePickerDialogFragment.
 */
package com.mibetro.common.ui.dialog;

public interface DatePickerDialogFragment_GeneratedInjector {
  void injectDatePickerDialogFragment(DatePickerDialogFragment datePickerDialogFragment);
}
