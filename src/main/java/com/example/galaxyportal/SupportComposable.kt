/*
 * Fills the support route with the support screen. It ignores the back stack entry and animation
 * scope, and the back action pops the nav stack.
 */
package com.example.galaxyportal

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class SupportComposable(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        SupportScreen(onBack = { navController.popBackStack() })
    }
}
