/*
 * Adapts the shared settings screen to a navigation destination for clients: identity values come
 * from the constructor, back pops the stack, support pushes the "support" route, and logout goes
 * to the caller's handler.
 */
package com.example.galaxyportal

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class ClientSettingsRoute(
    private val userId: String,
    private val displayName: String,
    private val username: String,
    private val onLogout: () -> Unit,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        SettingsScreen(
            userId = userId,
            displayName = displayName,
            username = username,
            userType = "client",
            onBackClick = { navController.popBackStack() },
            onLogout = onLogout,
            onSupport = { navController.navigate("support") }
        )
    }
}
