/*
 * Wraps another comparator and uses StaffRateHistory id only to break its ties.
 */
package com.example.galaxyportal.data.repository

import com.example.galaxyportal.data.models.StaffRateHistory
import java.util.Comparator
import kotlin.comparisons.compareValues

class RateHistoryIdComparator<T>(private val previous: Comparator<T>) : Comparator<T> {
    override fun compare(a: T?, b: T?): Int {
        val result = previous.compare(a, b)
        // Only a zero from the wrapped comparator reaches the id comparison, so the earlier
        // ordering takes precedence.
        if (result == 0) {
            // On a tie, compare by ID
            return compareValues((a as StaffRateHistory).id, (b as StaffRateHistory).id)
        }
        return result
    }
}
