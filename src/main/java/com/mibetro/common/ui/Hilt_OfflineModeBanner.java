/*
 * The lazily built ViewComponentManager supplies the component that inject() casts to the
 * OfflineModeBanner injector; the injected flag keeps that to one call per instance.
 */
package com.mibetro.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Root of the Hilt chain for the view OfflineModeBanner: injects in the constructor from a view
 * component under the hosting Hilt activity.
 */
public abstract class Hilt_OfflineModeBanner extends LinearLayout implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  private boolean injected;

  Hilt_OfflineModeBanner(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Runs inside the superclass constructor chain of the subclass, so its fields are filled
    // before the subclass constructor body; subclass field initializers run later and would
    // overwrite them.
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ViewComponentManager createComponentManager() {
    // false: the component comes from the activity side, so fragment-scoped bindings are not
    // offered to this view.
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
      injected = true;
      ((OfflineModeBanner_GeneratedInjector) this.generatedComponent()).injectOfflineModeBanner(UnsafeCasts.<OfflineModeBanner>unsafeCast(this));
    }
  }
}
