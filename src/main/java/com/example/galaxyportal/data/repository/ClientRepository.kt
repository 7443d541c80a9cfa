/*
 * Reads one client's record and that client's transactions, commitments and expenses, plus the
 * shared expense categories, from remote tables through HostingerApiClient. Each outcome comes
 * back wrapped in a Result, so exceptions do not escape. Each single fetch catches its own
 * exception and returns a failure whose message names that fetch. getAllClientData awaits five of
 * these fetches in turn and folds them into one ClientDashboardData or one failure.
 * calculateSummary is a pure step over an already fetched transaction list, and the class keeps no
 * state between calls.
 */
package com.example.galaxyportal.data.repository

import com.example.galaxyportal.data.models.Client
import com.example.galaxyportal.data.models.ClientExpense
import com.example.galaxyportal.data.models.Commitment
import com.example.galaxyportal.data.models.ExpenseCategory
import com.example.galaxyportal.data.models.Transaction
import com.example.galaxyportal.utils.HostingerApiClient

class ClientRepository {

    /**
     * A missing row and a thrown error both become failures, told apart only by message: "Client
     * not found" versus a message prefixed with "Failed to fetch client:".
     */
    suspend fun getClientById(clientId: String): Result<Client> {
        return try {
            val client = HostingerApiClient.selectSingle(
                serializer = Client.serializer(),
                table = "clients",
                filters = listOf(HostingerApiClient.eq("id", clientId)),
                stringKeys = setOf("id")
            )

            if (client != null) {
                Result.success(client)
            } else {
                Result.failure(Exception("Client not found"))
            }
        } catch (e: Exception) {
            Result.failure(Exception("Failed to fetch client: ${e.message}"))
        }
    }

    /**
     * Rows come newest first by created_at, and a client with no rows still gets a success holding
     * an empty list.
     */
    suspend fun getClientTransactions(clientId: String): Result<List<Transaction>> {
        return try {
            val transactions = HostingerApiClient.selectList(
                serializer = Transaction.serializer(),
                table = "transactions",
                filters = listOf(HostingerApiClient.eq("client_id", clientId)),
                order = listOf(HostingerApiClient.order("created_at", ascending = false)),
                stringKeys = setOf("id", "client_id")
            )
            Result.success(transactions)
        } catch (e: Exception) {
            Result.failure(Exception("Failed to fetch transactions: ${e.message}"))
        }
    }

    /**
     * Unlike transactions and expenses, commitments are ordered oldest first, by commitment_date.
     */
    suspend fun getClientCommitments(clientId: String): Result<List<Commitment>> {
        return try {
            val commitments = HostingerApiClient.selectList(
                serializer = Commitment.serializer(),
                table = "commitments",
                filters = listOf(HostingerApiClient.eq("client_id", clientId)),
                order = listOf(HostingerApiClient.order("commitment_date", ascending = true)),
                stringKeys = setOf("id", "client_id")
            )
            Result.success(commitments)
        } catch (e: Exception) {
            Result.failure(Exception("Failed to fetch commitments: ${e.message}"))
        }
    }

    suspend fun getClientExpenses(clientId: String): Result<List<ClientExpense>> {
        return try {
            val expenses = HostingerApiClient.selectList(
                serializer = ClientExpense.serializer(),
                table = "client_expenses",
                filters = listOf(HostingerApiClient.eq("client_id", clientId)),
                order = listOf(HostingerApiClient.order("created_at", ascending = false)),
                stringKeys = setOf("id", "client_id")
            )
            Result.success(expenses)
        } catch (e: Exception) {
            Result.failure(Exception("Failed to fetch expenses: ${e.message}"))
        }
    }

    /**
     * There is no client filter here, so every row of the table is returned, sorted by name.
     */
    suspend fun getExpenseCategories(): Result<List<ExpenseCategory>> {
        return try {
            val categories = HostingerApiClient.selectList(
                serializer = ExpenseCategory.serializer(),
                table = "expense_categories",
                order = listOf(HostingerApiClient.order("name", ascending = true)),
                stringKeys = setOf("id")
            )
            Result.success(categories)
        } catch (e: Exception) {
            Result.failure(Exception("Failed to fetch expense categories: ${e.message}"))
        }
    }

    suspend fun getAllClientData(clientId: String): Result<ClientDashboardData> {
        return try {
            // The five fetches run one after another. All five run even when the client lookup has
            // already failed, because the checks come only afterwards.
            val clientResult = getClientById(clientId)
            val transactionsResult = getClientTransactions(clientId)
            val commitmentsResult = getClientCommitments(clientId)
            val expensesResult = getClientExpenses(clientId)
            val categoriesResult = getExpenseCategories()

            // A failed client lookup fails the whole call, and so does a failure in any of the
            // other four lists.
            if (clientResult.isFailure) {
                // This replaces the lookup's own message, so an error thrown while fetching the
                // client is also reported as not found.
                throw Exception("Client not found")
            }
            // Rethrows the first failure in the listed order so the outer catch reports it; any
            // later failure's message is dropped.
            listOf(transactionsResult, commitmentsResult, expensesResult, categoriesResult)
                .firstNotNullOfOrNull { it.exceptionOrNull() }?.let { throw it }

            // Every result is a success by this point, so the non-null assertion on the client
            // holds.
            val dashboardData = ClientDashboardData(
                client = clientResult.getOrNull()!!,
                transactions = transactionsResult.getOrNull() ?: emptyList(),
                commitments = commitmentsResult.getOrNull() ?: emptyList(),
                expenses = expensesResult.getOrNull() ?: emptyList(),
                expenseCategories = categoriesResult.getOrNull() ?: emptyList()
            )

            Result.success(dashboardData)
        } catch (e: Exception) {
            // Messages nest. For example, a failed transactions fetch ends as "Failed to fetch
            // client data: Failed to fetch transactions: ..." followed by the underlying message.
            Result.failure(Exception("Failed to fetch client data: ${e.message}"))
        }
    }

    /**
     * Each transaction lands in one bucket only, chosen by the first flag that holds in the order
     * debit, standalone discount, credit. A transaction flagged both debit and credit counts only
     * as billed, and one with none of the flags adds nothing.
     */
    fun calculateSummary(transactions: List<Transaction>): TransactionSummary {
        var totalBilled = 0.0
        var totalPaid = 0.0
        var totalDiscounts = 0.0

        transactions.forEach { transaction ->
            when {
                transaction.isDebit -> totalBilled += transaction.amount
                // Standalone discounts add discountAmt, not amount.
                transaction.isStandaloneDiscount -> totalDiscounts += transaction.discountAmt
                transaction.isCredit -> totalPaid += transaction.amount
            }
        }

        // Discounts are not subtracted from balance, and payments are not subtracted
        // from grandTotal. For example, billed 100, paid 40 and discounts 10 give
        // balance 60 and grandTotal 90.
        return TransactionSummary(
            totalWork = totalBilled,
            totalPaid = totalPaid,
            totalDiscount = totalDiscounts,
            balance = totalBilled - totalPaid,
            grandTotal = totalBilled - totalDiscounts
        )
    }
}
