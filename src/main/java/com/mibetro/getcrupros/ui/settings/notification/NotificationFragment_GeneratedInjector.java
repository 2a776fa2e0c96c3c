/*
 * Declares a single method that receives a NotificationFragment for member injection.
 */
package com.mibetro.getcrupros.ui.settings.notification;

public interface NotificationFragment_GeneratedInjector {
  void injectNotificationFragment(NotificationFragment notificationFragment);
}
