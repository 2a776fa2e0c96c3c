/*
 * Declares one method that takes a WonBotActivity to inject into.
 */
package com.mibetro.getcrupros;

public interface WonBotActivity_GeneratedInjector {
  void injectWonBotActivity(WonBotActivity wonBotActivity);
}
