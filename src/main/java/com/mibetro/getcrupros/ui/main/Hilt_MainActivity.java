/*
 * Wires MainActivity into Hilt on top of BaseMainActivity. The constructor registers a
 * context-available listener, and when the activity's context becomes available that listener
 * calls inject(), which fetches the injector from the activity component built lazily by
 * componentManager().
 */
package com.mibetro.getcrupros.ui.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.mibetro.common.ui.main.BaseMainActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Root of the Hilt chain for MainActivity: owns the activity component and injects on the first
 * context-available callback, before onCreate of the subclasses reads injected fields.
 */
public abstract class Hilt_MainActivity<BindingType extends ViewDataBinding> extends BaseMainActivity<BindingType> implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_MainActivity() {
    super();
    // Registered in the constructor so the listener is in place before any lifecycle callback can
    // fire.
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // Guarded by the injected flag, so a second context-available callback does not inject
        // again.
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked creation: volatile read first, then a recheck under the private lock so
    // racing callers share one manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Subclasses' Hilt_ classes override this with their own injector, which also fills the fields
   * of this class; the flag keeps injection to one run.
   */
  protected void inject() {
    if (!injected) {
      // Set before the injector call, so a failing or re-entrant call is not retried.
      injected = true;
      ((MainActivity_GeneratedInjector) this.generatedComponent()).injectMainActivity(UnsafeCasts.<MainActivity>unsafeCast(this));
    }
  }

  /**
   * View models of this activity come from the Hilt view-model component, so @HiltViewModel
   * constructors get their dependencies.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Uses the activity factory helper, with the superclass factory as delegate for view models
    // not marked @HiltViewModel.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
