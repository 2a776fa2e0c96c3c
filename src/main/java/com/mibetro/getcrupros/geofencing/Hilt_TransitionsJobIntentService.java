/*
 * Gives TransitionsJobIntentService its dependencies before any work runs. It lazily creates one
 * ServiceComponentManager, reads the service component from it, and injects through that
 * component's injector. onCreate calls inject() before the superclass sets the service up.
 */
package com.mibetro.getcrupros.geofencing;

import androidx.core.app.JobIntentService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Root of the Hilt chain for TransitionsJobIntentService: owns the service component and injects in onCreate.
 */
public abstract class Hilt_TransitionsJobIntentService extends JobIntentService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, so injected fields are already set for anything the
    // superclass starts from onCreate.
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // This is double-checked locking on a volatile field. Most calls skip the lock, and two
    // threads racing on the first call still create only one manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // A second call, for example through an override that calls up, does nothing, so the component
    // injects once.
    if (!injected) {
      injected = true;
      ((TransitionsJobIntentService_GeneratedInjector) this.generatedComponent()).injectTransitionsJobIntentService(UnsafeCasts.<TransitionsJobIntentService>unsafeCast(this));
    }
  }
}
