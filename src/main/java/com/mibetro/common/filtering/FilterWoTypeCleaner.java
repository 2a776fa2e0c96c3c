/*
 * Removes the type filter from the stored filtering of each given client provider and sends one
 * broadcast per provider saying whether anything changed.
 */
package com.mibetro.common.filtering;

import android.content.Context;
import android.content.Intent;

import com.mibetro.database.controllers.DBClientProviderController;
import com.mibetro.domain.model.filtering.FilterRequest;
import com.mibetro.domain.model.filtering.Filtering;

import java.util.Collection;

public class FilterWoTypeCleaner {

    public void doWork(Context context, Collection<Integer> clientProviderIDs) {
        // A null collection does nothing and sends no broadcast.
        if (clientProviderIDs != null) {
            DBClientProviderController clientProviderController = new DBClientProviderController(context);
            for (Integer clientProviderId : clientProviderIDs) {
                Filtering filtering = clientProviderController.getFiltering(clientProviderId);
                // removeFilter reports whether a filter was removed, so the store is written only
                // when something changed.
                boolean updated = filtering.removeFilter(FilterRequest.IDS.TYPE.value);
                if (updated) {
                    clientProviderController.updateFiltering(clientProviderId, filtering);
                }
                // A broadcast goes out for every provider, with false for the ones left unchanged.
                reportFilterHasBeenUpdated(context, clientProviderId, updated);
            }
        }
    }

    private void reportFilterHasBeenUpdated(Context context, int clientProviderId, boolean filterWasUpdated) {
        // Ordered broadcast with no receiver permission; it carries the id under ProviderId and
        // the flag under filterWasUpdated.
        context.sendOrderedBroadcast(new Intent("UpdatedFilterForProvider")
                .putExtra("ProviderId", clientProviderId)
                .putExtra("filterWasUpdated", filterWasUpdated), null);
    }
}
