/*
 * Declares the method that injects dependencies into a DeprecatedApiActivity instance.
 */
package com.mibetro.common.activity;

public interface DeprecatedApiActivity_GeneratedInjector {
  void injectDeprecatedApiActivity(DeprecatedApiActivity deprecatedApiActivity);
}
