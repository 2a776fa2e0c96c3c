/*
 * Declares the one call that injects dependencies into a LocalEmbeddedHtmlActivity.
 */
package com.mibetro.common.activity;

public interface LocalEmbeddedHtmlActivity_GeneratedInjector {
  void injectLocalEmbeddedHtmlActivity(LocalEmbeddedHtmlActivity localEmbeddedHtmlActivity);
}
