/*
 * Draws one commitment row of a lazy list, chosen by index. The row's date is passed through
 * formatCommitmentDate for display.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.example.galaxyportal.data.models.Commitment
import com.example.galaxyportal.ui.components.CommitmentItem
import com.example.galaxyportal.utils.NepaliDateUtils

class CommitmentsContent(
    private val items: List<Commitment>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or List.get throws.
        val commitment = items[index]
        // "Upcoming" is simply the negation of NepaliDateUtils.isBeforeToday applied to the raw
        // commitment date.
        val isUpcoming = !NepaliDateUtils.isBeforeToday(commitment.commitmentDate)
        CommitmentItem(
            date = formatCommitmentDate(commitment.commitmentDate),
            status = commitment.status,
            isUpcoming = isUpcoming
        )
    }
}
