/*
 * Declares the method that injects dependencies into a HelpActivity instance.
 */
package com.mibetro.common.activity;

public interface HelpActivity_GeneratedInjector {
  void injectHelpActivity(HelpActivity helpActivity);
}
