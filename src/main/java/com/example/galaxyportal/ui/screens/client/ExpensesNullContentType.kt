package com.example.galaxyportal.ui.screens.client

/**
 * Maps every item to a null content type, whatever its value.
 */
internal object ExpensesNullContentType : Function1<Any, Nothing?> {
    override fun invoke(item: Any): Nothing? = null
}
