/*
 * Fetches a client's transactions and then its expenses from the repository, and writes the
 * results into Compose state that the screen reads. Successful transactions also refresh the
 * summary that the repository computes from them, and each failed Result stores its message in
 * errorMessage. isLoading is set to false once both Results have been handled, whether they
 * succeeded or failed.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.runtime.MutableState
import com.example.galaxyportal.data.models.ClientExpense
import com.example.galaxyportal.data.models.Transaction
import com.example.galaxyportal.data.repository.ClientRepository
import com.example.galaxyportal.data.repository.TransactionSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TransactionHistoryLoader(
    private val repository: ClientRepository,
    private val clientId: String,
    private val transactions: MutableState<List<Transaction>>,
    private val summary: MutableState<TransactionSummary>,
    private val errorMessage: MutableState<String?>,
    private val expenses: MutableState<List<ClientExpense>>,
    private val isLoading: MutableState<Boolean>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Both requests run on the IO dispatcher before any state is updated
        withContext(Dispatchers.IO) {
            val transactionsResult = repository.getClientTransactions(clientId)
            val expensesResult = repository.getClientExpenses(clientId)
            // If both requests fail, the expenses error written later replaces this message.
            transactionsResult
                .onSuccess { items ->
                    transactions.value = items
                    summary.value = repository.calculateSummary(items)
                }
                .onFailure { error ->
                    errorMessage.value = error.message
                }
            // A failed expenses request stores its error too, so a missing total is not shown as 0.
            expensesResult.onSuccess { items ->
                expenses.value = items
            }.onFailure { error ->
                errorMessage.value = error.message
            }
        }
        // This runs back on the caller's context after withContext returns, so loading ends only
        // after every state write above.
        isLoading.value = false
    }
}
