/*
 * Orders commitments by the keys commitmentSortKey derives from their commitmentDate.
 */
package com.example.galaxyportal.ui.screens.client

import com.example.galaxyportal.data.models.Commitment
import kotlin.comparisons.compareValues

internal class CommitmentSortKeyComparator : Comparator<Commitment> {
    /**
     * compareValues puts a null key before any non-null one.
     */
    override fun compare(o1: Commitment, o2: Commitment): Int =
        compareValues(commitmentSortKey(o1.commitmentDate), commitmentSortKey(o2.commitmentDate))
}
