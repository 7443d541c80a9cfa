package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.example.galaxyportal.data.models.MachineAttendance

internal class MachineHistorySummaryItem(
    private val isMonthlyView: Boolean,
    private val monthName: String?,
    private val machinesState: MutableState<List<MachineAttendance>>
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        if ((changed and 0x51) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        } else {
            // Each count reads the state again, so this item recomposes when the list changes.
            // Returned and not-returned always sum to the total.
            MachineHistoryScreenKt.MachineHistorySummaryCard(
                MachineHistoryScreenKt.`MachineHistoryScreen$lambda$2`(machinesState).size,
                MachineHistoryScreenKt.`MachineHistoryScreen$lambda$2`(machinesState).count { it.isReturned },
                MachineHistoryScreenKt.`MachineHistoryScreen$lambda$2`(machinesState).count { !it.isReturned },
                if (isMonthlyView) monthName else null,
                composer,
                0,
                0
            )
        }
    }
}
