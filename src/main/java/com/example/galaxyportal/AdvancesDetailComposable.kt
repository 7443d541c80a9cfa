/*
 * Builds the advances screen for one navigation destination: it reads year and month from the back
 * stack entry's string arguments and passes them with staffId to the screen. The back callback
 * pops the navigation stack.
 */
package com.example.galaxyportal

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.galaxyportal.ui.screens.staff.AdvancesDetailScreen
import com.example.galaxyportal.utils.NepaliDateUtils

// Advances detail destination; year and month fall back to today's Nepali date.
// Receives: staffId, navController
internal class AdvancesDetailComposable(
    private val staffId: String,
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        val today = NepaliDateUtils.today()
        // An argument that is missing or not a number (for example "abc") makes toIntOrNull return
        // null, so the year from today's date is used. An argument of "2081" gives 2081.
        val selectedYear = backStackEntry.arguments?.getString("year")?.toIntOrNull() ?: today.year
            
        val selectedMonth = backStackEntry.arguments?.getString("month")?.toIntOrNull() ?: today.month
            
        AdvancesDetailScreen(
            staffId = staffId,
            year = selectedYear,
            month = selectedMonth,
            onBackClick = { navController.popBackStack() }
        )
    }
}
