/*
 * Wraps a per-transaction content-type function so a lazy list can call it by position. Index i
 * returns contentType(items[i]).
 */
package com.example.galaxyportal.ui.screens.client

import com.example.galaxyportal.data.models.Transaction

class TransactionsContentType(
    private val contentType: (Transaction) -> Any?,
    private val items: List<Transaction>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
