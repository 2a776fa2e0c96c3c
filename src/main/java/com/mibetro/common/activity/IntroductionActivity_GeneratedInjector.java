/*
 * Declares the single call that injects an IntroductionActivity's dependencies.
 */
package com.mibetro.common.activity;

public interface IntroductionActivity_GeneratedInjector {
  void injectIntroductionActivity(IntroductionActivity introductionActivity);
}
