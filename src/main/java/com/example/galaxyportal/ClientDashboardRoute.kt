/*
 * Adapts the client dashboard screen to a navigation destination: constructor values fixed when
 * the route is built go straight to the screen, and each menu callback pushes a fixed route string
 * onto the shared NavHostController. Logout is handed back unchanged to the caller's handler.
 */
package com.example.galaxyportal

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.galaxyportal.ui.screens.client.ClientDashboardScreen

internal class ClientDashboardRoute(
    private val clientId: String,
    private val displayName: String,
    private val onLogout: () -> Unit,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // None of the invoke arguments are read. The screen depends only on the constructor
        // values.
        ClientDashboardScreen(
            clientId = clientId,
            displayName = displayName,
            onNavigateToTransactions = { navController.navigate("transactions") },
            onNavigateToCommitments = { navController.navigate("commitments") },
            onNavigateToExpenses = { navController.navigate("expenses") },
            onNavigateToSupport = { navController.navigate("support") },
            onNavigateToSettings = { navController.navigate("settings") },
            onLogout = onLogout
        )
    }
}
