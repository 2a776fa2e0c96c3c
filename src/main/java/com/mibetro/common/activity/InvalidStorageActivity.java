/*
 * Shows a fixed invalid-storage screen titled with the app-specific name. It logs start and stop
 * at error level through Timber, and treats back as closing the whole app through
 * ErrorDialogHandler.closeApp.
 */
package com.mibetro.common.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.mibetro.common.R;
import com.mibetro.common.error.ErrorDialogHandler;

import timber.log.Timber;

public class InvalidStorageActivity
    extends Hilt_InvalidStorageActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_invalid_storage);
    setCustomTitle(R.string.app_name_specific);
  }

  @Override
  public void onStart() {
    super.onStart();
    Timber.e("onStart()");
  }

  @Override
  public void onStop() {
    super.onStop();
    Timber.e("onStop()");
  }

  // back closes the whole app
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        ErrorDialogHandler.closeApp(this);
        // Returning true keeps the superclass from handling the same back press after the app is
        // closed.
        return true;
    }

    return super.onKeyUp(keyCode, event);
  }
}
