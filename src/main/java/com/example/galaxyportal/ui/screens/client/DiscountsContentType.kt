/*
 * Maps a list index to a content type by applying the given function to that item.
 */
package com.example.galaxyportal.ui.screens.client

internal class DiscountsContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
