/*
 * Contract for the host of the selected-provider dashboard section: it receives linked-provider
 * clicks, requests to open provider selection, and requests to place the switch hint.
 */
package com.mibetro.getcrupros.ui.dashboard.selected_provider;

import android.view.View;

import com.mibetro.domain.model.provider.LinkedProvider;

public interface DashboardSelectedProviderCallback {

    void onLinkedProviderClicked(LinkedProvider provider);

    void openProviderSelectView();

    void updateHintVisibilityAndPosition(View targetView, View providerSwitchHintView);
}
