package com.example.galaxyportal.ui.screens.client

/**
 * Maps every item to a null key, whatever its value.
 */
internal object NullItemKey : Function1<Any, Nothing?> {
    override fun invoke(p1: Any): Nothing? = null
}
