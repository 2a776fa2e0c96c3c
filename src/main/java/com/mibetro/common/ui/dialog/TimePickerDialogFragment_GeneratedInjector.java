/*
 * Declares the injection entry point a Hilt component implements for TimePickerDialogFragment.
 */
package com.mibetro.common.ui.dialog;

public interface TimePickerDialogFragment_GeneratedInjector {
  void injectTimePickerDialogFragment(TimePickerDialogFragment timePickerDialogFragment);
}
