package com.example.galaxyportal.ui.screens.client

// Default content type for lazy list items: every item has no content type.
object LazyItemsNullKey : Function1<Any?, Void?> {
    /**
     * Returns null for every item, including null items, so all items share one type.
     */
    override fun invoke(item: Any?): Void? = null
}
