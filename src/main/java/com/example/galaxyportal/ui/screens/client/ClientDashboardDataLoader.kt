/*
 * Fetches a client's record, transactions, commitments and expenses from ClientRepository
 * concurrently and bundles the four Results into a Pair of the client Result and a Triple of the
 * three list Results.
 */
package com.example.galaxyportal.ui.screens.client

import com.example.galaxyportal.data.models.Client
import com.example.galaxyportal.data.models.ClientExpense
import com.example.galaxyportal.data.models.Commitment
import com.example.galaxyportal.data.models.Transaction
import com.example.galaxyportal.data.repository.ClientRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

// Starts all four requests at once, then awaits them in order.
internal suspend fun loadClientDashboardData(
    repository: ClientRepository,
    clientId: String
): Pair<Result<Client>, Triple<Result<List<Transaction>>, Result<List<Commitment>>, Result<List<ClientExpense>>>> =
    coroutineScope {
        // Each async child belongs to this coroutineScope, so if a repository call throws rather
        // than returning a failed Result, the scope cancels the other requests and rethrows.
        val clientDeferred = async { repository.getClientById(clientId) }
        val transactionsDeferred = async { repository.getClientTransactions(clientId) }
        val commitmentsDeferred = async { repository.getClientCommitments(clientId) }
        val expensesDeferred = async { repository.getClientExpenses(clientId) }
        Pair(
            clientDeferred.await(),
            Triple(
                transactionsDeferred.await(),
                commitmentsDeferred.await(),
                expensesDeferred.await()
            )
        )
    }
