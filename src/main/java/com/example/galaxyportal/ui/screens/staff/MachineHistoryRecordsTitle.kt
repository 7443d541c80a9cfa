package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnitKt

internal class MachineHistoryRecordsTitle(
    private val isMonthlyView: Boolean,
    private val monthName: String?
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // Reuses the previous heading when nothing changed and skipping is allowed.
        if ((changed and 0x51) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        } else {
            // In monthly view the month name comes before the fixed suffix, for example "June
            // Machine Records". Other views get a generic heading in white, bold, 16 sp.
            TextKt.`Text--4IGK_g`(
                if (isMonthlyView) monthName.plus(" Machine Records") else "All Machine Records",
                null,
                Color.Companion.`getWhite-0d7_KjU`(),
                TextUnitKt.getSp(16),
                null,
                FontWeight.Companion.Bold,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                200064,
                0,
                131026
            )
        }
    }
}
