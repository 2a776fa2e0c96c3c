package com.mibetro.getcrupros.ui.settings.notification;

/**
 * The module that declares what should be the key used for the specific {@link NotificationVm}.
 */
public final class NotificationVm_HiltModules$KeyModule {
  /**
   * This key string is the fully qualified class name of NotificationVm and must stay in step with
   * that class's name.
   */
  public static String provide() {
    return "com.mibetro.getcrupros.ui.settings.notification.NotificationVm";
  }
}
