/*
 * Bundles one client with their transactions, commitments, expenses and expense categories into a
 * single immutable value, so a dashboard load can be returned as one result.
 */
package com.example.galaxyportal.data.repository

import com.example.galaxyportal.data.models.Client
import com.example.galaxyportal.data.models.ClientExpense
import com.example.galaxyportal.data.models.Commitment
import com.example.galaxyportal.data.models.ExpenseCategory
import com.example.galaxyportal.data.models.Transaction

data class ClientDashboardData(
    val client: Client,
    val transactions: List<Transaction>,
    val commitments: List<Commitment>,
    val expenses: List<ClientExpense>,
    val expenseCategories: List<ExpenseCategory>
)
