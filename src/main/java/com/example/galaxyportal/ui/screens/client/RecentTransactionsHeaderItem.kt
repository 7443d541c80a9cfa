/*
 * Renders the recent transactions header as one lazy list item. Unlike the expenses and
 * commitments headers, it has no top spacer, and its "View All" action is always shown.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.example.galaxyportal.ui.components.SectionHeader

internal class RecentTransactionsHeaderItem(
    private val onNavigateToTransactions: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SectionHeader(
            title = "Recent Transactions",
            actionText = "View All",
            onAction = onNavigateToTransactions
        )
    }
}
