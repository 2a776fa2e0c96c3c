/*
 * Base activity that triggers field injection for DocumentsActivity as soon as a context becomes
 * available. The constructor registers the listener. inject casts the activity to its component
 * holder, gets the component as a DocumentsActivity_GeneratedInjector, and injects the activity
 * into itself.
 */
package com.mibetro.getcrupros.documents;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.mibetro.common.activity.BaseActionBarActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DocumentsActivity extends BaseActionBarActivity {
  private boolean injected = false;

  Hilt_DocumentsActivity() {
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
    // The flag makes any call after the first do nothing, so fields are injected once even if
    // inject runs again.
    if (!injected) {
      injected = true;
      ((DocumentsActivity_GeneratedInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent()).injectDocumentsActivity(UnsafeCasts.<DocumentsActivity>unsafeCast(this));
    }
  }
}
