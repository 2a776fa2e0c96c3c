/*
 * Route polyline type with no properties, so its instances hold no data.
 */
package com.mibetro.rest.dto.google_api

class DTOOverviewPolyline
