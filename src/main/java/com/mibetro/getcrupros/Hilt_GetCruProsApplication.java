/*
 * Holds the application-wide Dagger component. componentManager builds
 * DaggerGetCruProsApplication_HiltComponents_SingletonC through its supplier, generatedComponent()
 * returns that one instance to any caller, and onCreate uses it to inject GetCruProsApplication
 * once.
 */
package com.mibetro.getcrupros;

import com.mibetro.common.base.BaseApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Root of the Hilt graph: builds DaggerGetCruProsApplication_HiltComponents_SingletonC on first
 * use and injects the application in onCreate, before BaseApplication.onCreate runs.
 */
public abstract class Hilt_GetCruProsApplication extends BaseApplication implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The supplier runs only when the component is first requested, and ApplicationContextModule
   * makes this application the context that the graph provides.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerGetCruProsApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_GetCruProsApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    hiltInternalInject();
    // Kept after the injection so BaseApplication.onCreate, and anything it starts, finds the
    // injected members set rather than null.
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // Protected and guarded by the flag, so an extra call, for example from a subclass, never
    // injects twice.
    if (!injected) {
      injected = true;
      ((GetCruProsApplication_GeneratedInjector) generatedComponent()).injectGetCruProsApplication(UnsafeCasts.<GetCruProsApplication>unsafeCast(this));
    }
  }
}
