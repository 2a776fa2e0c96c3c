/*
 * Defines the dashboard KPI screen's states: loading, showing data, or an error that may carry an
 * HTTP error.
 */
package com.mibetro.getcrupros.ui.dashboard.wos

import com.mibetro.rest.dto.misc.HttpError

sealed class DashboardWOsScreenState {

    object Load : DashboardWOsScreenState()
    object DisplayData : DashboardWOsScreenState()
    class Error(val httpError: HttpError? = null) : DashboardWOsScreenState()
}
