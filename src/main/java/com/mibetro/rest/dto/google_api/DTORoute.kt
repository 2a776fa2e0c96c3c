/*
 * Route model whose only field, the overview polyline, defaults to null.
 */
package com.mibetro.rest.dto.google_api

data class DTORoute(val overviewPolyline: DTOOverviewPolyline? = null)
