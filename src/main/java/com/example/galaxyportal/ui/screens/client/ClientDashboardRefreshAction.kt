/*
 * Packages a dashboard refresh as a plain no-argument callback that holds every state holder, the
 * repository, the scope and the client id needed to call refreshDashboard later.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.runtime.MutableState
import com.example.galaxyportal.data.models.Client
import com.example.galaxyportal.data.models.ClientExpense
import com.example.galaxyportal.data.models.Commitment
import com.example.galaxyportal.data.models.Transaction
import com.example.galaxyportal.data.repository.ClientRepository
import com.example.galaxyportal.data.repository.TransactionSummary
import kotlinx.coroutines.CoroutineScope

/**
 * Implementing () -> Unit lets an instance be passed wherever a Kotlin lambda of that type is
 * expected, and be called like one.
 */
internal class ClientDashboardRefreshAction(
    private val scope: CoroutineScope,
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String>,
    private val repository: ClientRepository,
    private val clientId: String,
    private val client: MutableState<Client?>,
    private val transactions: MutableState<List<Transaction>>,
    private val summary: MutableState<TransactionSummary>,
    private val commitments: MutableState<List<Commitment>>,
    private val expenses: MutableState<List<ClientExpense>>,
    private val isRefreshing: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Arguments are forwarded in refreshDashboard's parameter order, with isRefreshing last;
        // nothing is checked or changed here first.
        refreshDashboard(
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
            isRefreshing
        )
    }
}
