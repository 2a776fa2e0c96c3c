/*
 * Removes the translate button element from the parsed HTML when Google Play services are
 * unavailable on the device; otherwise the element stays.
 */
package com.mibetro.common.util.html.attr

import android.os.Bundle
import com.mibetro.domain.platform.MibetroApplication
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.jsoup.nodes.Element
import timber.log.Timber

class TranslateBtnProcessingStrategy : IAttrProcessingStrategy {

    override fun getAttr() = " data-getcru-action='translate'"

    override fun process(element: Element?, info: Bundle) {
        try {
            // Only a SUCCESS result counts as available; any other status, such as an update being
            // required, removes the element.
            val available =
                    GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(MibetroApplication.appContext()) == ConnectionResult.SUCCESS

            if (!available) {
                Timber.d("removing element=$element")
                element?.remove()
            }
        } catch (e: Exception) {
        }
    }

    companion object
}
