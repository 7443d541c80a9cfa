/*
 * Shows the settings screen as a navigation destination. It forwards the user's identity fields
 * and logout callback given at construction, and the back action pops the nav stack.
 */
package com.example.galaxyportal

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class SettingsComposable(
    private val userId: String,
    private val displayName: String,
    private val username: String,
    private val onLogout: () -> Unit,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The user type passed is always "staff", whatever user this destination was built for.
        SettingsScreen(
            userId = userId,
            displayName = displayName,
            username = username,
            userType = "staff",
            onBackClick = { navController.popBackStack() },
            onLogout = onLogout
        )
    }
}
