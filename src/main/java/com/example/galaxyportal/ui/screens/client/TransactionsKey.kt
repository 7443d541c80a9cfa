package com.example.galaxyportal.ui.screens.client

import com.example.galaxyportal.data.models.Transaction

/**
 * Converts a per-transaction key function into an index-based one by reading the transaction at
 * that position in items.
 */
class TransactionsKey(
    private val key: (Transaction) -> Any,
    private val items: List<Transaction>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
