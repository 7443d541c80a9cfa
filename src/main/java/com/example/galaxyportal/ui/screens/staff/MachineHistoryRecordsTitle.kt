/*
 * Draws the bold white heading above the machine record list, showing the month name in monthly
 * view and a fixed all-records label otherwise.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class MachineHistoryRecordsTitle(
    private val isMonthlyView: Boolean,
    private val monthName: String?
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The month name is read only when the view is monthly.
        Text(
            if (isMonthlyView) "$monthName Machine Records" else "All Machine Records",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
