/*
 * Base activity that fills ImageViewerActivity's dependencies through Dagger Hilt once a context
 * becomes available. The constructor registers a context-available listener that calls inject. The
 * injected flag makes any later call return at once, so the fields are set a single time.
 */
package com.mibetro.common.ui.image_viewer;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.mibetro.common.activity.BaseActionBarActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ImageViewerActivity extends BaseActionBarActivity {
  private boolean injected = false;

  Hilt_ImageViewerActivity() {
    super();

    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // Guard stops repeat context callbacks from injecting a second time.
    if (injected) {
      return;
    }
    injected = true;
    ((ImageViewerActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectImageViewerActivity(UnsafeCasts.<ImageViewerActivity>unsafeCast(this));
  }
}
