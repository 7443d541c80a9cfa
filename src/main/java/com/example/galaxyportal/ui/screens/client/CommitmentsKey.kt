package com.example.galaxyportal.ui.screens.client

import com.example.galaxyportal.data.models.Commitment

/**
 * Turns a per-commitment key function into an index-based one by looking up the commitment at that
 * position in the captured list.
 */
class CommitmentsKey(
    private val key: (Commitment) -> Any,
    private val items: List<Commitment>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
