/*
 * Provider for the WebViewVm key: get() and the static provide() both return the module's
 * class-name string after a not-null check.
 */
package com.mibetro.common.ui.webview;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebViewVm_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(WebViewVm_HiltModules$KeyModule.provide());
  }
}
