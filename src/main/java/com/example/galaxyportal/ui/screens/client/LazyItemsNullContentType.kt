package com.example.galaxyportal.ui.screens.client

// Default content type for lazy list items: every item has no content type.
object LazyItemsNullContentType : Function1<Any?, Nothing?> {
    /**
     * Returns null for every item, including null items, so all items share one type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
