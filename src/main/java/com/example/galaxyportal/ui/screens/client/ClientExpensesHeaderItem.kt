/*
 * Renders the client expenses section header as one lazy list item. It draws an 8 dp gap and then
 * a titled header. The "View All" action appears only while the shared expenses state holds at
 * least one entry.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.galaxyportal.data.models.ClientExpense
import com.example.galaxyportal.ui.components.SectionHeader

internal class ClientExpensesHeaderItem(
    private val onNavigateToExpenses: () -> Unit,
    private val expensesState: MutableState<List<ClientExpense>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Spacer(modifier = Modifier.height(8.dp))
        // Reading expensesState.value during composition subscribes this item to the state, so
        // replacing the list redraws the header and re-evaluates whether the action is shown.
        SectionHeader(
            title = "Client Expenses",
            actionText = if (expensesState.value.isNotEmpty()) "View All" else null,
            onAction = onNavigateToExpenses
        )
    }
}
