/*
 * Turns an item-based content-type function into an index-based one via items[index].
 */
package com.example.galaxyportal.ui.screens.client

class LazyItemsContentTypeLambda(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
