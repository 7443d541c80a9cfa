/*
 * Fetches one staff member's attendance records for the selected month by handing the current year
 * and month state values to the repository.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.runtime.MutableIntState
import com.example.galaxyportal.data.models.Attendance
import com.example.galaxyportal.data.models.Staff
import com.example.galaxyportal.data.repository.StaffRepository
import kotlinx.coroutines.CoroutineScope

/**
 * The values are read once when called, and fetchedStaff may be null and is forwarded as given.
 */
suspend fun CoroutineScope.fetchMonthlyAttendance(
    repository: StaffRepository,
    staffId: String,
    fetchedStaff: Staff?,
    selectedYear: MutableIntState,
    selectedMonth: MutableIntState
): Result<List<Attendance>> = repository.getMonthlyAttendance(
    staffId = staffId,
    year = selectedYear.intValue,
    month = selectedMonth.intValue,
    staff = fetchedStaff
)
