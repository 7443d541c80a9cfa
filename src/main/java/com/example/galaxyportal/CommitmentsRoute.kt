package com.example.galaxyportal

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.galaxyportal.ui.screens.client.CommitmentsScreen
import kotlin.Function4

/**
 * Shows commitments for the client id fixed at construction. Nothing is read from the back-stack
 * entry.
 */
private class CommitmentsRoute(
    private val clientId: String,
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int
    ) {
        // Back pops this entry, returning to the screen that opened it.
        CommitmentsScreen(
            clientId = clientId,
            onBackClick = { navController.popBackStack() }
        )
    }
}
