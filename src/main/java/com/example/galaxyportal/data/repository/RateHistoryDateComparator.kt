/*
 * Orders elements by effective date, earliest first; both sides are cast to StaffRateHistory, so
 * every element must be one.
 */
package com.example.galaxyportal.data.repository

import com.example.galaxyportal.data.models.StaffRateHistory
import java.util.Comparator
import kotlin.comparisons.compareValues

class RateHistoryDateComparator<T> : Comparator<T> {
    override fun compare(a: T?, b: T?): Int {
        // Compare by effective date
        return compareValues((a as StaffRateHistory).effectiveDate, (b as StaffRateHistory).effectiveDate)
    }
}
