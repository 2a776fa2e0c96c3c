/*
 * A Hilt component implements this single method to inject MainActivity's fields.
 */
package com.mibetro.getcrupros.ui.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
