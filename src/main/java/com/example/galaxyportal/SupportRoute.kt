/*
 * Adapts the support screen to a navigation destination; it needs no identity values, only the
 * controller, whose stack is popped when the screen asks to go back.
 */
package com.example.galaxyportal

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class SupportRoute(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        SupportScreen(
            onBack = { navController.popBackStack() }
        )
    }
}
