/*
 * Renders one lazy-list item by casting the entry at the given index to Commitment and drawing it
 * with CommitmentCard.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import com.example.galaxyportal.data.models.Commitment

class CommitmentItemContent(private val items: List<Any?>) {

    @NonRestartableComposable
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is out of range or the entry is not a Commitment.
        CommitmentCard(items[index] as Commitment)
    }
}
