/*
 * Draws one transaction row of a lazy list by fetching the transaction at the given index, which
 * must lie within items, and passing it to TransactionItem.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.example.galaxyportal.data.models.Transaction
import com.example.galaxyportal.ui.components.TransactionItem

class TransactionsContent(
    private val items: List<Transaction>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val transaction = items[index]
        TransactionItem(transaction = transaction)
    }
}
