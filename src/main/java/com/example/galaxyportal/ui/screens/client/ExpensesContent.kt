/*
 * Draws one expense row of a lazy list by fetching the expense at the given index and handing it
 * unchanged to DashboardExpenseItem.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.example.galaxyportal.data.models.ClientExpense

class ExpensesContent(
    private val items: List<ClientExpense>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val expense = items[index]
        DashboardExpenseItem(expense = expense)
    }
}
