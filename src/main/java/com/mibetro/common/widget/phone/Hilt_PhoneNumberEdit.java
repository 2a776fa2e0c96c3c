/*
 * The constructor calls inject right after the LinearLayout is built. That first call creates the
 * component manager, which is then reused for every later component lookup.
 */
package com.mibetro.common.widget.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Root of the Hilt chain for the view PhoneNumberEdit: injects in the constructor from a view
 * component under the hosting Hilt activity.
 */
public abstract class Hilt_PhoneNumberEdit extends LinearLayout implements GeneratedComponentManagerHolder {
  /**
   * Null until componentManager is first called, which happens during the constructor's inject.
   */
  private ViewComponentManager componentManager;

  private boolean injected;

  Hilt_PhoneNumberEdit(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Subclass field initializers have not run yet at this point, because they run only after this
    // constructor returns.
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ViewComponentManager createComponentManager() {
    // Passing false builds the view's component without fragment bindings.
    return new ViewComponentManager(this, false /* hasFragmentBindings */);
  }

  @Override
  public final ViewComponentManager componentManager() {
    if (componentManager == null) {
      componentManager = createComponentManager();
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a second call does nothing, even after a failed
      // injection.
      injected = true;
      ((PhoneNumberEdit_GeneratedInjector) this.generatedComponent()).injectPhoneNumberEdit(UnsafeCasts.<PhoneNumberEdit>unsafeCast(this));
    }
  }
}
