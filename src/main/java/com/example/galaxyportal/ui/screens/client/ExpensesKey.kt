/*
 * Wraps a per-expense key function for index lookup, where index i yields key(items[i]). The
 * captured list must be the one being indexed.
 */
package com.example.galaxyportal.ui.screens.client

import com.example.galaxyportal.data.models.ClientExpense

class ExpensesKey(
    private val key: (ClientExpense) -> Any,
    private val items: List<ClientExpense>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
