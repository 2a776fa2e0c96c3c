/*
 * Sets a HelpActivity's dialUseCase field to the given DialUseCase with one static call.
 */
package com.mibetro.common.activity;

import com.mibetro.domain.usecase.DialUseCase;

public final class HelpActivity_MembersInjector {

  public static void injectDialUseCase(HelpActivity instance, DialUseCase dialUseCase) {
    instance.dialUseCase = dialUseCase;
  }
}
