/*
 * Connects FilterCruChatsFragment, a MenuResSubFragment with binding and view model type
 * parameters, to Hilt. onAttach builds componentContext from the host context and then calls
 * inject. inject gets the component through generatedComponent and componentManager and hands this
 * fragment to the generated injector. getContext and onGetLayoutInflater both return wrappers tied
 * to this fragment, so views and lookups go through the fragment component. A lock guards creation
 * of the manager and a flag guards injection, because both onAttach overloads repeat the same
 * steps.
 */
package com.mibetro.getcrupros.ui.cruchats.filter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.mibetro.common.base.MenuResSubFragment;
import com.mibetro.common.base.BaseVm;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Root of the Hilt chain for FilterCruChatsFragment: owns the fragment component, injects in onAttach and
 * hands out a context whose inflater builds Hilt views with fragment bindings.
 */
public abstract class Hilt_FilterCruChatsFragment<BindingType extends ViewDataBinding, Vm extends BaseVm> extends MenuResSubFragment<BindingType, Vm> implements GeneratedComponentManagerHolder {
  /**
   * Null until the first attach; from then on, the one wrapper that getContext returns.
   */
  private ContextWrapper componentContext;

  /**
   * Taken from the host context at the same moment as componentContext; when true, getContext
   * keeps returning the wrapper after detach.
   */
  private boolean disableGetContextFix;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_FilterCruChatsFragment() {
    super();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  @SuppressWarnings("deprecation")
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws when the fragment is attached a second time to a different activity, which is the
    // case a retained fragment would hit.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      // This uses super.getContext because the overridden getContext would call back into this
      // method and recurse.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Detached: null, as Fragment.getContext() gives, unless the app turned that fix off.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    // Builds the wrapper when a base class asks for the context inside super.onAttach, before
    // onAttach gets to build it.
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The base inflater is wrapped so that views inflated for this fragment can reach the fragment
    // component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          // Second null test inside the lock: concurrent first callers end up sharing one manager,
          // and the volatile field lets later callers skip the lock.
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
      // One attach calls inject from both overloads; setting the flag before the cast and the call
      // keeps the injector to a single run.
      injected = true;
      ((FilterCruChatsFragment_GeneratedInjector) this.generatedComponent()).injectFilterCruChatsFragment(UnsafeCasts.<FilterCruChatsFragment>unsafeCast(this));
    }
  }

  /**
   * View models of this fragment come from the Hilt view-model component, so @HiltViewModel
   * constructors get their dependencies.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Falls back to the base class's factory for view models not built by Hilt.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
