/*
 * Fetches one staff member's bonuses for the selected month by passing the current year and month
 * state values to the repository.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.runtime.MutableIntState
import com.example.galaxyportal.data.models.Staff
import com.example.galaxyportal.data.models.StaffBonus
import com.example.galaxyportal.data.repository.StaffRepository
import kotlinx.coroutines.CoroutineScope

/**
 * The Result returned is exactly the repository's, so failures surface through it rather than
 * being thrown here.
 */
suspend fun CoroutineScope.fetchMonthlyBonuses(
    repository: StaffRepository,
    staffId: String,
    fetchedStaff: Staff?,
    selectedYear: MutableIntState,
    selectedMonth: MutableIntState,
): Result<List<StaffBonus>> = repository.getMonthlyStaffBonuses(
    staffId = staffId,
    year = selectedYear.intValue,
    month = selectedMonth.intValue,
    staff = fetchedStaff
)
