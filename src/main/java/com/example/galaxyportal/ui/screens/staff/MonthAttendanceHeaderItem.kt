/*
 * Draws a lazy-list section header that names the month's attendance.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.galaxyportal.ui.components.SectionHeader

class MonthAttendanceHeaderItem(
    private val monthName: String
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // For a monthName of "March" the title reads "March Attendance".
        SectionHeader(title = "$monthName Attendance")
    }
}
