/*
 * Adapts a per-commitment content-type function into the index-based form a lazy list calls, so
 * index i yields contentType(items[i]).
 */
package com.example.galaxyportal.ui.screens.client

import com.example.galaxyportal.data.models.Commitment

class CommitmentsContentType(
    private val contentType: (Commitment) -> Any?,
    private val items: List<Commitment>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
