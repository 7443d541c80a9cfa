/*
 * Fills the salary details route with a placeholder screen. It reads neither the back stack entry
 * nor the animation scope, and the back action pops the nav stack.
 */
package com.example.galaxyportal

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class SalaryDetailsComposable(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        PlaceholderScreen(title = "Salary Details", onBack = { navController.popBackStack() })
    }
}
