/*
 * Renders the attendance screen for one destination. It resolves the period from the back stack
 * entry's "year" and "month" arguments and passes staffId plus a callback that pops the navigation
 * stack.
 */
package com.example.galaxyportal

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.galaxyportal.ui.screens.staff.AttendanceDetailScreen
import com.example.galaxyportal.utils.NepaliDateUtils

// Attendance detail destination; year and month fall back to today's Nepali date.
// Receives: staffId, navController
internal class AttendanceDetailComposable(
    private val staffId: String,
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        val today = NepaliDateUtils.today()
        val selectedYear = backStackEntry.arguments?.getString("year")?.toIntOrNull() ?: today.year
            
        // Each argument falls back on its own, so a valid year with a missing month shows that
        // year with the current month.
        val selectedMonth = backStackEntry.arguments?.getString("month")?.toIntOrNull() ?: today.month
            
        AttendanceDetailScreen(
            staffId = staffId,
            year = selectedYear,
            month = selectedMonth,
            onBackClick = { navController.popBackStack() }
        )
    }
}
