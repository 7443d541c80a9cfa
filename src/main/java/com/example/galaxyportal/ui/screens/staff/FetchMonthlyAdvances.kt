/*
 * Fetches one staff member's advances for the selected month by passing the current year and month
 * state values to the repository.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.runtime.MutableIntState
import com.example.galaxyportal.data.models.Advance
import com.example.galaxyportal.data.models.Staff
import com.example.galaxyportal.data.repository.StaffRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Both states are read once, at call time, so a changed selection needs a new call.
 */
suspend fun CoroutineScope.fetchMonthlyAdvances(
    repository: StaffRepository,
    staffId: String,
    fetchedStaff: Staff?,
    selectedYear: MutableIntState,
    selectedMonth: MutableIntState,
): Result<List<Advance>> = repository.getMonthlyAdvances(
    staffId = staffId,
    year = selectedYear.intValue,
    month = selectedMonth.intValue,
    staff = fetchedStaff
)
