/*
 * Wraps a per-expense content-type function so a lazy list can call it by position. An index
 * outside items throws.
 */
package com.example.galaxyportal.ui.screens.client

import com.example.galaxyportal.data.models.ClientExpense

class ExpensesContentType(
    private val contentType: (ClientExpense) -> Any?,
    private val items: List<ClientExpense>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
