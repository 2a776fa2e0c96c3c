package com.mibetro.getcrupros.ui.contacts;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.mibetro.common.base.BaseVm;
import com.mibetro.common.base.MvvmActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Root of the Hilt chain for MainContactsActivity: owns the activity component and injects on the first
 * context-available callback, before onCreate of the subclasses reads injected fields.
 */
public abstract class Hilt_MainContactsActivity<BindingType extends ViewDataBinding, Vm extends BaseVm> extends MvvmActivity<BindingType, Vm> implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_MainContactsActivity() {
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
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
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
      injected = true;
      ((MainContactsActivity_GeneratedInjector) this.generatedComponent()).injectMainContactsActivity(UnsafeCasts.<MainContactsActivity>unsafeCast(this));
    }
  }

  /**
   * View models of this activity come from the Hilt view-model component, so @HiltViewModel
   * constructors get their dependencies.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
