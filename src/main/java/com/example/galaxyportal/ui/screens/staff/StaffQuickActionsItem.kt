/*
 * Renders the staff quick-action buttons as a lazy-list item and turns each tap into a
 * caller-supplied navigation callback carrying the selected year and month, or into opening the
 * logout dialog.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class StaffQuickActionsItem(
    private val onNavigateToAttendance: (Int, Int) -> Unit,
    private val selectedYear: MutableIntState,
    private val selectedMonth: MutableIntState,
    private val onNavigateToAdvances: (Int, Int) -> Unit,
    private val onNavigateToSalary: (Int, Int) -> Unit,
    private val onNavigateToMachines: (Int, Int) -> Unit,
    private val onNavigateToSupport: () -> Unit,
    private val onNavigateToBonusOt: (Int, Int) -> Unit,
    private val onNavigateToExpenses: (Int, Int) -> Unit,
    private val showLogoutDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Each lambda reads intValue when tapped rather than when composed, so a tap sends the
        // selection current at that moment; with selectedMonth holding 3, Salary passes 3 as the
        // month. Support passes no date, and Logout only sets the shared dialog flag to true.
        StaffQuickActions(
            onAttendanceClick = { onNavigateToAttendance(selectedYear.intValue, selectedMonth.intValue) },
            onAdvancesClick = { onNavigateToAdvances(selectedYear.intValue, selectedMonth.intValue) },
            onSalaryClick = { onNavigateToSalary(selectedYear.intValue, selectedMonth.intValue) },
            onMachinesClick = { onNavigateToMachines(selectedYear.intValue, selectedMonth.intValue) },
            onSupportClick = onNavigateToSupport,
            onBonusOtClick = { onNavigateToBonusOt(selectedYear.intValue, selectedMonth.intValue) },
            onExpensesClick = { onNavigateToExpenses(selectedYear.intValue, selectedMonth.intValue) },
            onLogoutClick = { showLogoutDialog.value = true }
        )
    }
}
