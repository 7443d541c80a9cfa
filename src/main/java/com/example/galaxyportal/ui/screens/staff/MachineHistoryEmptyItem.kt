package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

internal class MachineHistoryEmptyItem(
    private val isMonthlyView: Boolean,
    private val monthName: String?,
    private val year: Int?
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        if ((changed and 0x51) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        } else {
            // The message shown depends on the view. Monthly view puts the month name and year
            // into it exactly as given.
            MachineHistoryScreenKt.MachineEmptyCard(
                if (isMonthlyView) "No machines taken in $monthName $year" else "No machines taken during this period",
                composer,
                0
            )
        }
    }
}
