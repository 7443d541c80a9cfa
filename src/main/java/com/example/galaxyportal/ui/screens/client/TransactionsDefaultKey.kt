package com.example.galaxyportal.ui.screens.client

object TransactionsDefaultKey : (Any?) -> Any? {
    /**
     * Returns null for every argument; the argument is never read.
     */
    override fun invoke(index: Any?): Any? {
        return null
    }
}
