/*
 * Renders the payment commitments section header as one lazy list item. It draws an 8 dp gap and
 * then the titled header. Its "View All" action exists only while the shared commitments state is
 * non-empty.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.galaxyportal.data.models.Commitment
import com.example.galaxyportal.ui.components.SectionHeader

internal class PaymentCommitmentsHeaderItem(
    private val onNavigateToCommitments: () -> Unit,
    private val commitmentsState: MutableState<List<Commitment>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Spacer(modifier = Modifier.height(8.dp))
        // Reading commitmentsState.value here makes Compose recompose this header whenever that
        // state is replaced. With an empty list, actionText is null and no action is offered.
        SectionHeader(
            title = "Payment Commitments",
            actionText = if (commitmentsState.value.isNotEmpty()) "View All" else null,
            onAction = onNavigateToCommitments
        )
    }
}
