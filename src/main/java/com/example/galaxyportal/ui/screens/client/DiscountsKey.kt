/*
 * Turns a list index into a key by passing the item at that index to key.
 */
package com.example.galaxyportal.ui.screens.client

internal class DiscountsKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key(items[index])
}
