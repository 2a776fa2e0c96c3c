/*
 * Injection method ActivityC extends so Hilt can fill HelpActivity's fields.
 */
package com.mibetro.getcrupros;

public interface HelpActivity_GeneratedInjector {
  void injectHelpActivity(HelpActivity helpActivity);
}
