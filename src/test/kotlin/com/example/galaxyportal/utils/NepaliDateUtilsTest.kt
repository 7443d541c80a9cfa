package com.example.galaxyportal.utils

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NepaliDateUtilsTest {

    @Test
    fun newYearsFallOnTheKnownDays() {
        assertEquals(NepaliDate(2080, 1, 1), NepaliDateUtils.fromAd(LocalDate.of(2023, 4, 14)))
        assertEquals(NepaliDate(2081, 1, 1), NepaliDateUtils.fromAd(LocalDate.of(2024, 4, 13)))
        assertEquals(NepaliDate(2082, 1, 1), NepaliDateUtils.fromAd(LocalDate.of(2025, 4, 14)))
        assertEquals(NepaliDate(2081, 12, 30), NepaliDateUtils.fromAd(LocalDate.of(2025, 4, 13)))
    }

    @Test
    fun monthBoundsAndPreviousMonth() {
        assertEquals("2081-03-01", NepaliDateUtils.startOfMonth(2081, 3))
        assertEquals("2081-03-32", NepaliDateUtils.endOfMonth(2081, 3))
        assertEquals(29, NepaliDateUtils.daysInMonth(2082, 9))
        assertEquals(NepaliDate(2081, 12, 1), NepaliDateUtils.previousMonth(2082, 1))
        assertEquals(8, NepaliDateUtils.previousMonth(2082, 9).month)
    }

    @Test
    fun flexibleParsingAndComparisonWithToday() {
        assertEquals(NepaliDate(2081, 2, 5), NepaliDateUtils.parseFlexibleDate("2081/2/5 10:00"))
        assertEquals("2081-02-05", NepaliDateUtils.formatIso(NepaliDateUtils.parseFlexibleDate("2081.02.05")!!))
        assertNull(NepaliDateUtils.parseFlexibleDate("2081-13-01"))
        assertNull(NepaliDateUtils.parseFlexibleDate("not a date"))
        assertTrue(NepaliDateUtils.isBeforeToday("2070-01-01"))
        assertFalse(NepaliDateUtils.isBeforeToday(NepaliDateUtils.formatIso(NepaliDateUtils.today())))
    }
}
