package com.mibetro.getcrupros;

import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Component for views attached to fragments. It has no injectors of its own.
 */
public abstract class GetCruProsApplication_HiltComponents$ViewWithFragmentC implements ViewWithFragmentComponent,
    GeneratedComponent {
}
