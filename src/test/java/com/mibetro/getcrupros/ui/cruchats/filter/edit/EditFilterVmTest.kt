/*
 * Builds EditFilterVm from a SavedStateHandle with the keys title, providerId, groups, request and
 * mode. It then calls loadData and onFiltersApplied in that order. The FilterRequest is held by
 * the test, so each step's effect is checked by reading that same object.
 */
package com.mibetro.getcrupros.ui.cruchats.filter.edit

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.mibetro.domain.model.filtering.FilterGroup
import com.mibetro.domain.model.filtering.FilterOption
import com.mibetro.domain.model.filtering.FilterRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A new multi-select filter starts with every enabled option selected; applying it with all of
 * them still selected resets the request, so no filter is sent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditFilterVmTest {

    @Test
    fun multiSelect_preselectsEnabledOptions_andFullSelectionIsResetOnApply() {
        // Options 1 and 2 carry false and null as their third argument, and option 3 carries true.
        // Only 1 and 2 come out selected, so null counts like false here.
        val group = FilterGroup(
            "Status",
            mutableListOf(FilterOption("Open", "1", false), FilterOption("Closed", "2", null), FilterOption("Void", "3", true)),
            null
        )
        val request = FilterRequest(4)
        val vm = EditFilterVm(
            SavedStateHandle(
                mapOf(
                    "title" to "Status",
                    "providerId" to 9,
                    "groups" to arrayOf(group),
                    "request" to request,
                    "mode" to FilterSelectionMode.MULTIPLE_SELECT
                )
            )
        )

        vm.loadData()
        // Preselection writes into the request object the test passed in.
        assertEquals(setOf("1", "2"), request.options)

        vm.onFiltersApplied()
        // With every enabled option still selected, applying leaves the request empty.
        assertTrue(request.isEmpty)
    }
}
