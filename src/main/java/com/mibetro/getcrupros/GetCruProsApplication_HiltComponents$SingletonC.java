package com.mibetro.getcrupros;

import com.mibetro.common.util.network.TimeBroadcastReceiver_GeneratedInjector;
import com.mibetro.getcrupros.offline.SyncTimeBroadcastReceiver_GeneratedInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Application-wide component. It injects the application and both broadcast receivers, and
 * supplies builders for retained-activity and service components.
 */
public abstract class GetCruProsApplication_HiltComponents$SingletonC implements TimeBroadcastReceiver_GeneratedInjector,
    GetCruProsApplication_GeneratedInjector,
    SyncTimeBroadcastReceiver_GeneratedInjector,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    GeneratedComponent {
}
