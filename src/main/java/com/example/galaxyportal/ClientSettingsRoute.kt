package com.example.galaxyportal

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlin.Function4

/**
 * Settings for a client account. The user fields come from the constructor, not the back-stack
 * entry.
 */
private class ClientSettingsRoute(
    private val userId: String,
    private val displayName: String,
    private val username: String,
    private val onLogout: () -> Unit,
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int
    ) {
        // userType is always "client" here, whatever the session holds. Back pops this entry and
        // logout is passed through unchanged.
        SettingsScreen(
            userId = userId,
            displayName = displayName,
            username = username,
            userType = "client",
            onBackClick = { navController.popBackStack() },
            onLogout = onLogout
        )
    }
}
