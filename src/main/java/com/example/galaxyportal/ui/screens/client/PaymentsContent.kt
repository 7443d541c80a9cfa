/*
 * Draws one lazy-list row by reading the element at the given index from the held items list.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.galaxyportal.data.models.Transaction
import com.example.galaxyportal.ui.components.TransactionItem

internal class PaymentsContent(
    private val items: List<Any>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An element that is not a Transaction makes this cast throw.
        val transaction = items[index] as Transaction
        TransactionItem(transaction = transaction)
    }
}
