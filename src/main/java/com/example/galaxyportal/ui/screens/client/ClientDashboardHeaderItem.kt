/*
 * Renders the dashboard header as a lazy-list item and wires its refresh button to reload all of
 * the client data. The class holds the shared MutableState holders, the repository, the client id
 * and the coroutine scope, and passes them unchanged into loadData when a refresh is requested.
 * The header itself reads only displayName and isRefreshing; the other states are only handed on
 * to loadData.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.galaxyportal.data.models.Client
import com.example.galaxyportal.data.models.ClientExpense
import com.example.galaxyportal.data.models.Commitment
import com.example.galaxyportal.data.models.Transaction
import com.example.galaxyportal.data.repository.ClientRepository
import com.example.galaxyportal.data.repository.TransactionSummary
import kotlinx.coroutines.CoroutineScope

internal class ClientDashboardHeaderItem(
    private val displayName: String,
    private val onNavigateToSettings: () -> Unit,
    private val isRefreshing: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String>,
    private val repository: ClientRepository,
    private val clientId: String,
    private val client: MutableState<Client?>,
    private val transactions: MutableState<List<Transaction>>,
    private val summary: MutableState<TransactionSummary>,
    private val commitments: MutableState<List<Commitment>>,
    private val expenses: MutableState<List<ClientExpense>>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The flag is set to true before loadData is called, so the header, which reads
        // isRefreshing.value during composition, recomposes into its refreshing look straight
        // away; the same state object is also handed to loadData as its last state argument.
        DashboardHeader(displayName = displayName, onRefresh = {
            isRefreshing.value = true
            loadData(
                scope,
                isLoading,
                errorMessage,
                repository,
                clientId,
                client,
                transactions,
                summary,
                commitments,
                expenses,
                isRefreshing,
                false
            )
        }, onNavigateToSettings = onNavigateToSettings, isRefreshing = isRefreshing.value)
    }
}
