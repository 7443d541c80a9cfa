/*
 * Same adaptation for keys: an index maps to key(items[index]), never null.
 */
package com.example.galaxyportal.ui.screens.client

class LazyItemsKeyLambda(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
