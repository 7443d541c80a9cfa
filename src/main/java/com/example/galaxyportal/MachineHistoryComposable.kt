/*
 * Shows the machine history screen for one staff member as a navigation destination. It passes the
 * route's year and month through, and the back action pops the nav stack.
 */
package com.example.galaxyportal

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.galaxyportal.ui.screens.staff.MachineHistoryScreen

internal class MachineHistoryComposable(
    private val displayName: String,
    private val staffId: String,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // No default is applied here, unlike the bonus and expense destinations. A missing or
        // non-numeric argument reaches the screen as null.
        val yearArg = backStackEntry.arguments?.getString("year")?.toIntOrNull()
        val monthArg = backStackEntry.arguments?.getString("month")?.toIntOrNull()
        
        MachineHistoryScreen(
            displayName = displayName,
            staffId = staffId,
            year = yearArg,
            month = monthArg,
            onBack = { navController.popBackStack() }
        )
    }
}
