package com.mibetro.getcrupros;

import com.mibetro.getcrupros.geofencing.TransitionsJobIntentService_GeneratedInjector;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Service component. The only injected service here is TransitionsJobIntentService.
 */
public abstract class GetCruProsApplication_HiltComponents$ServiceC implements TransitionsJobIntentService_GeneratedInjector,
    ServiceComponent,
    GeneratedComponent {
}
