/*
 * Feeds the summary card with totals taken from the current value of a shared list state, so the
 * card recomposes when that list changes.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.galaxyportal.data.models.MachineAttendance

internal class MachineHistorySummaryItem(
    private val isMonthlyView: Boolean,
    private val monthName: String?,
    private val machinesState: MutableState<List<MachineAttendance>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Returned and not-returned counts split the same list by one flag, so they always add up
        // to the total; e.g. 5 records with 3 returned gives 5, 3, 2.
        MachineHistorySummaryCard(
            machinesState.value.size,
            machinesState.value.count { it.isReturned },
            machinesState.value.count { !it.isReturned },
            if (isMonthlyView) monthName else null
        )
    }
}
