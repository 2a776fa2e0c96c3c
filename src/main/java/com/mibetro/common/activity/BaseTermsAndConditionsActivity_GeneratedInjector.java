/*
 * Declares a single void method that takes a BaseTermsAndConditionsActivity instance.
 */
package com.mibetro.common.activity;

public interface BaseTermsAndConditionsActivity_GeneratedInjector {
  void injectBaseTermsAndConditionsActivity(BaseTermsAndConditionsActivity baseTermsAndConditionsActivity);
}
