/*
 * Events a WOs dashboard section reports to its host: a chosen predefined Filtering and a network
 * HttpError. Both arguments are declared non-null.
 */
package com.mibetro.getcrupros.ui.dashboard.wos;

import androidx.annotation.NonNull;

import com.mibetro.domain.model.filtering.Filtering;
import com.mibetro.rest.dto.misc.HttpError;

public interface Callback {

    void onPredefinedFilterClick(@NonNull Filtering filtering);

    void onNetworkError(@NonNull HttpError error);
}
