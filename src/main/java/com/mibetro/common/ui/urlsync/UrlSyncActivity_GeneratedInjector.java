/*
 * Declares the hook the component uses to inject fields into UrlSyncActivity.
 */
package com.mibetro.common.ui.urlsync;

public interface UrlSyncActivity_GeneratedInjector {
    void injectUrlSyncActivity(UrlSyncActivity urlSyncActivity);
}
