/*
 * Declares the method that injects dependencies into a BaseActivity instance.
 */
package com.mibetro.common.activity;

public interface BaseActivity_GeneratedInjector {
  void injectBaseActivity(BaseActivity baseActivity);
}
