/*
 * Adapts the expenses screen to a navigation destination, passing the client id captured at
 * construction and mapping back to a pop of the shared NavHostController's stack.
 */
package com.example.galaxyportal

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.galaxyportal.ui.screens.client.ClientExpensesScreen

internal class ClientExpensesRoute(
    private val clientId: String,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        ClientExpensesScreen(
            clientId = clientId,
            onBackClick = { navController.popBackStack() }
        )
    }
}
