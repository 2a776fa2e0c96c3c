/*
 * Static setters that write the network state provider and the media store manager straight into a
 * GalleryActivity's fields; the network provider lands in the field named networkUtil.
 */
package com.mibetro.common.ui.gallery;

import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.media.util.MediaStoreManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GalleryActivity_MembersInjector {
  public static void injectNetworkUtil(GalleryActivity instance, NetworkStateProvider networkUtil) {
    instance.networkUtil = networkUtil;
  }

  public static void injectMediaStoreManager(GalleryActivity instance,
      MediaStoreManager mediaStoreManager) {
    instance.mediaStoreManager = mediaStoreManager;
  }
}
