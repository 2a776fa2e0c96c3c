/*
 * Reads and writes the combine-to-PDF mode preference and reports each change to analytics.
 */
package com.mibetro.common.managers

import com.mibetro.common.base.BaseApplication
import com.mibetro.data.local.Prefs
import com.mibetro.domain.analytics.Analytics
import com.mibetro.domain.model.file.CombinePdfMode

class CombineToPdfModeManager(
    private val prefs: Prefs,
    private val analytics: Analytics
) {
    fun get(): CombinePdfMode {
        // The stored value is matched against each mode's value; an unknown or missing value falls
        // back to COMBINE_ONCE, which is also the default for the read.
        val combinePdfMode = prefs.getCombinePdfMode(CombinePdfMode.COMBINE_ONCE.value)
        return CombinePdfMode.values().firstOrNull { mode ->
            mode.value == combinePdfMode
        } ?: CombinePdfMode.COMBINE_ONCE
    }

    fun save(
        newMode: CombinePdfMode,
        placeWhereTriggered: String
    ) {
        BaseApplication.getPreferences().setCombinePdfMode(newMode.value)
        analytics.trackCombinePDFModeChanged(newMode.value.toString(), placeWhereTriggered)
    }
}
