package com.mibetro.getcrupros.ui.cruchats.filter.edit;

/**
 * Provides the key string under which {@link
 * com.mibetro.getcrupros.ui.cruchats.filter.edit.EditFilterVm} is registered.
 */
public final class EditFilterVm_HiltModules$KeyModule {
  /**
   * The fully qualified EditFilterVm class name, used as the map key for this ViewModel.
   */
  public static String provide() {
    return "com.mibetro.getcrupros.ui.cruchats.filter.edit.EditFilterVm";
  }
}
