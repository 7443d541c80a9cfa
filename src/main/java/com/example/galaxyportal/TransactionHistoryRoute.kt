package com.example.galaxyportal

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.galaxyportal.ui.screens.client.TransactionHistoryScreen
import kotlin.Function4

/**
 * Shows the transaction history for the client id fixed at construction. The back-stack entry's
 * arguments are ignored.
 */
private class TransactionHistoryRoute(
    private val clientId: String,
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int
    ) {
        // Back pops this entry, returning to whichever destination navigated here.
        TransactionHistoryScreen(
            clientId = clientId,
            onBackClick = { navController.popBackStack() }
        )
    }
}
