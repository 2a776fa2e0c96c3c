/*
 * Declares the method that injects dependencies into a BaseActionBarActivity instance.
 */
package com.mibetro.common.activity;

public interface BaseActionBarActivity_GeneratedInjector {
  void injectBaseActionBarActivity(BaseActionBarActivity baseActionBarActivity);
}
