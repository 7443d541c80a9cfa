package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.example.galaxyportal.data.models.Advance
import com.example.galaxyportal.data.models.Attendance
import com.example.galaxyportal.data.models.MachineAttendance
import com.example.galaxyportal.data.models.Staff
import com.example.galaxyportal.data.models.StaffBonus
import com.example.galaxyportal.data.models.StaffExpense
import com.example.galaxyportal.data.models.StaffRateHistory
import com.example.galaxyportal.data.repository.CompleteSalarySummary
import com.example.galaxyportal.data.repository.StaffRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Profile Header
 */
internal fun StaffHeaderItem(displayName: String, onNavigateToSettings: () -> Unit, staffState: MutableState<Staff?>, isRefreshingState: MutableState<Boolean>, scope: CoroutineScope, isLoadingState: MutableState<Boolean>, errorMessageState: MutableState<String?>, dashboardState: StaffDashboardState, repository: StaffRepository, staffId: String, selectedYearState: MutableIntState, selectedMonthState: MutableIntState, currentMonthAttendanceState: MutableState<List<Attendance>>, currentMonthAdvancesState: MutableState<List<Advance>>, rateHistoryState: MutableState<List<StaffRateHistory>>, currentMonthBonusesState: MutableState<List<StaffBonus>>, currentMonthExpensesState: MutableState<List<StaffExpense>>, previousMonthBalanceState: MutableState<Double>, companyRunDaysState: MutableIntState, currentMonthMachinesState: MutableState<List<MachineAttendance>>, completeSalaryState: MutableState<CompleteSalarySummary>): @Composable LazyItemScope.() -> Unit = {
val staff = readStaff(staffState)
StaffDashboardHeader(
userName = displayName,
designation = staff?.designation ?: "Staff",
onRefresh = {
writeRefreshing(isRefreshingState, value = true); loadStaffData(scope, isLoadingState, errorMessageState, dashboardState, repository, staffId, staffState,
                                                    selectedYearState, selectedMonthState, currentMonthAttendanceState, currentMonthAdvancesState,
                                                    rateHistoryState, currentMonthBonusesState, currentMonthExpensesState, previousMonthBalanceState,
                                                    companyRunDaysState, currentMonthMachinesState, completeSalaryState, isRefreshingState, false)
},
onSettings = onNavigateToSettings,
isRefreshing = readRefreshing(isRefreshingState))
}
