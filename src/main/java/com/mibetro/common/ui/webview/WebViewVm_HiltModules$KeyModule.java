/*
 * Supplies the fully qualified WebViewVm class name as a string key.
 */
package com.mibetro.common.ui.webview;

public final class WebViewVm_HiltModules$KeyModule {
  public static String provide() {
    return "com.mibetro.common.ui.webview.WebViewVm";
  }
}
