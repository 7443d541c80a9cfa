/*
 * Fetches one staff member's record, then concurrently loads their attendance, advances, rate
 * history, bonuses, expenses, previous balance, company run days and machine attendance for the
 * selected year and month. Each successful result is written into its matching Compose state
 * holder. The staff record is fetched first because six of the loads and the staff-specific date
 * range take it. All loads run as async children of one coroutineScope, so the function returns
 * only after every one has finished. The returned Result carries the first failure found, or else
 * the machine attendance list.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.example.galaxyportal.data.models.Advance
import com.example.galaxyportal.data.models.Attendance
import com.example.galaxyportal.data.models.MachineAttendance
import com.example.galaxyportal.data.models.Staff
import com.example.galaxyportal.data.models.StaffBonus
import com.example.galaxyportal.data.models.StaffExpense
import com.example.galaxyportal.data.models.StaffRateHistory
import com.example.galaxyportal.data.repository.StaffRepository

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Loads all staff-related data in parallel.
 */
internal suspend fun loadStaffData(
    repository: StaffRepository,
    staffId: String,
    staffState: MutableState<Staff?>,
    selectedYear: MutableIntState,
    selectedMonth: MutableIntState,
    currentMonthAttendance: MutableState<List<Attendance>>,
    currentMonthAdvances: MutableState<List<Advance>>,
    rateHistory: MutableState<List<StaffRateHistory>>,
    currentMonthBonuses: MutableState<List<StaffBonus>>,
    currentMonthExpenses: MutableState<List<StaffExpense>>,
    previousMonthBalance: MutableState<Double>,
    companyRunDays: MutableIntState,
    currentMonthMachines: MutableState<List<MachineAttendance>>
): Result<List<MachineAttendance>> {
    // getOrNull turns a failed lookup into null, so loading goes on with staff null, and
    // staffState loses any earlier record.
    val staff = repository.getStaffById(staffId).getOrNull()
    staffState.value = staff

    // Every async block starts at once. An exception thrown, rather than returned as a failed
    // Result, in any child cancels the others and is rethrown from this scope.
    return coroutineScope {
        val attendanceDeferred = async {
            fetchMonthlyAttendance(repository, staffId, staff, selectedYear, selectedMonth)
        }
        val advancesDeferred = async {
            fetchMonthlyAdvances(repository, staffId, staff, selectedYear, selectedMonth)
        }
        val rateHistoryDeferred = async {
            // Rate history is given only the id, so it does not depend on the staff lookup
            // succeeding.
            loadRateHistory(repository, staffId)
        }
        val bonusesDeferred = async {
            fetchMonthlyBonuses(repository, staffId, staff, selectedYear, selectedMonth)
        }
        val expensesDeferred = async {
            loadExpenses(repository, staffId, staff, selectedYear, selectedMonth)
        }
        val prevBalanceDeferred = async {
            loadPreviousBalance(repository, staffId, staff, selectedYear, selectedMonth)
        }
        // Calculate staff-specific month date range
        val staffMonthStartDate = staff?.let {
            repository.getStaffMonthStartDate(it, selectedYear.intValue, selectedMonth.intValue)
        }
        val staffMonthEndDate = staff?.let {
            repository.getStaffMonthEndDate(it, selectedYear.intValue, selectedMonth.intValue)
        }

        // The month bounds are computed in this coroutine, between launches, because the run-days
        // load gets these bounds instead of the staff record. With no staff, both bounds are null.
        val runDaysDeferred = async {
            loadRunDays(repository, staffMonthStartDate, staffMonthEndDate, selectedYear, selectedMonth)
        }
        val machinesDeferred = async {
            loadMachines(staff, repository, selectedYear, selectedMonth)
        }

        // Await all parallel operations
        val attendanceResult = attendanceDeferred.await()
        // Each state is written only on success. A failed load leaves that state holding its
        // earlier value, which may come from a previous month, so its failure reaches the caller.
        attendanceResult.onSuccess { attendance ->
            currentMonthAttendance.value = attendance
        }

        // Results are awaited in launch order. Waiting one by one does not lengthen the total
        // time, since all loads are already running.
        val advancesResult = advancesDeferred.await()
        advancesResult.onSuccess { advances ->
            currentMonthAdvances.value = advances
        }

        val historyResult = rateHistoryDeferred.await()
        historyResult.onSuccess { history ->
            rateHistory.value = history
        }

        val bonusesResult = bonusesDeferred.await()
        bonusesResult.onSuccess { bonuses ->
            currentMonthBonuses.value = bonuses
        }

        val expensesResult = expensesDeferred.await()
        expensesResult.onSuccess { expenses ->
            currentMonthExpenses.value = expenses
        }

        val prevBalanceResult = prevBalanceDeferred.await()
        prevBalanceResult.onSuccess { balance ->
            previousMonthBalance.value = balance
        }

        val runDaysResult = runDaysDeferred.await()
        runDaysResult.onSuccess { days ->
            companyRunDays.intValue = days
        }

        // For example, if advances and run days both fail but machines succeed, the machines list
        // is still written to state and the caller gets the advances exception.
        val machinesResult = machinesDeferred.await()
        machinesResult.onSuccess { machines ->
            currentMonthMachines.value = machines
        }

        // The first failed load reaches the caller, the machines load (which needs the staff record)
        // before the rest; else the machines result.
        listOf(machinesResult, attendanceResult, advancesResult, historyResult, bonusesResult, expensesResult,
            prevBalanceResult, runDaysResult).firstNotNullOfOrNull { it.exceptionOrNull() }?.let { Result.failure(it) }
            ?: machinesResult
    }
}
