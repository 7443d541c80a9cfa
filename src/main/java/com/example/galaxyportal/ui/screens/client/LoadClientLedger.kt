/*
 * Loads a client and its transactions from the repository on the IO dispatcher, one request after
 * the other, and writes each successful result into the caller's Compose state. A failed result
 * stores its exception message in the error state instead.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.runtime.MutableState
import com.example.galaxyportal.data.models.Client
import com.example.galaxyportal.data.models.Transaction
import com.example.galaxyportal.data.repository.ClientRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadClientLedger(
    repository: ClientRepository,
    clientId: String,
    clientState: MutableState<Client?>,
    errorState: MutableState<String?>,
    transactionsState: MutableState<List<Transaction>>,
    isLoadingState: MutableState<Boolean>
) {
    withContext(Dispatchers.IO) {
        val clientResult = repository.getClientById(clientId)
        val transactionsResult = repository.getClientTransactions(clientId)

        clientResult.onSuccess { client ->
            clientState.value = client
        }.onFailure { exception ->
            errorState.value = exception.message
        }

        // Runs after the client result is handled, so a transactions failure overwrites any client
        // error message.
        transactionsResult.onSuccess { transactions ->
            transactionsState.value = transactions
        }.onFailure { exception ->
            errorState.value = exception.message
        }
    }
    // Runs once the IO block returns, whether either Result succeeded or failed.
    isLoadingState.value = false
}
