/*
 * Declares one method that injects dependencies into a given GetCruProsApplication.
 */
package com.mibetro.getcrupros;

public interface GetCruProsApplication_GeneratedInjector {
  void injectGetCruProsApplication(GetCruProsApplication getCruProsApplication);
}
