/*
 * Declares the one call that injects a LocalRawHtmlActivity's dependencies.
 */
package com.mibetro.common.activity;

public interface LocalRawHtmlActivity_GeneratedInjector {
  void injectLocalRawHtmlActivity(LocalRawHtmlActivity localRawHtmlActivity);
}
