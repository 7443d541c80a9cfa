/*
 * Shows the placeholder card for a machine history list with no records, naming the month and year
 * in monthly view and a generic period otherwise.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class MachineHistoryEmptyItem(
    private val isMonthlyView: Boolean,
    private val monthName: String?,
    private val year: Int?
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        MachineEmptyCard(
            if (isMonthlyView) "No machines taken in $monthName $year" else "No machines taken during this period"
        )
    }
}
