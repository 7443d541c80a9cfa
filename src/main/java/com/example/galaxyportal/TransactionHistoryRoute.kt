/*
 * Adapts the transaction history screen to a navigation destination, giving it the constructor's
 * client id and mapping back to a pop of the NavHostController's stack rather than a named route.
 */
package com.example.galaxyportal

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.galaxyportal.ui.screens.client.TransactionHistoryScreen

internal class TransactionHistoryRoute(
    private val clientId: String,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        TransactionHistoryScreen(
            clientId = clientId,
            onBack = { navController.popBackStack() }
        )
    }
}
