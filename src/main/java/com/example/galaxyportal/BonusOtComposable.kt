/*
 * Shows the bonus/OT screen for one staff member as a navigation destination. It takes the year
 * and month from the route arguments, and the back action pops the nav stack.
 */
package com.example.galaxyportal

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.galaxyportal.ui.screens.staff.BonusOtScreen
import com.example.galaxyportal.utils.NepaliDateUtils

internal class BonusOtComposable(
    private val staffId: String,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val today = NepaliDateUtils.today()
        // A missing or non-numeric argument such as "abc" falls back to today's Nepali year. The
        // month on the next line falls back the same way.
        val year = backStackEntry.arguments?.getString("year")?.toIntOrNull() ?: today.year
        val month = backStackEntry.arguments?.getString("month")?.toIntOrNull() ?: today.month
        
        BonusOtScreen(
            staffId = staffId,
            year = year,
            month = month,
            onBack = { navController.popBackStack() }
        )
    }
}
