/*
 * Declares the method through which Hilt injects dependencies into an EditFilterFragment.
 */
package com.mibetro.getcrupros.ui.cruchats.filter.edit;

public interface EditFilterFragment_GeneratedInjector {
  void injectEditFilterFragment(EditFilterFragment editFilterFragment);
}
