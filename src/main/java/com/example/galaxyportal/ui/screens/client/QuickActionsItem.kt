/*
 * Renders the quick actions section as one lazy list item and passes its four navigation callbacks
 * through unchanged. Logout does not navigate; it only sets the shared dialog flag to true,
 * leaving whoever observes that state to react.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class QuickActionsItem(
    private val onNavigateToTransactions: () -> Unit,
    private val onNavigateToCommitments: () -> Unit,
    private val onNavigateToExpenses: () -> Unit,
    private val onNavigateToSupport: () -> Unit,
    private val showLogoutDialogState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Because remember is keyed on the state object, the same lambda is kept across
        // recompositions until a different MutableState is passed in.
        val onLogout = remember(showLogoutDialogState) { { showLogoutDialogState.value = true } }
        QuickActionsSection(
            onNavigateToTransactions = onNavigateToTransactions,
            onNavigateToCommitments = onNavigateToCommitments,
            onNavigateToExpenses = onNavigateToExpenses,
            onNavigateToSupport = onNavigateToSupport,
            onLogout = onLogout
        )
    }
}
