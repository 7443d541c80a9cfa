package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.galaxyportal.data.repository.CompleteSalarySummary

/**
 * Attendance summary for the current month
 */
internal fun AttendanceSummaryItem(completeSalaryState: MutableState<CompleteSalarySummary>): @Composable LazyItemScope.() -> Unit = {
val month = readCompleteSalary(completeSalaryState).currentMonth
AttendanceSummaryCard(
presentDays = month.presentDays,
halfDays = month.halfDays,
absentDays = month.absentDays,
overtimeHours = month.totalOTHours
)
}
