/*
 * Renders the staff dashboard for one destination and wires each callback to a
 * navController.navigate call. Six callbacks take a year and month and build routes shaped
 * name/year/month; the detail destinations read these back as their "year" and "month" arguments.
 * Support and settings navigate to fixed routes, and onLogout is handed through unchanged.
 */
package com.example.galaxyportal

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.galaxyportal.ui.screens.staff.StaffDashboardScreen
import com.example.galaxyportal.ui.screens.staff.StaffDashboardState

// Staff dashboard destination; its callbacks navigate to the detail routes.
// Receives: staffId, displayName, dashboardState, onLogout param, navController
internal class StaffDashboardComposable(
    private val staffId: String,
    private val displayName: String,
    private val dashboardState: StaffDashboardState,
    private val onLogout: () -> Unit,
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // With year 2081 and month 3 this navigates to "attendance/2081/3". The Ints are written
        // as decimal text, which the detail destination parses back with toIntOrNull.
        val onAttendanceClick = { year: Int, month: Int -> navController.navigate("attendance/$year/$month") }
            
        val onAdvancesClick = { year: Int, month: Int -> navController.navigate("advances/$year/$month") }
            
        val onSalaryClick = { year: Int, month: Int -> navController.navigate("salary/$year/$month") }
            
        val onMachinesClick = { year: Int, month: Int -> navController.navigate("machines/$year/$month") }
            
        val onSupportClick = { navController.navigate("support") }
            
        val onSettingsClick = { navController.navigate("settings") }
            
        val onBonusOtClick = { year: Int, month: Int -> navController.navigate("bonus_ot/$year/$month") }
            
        val onExpensesClick = { year: Int, month: Int -> navController.navigate("expenses/$year/$month") }
            
        // These lambdas are created again on every recomposition, unlike the remembered handlers
        // in the visibility toggles.
        StaffDashboardScreen(
            staffId = staffId,
            displayName = displayName,
            uiState = dashboardState,
            onAttendanceClick = onAttendanceClick,
            onAdvancesClick = onAdvancesClick,
            onSalaryClick = onSalaryClick,
            onMachinesClick = onMachinesClick,
            onSupportClick = onSupportClick,
            onSettingsClick = onSettingsClick,
            onBonusOtClick = onBonusOtClick,
            onExpensesClick = onExpensesClick,
            onLogout = onLogout
        )
    }
}
