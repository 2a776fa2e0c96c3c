/*
 * Lets a component expose its WOs Callback, which may be null.
 */
package com.mibetro.getcrupros.ui.dashboard.wos;

import androidx.annotation.Nullable;

public interface DashboardWosCallbackProvider {

    @Nullable
    Callback getWosCallback();
}
