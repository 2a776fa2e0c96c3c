/*
 * Declares the single method that injects dependencies into a TransitionsJobIntentService.
 */
package com.mibetro.getcrupros.geofencing;

public interface TransitionsJobIntentService_GeneratedInjector {
  void injectTransitionsJobIntentService(TransitionsJobIntentService transitionsJobIntentService);
}
