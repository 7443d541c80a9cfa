/*
 * Checks NepaliDateUtils under Robolectric against dates written out in full: conversion from a
 * Gregorian LocalDate, the first and last day of a month as zero-padded strings, month lengths,
 * stepping back one month, parsing of loosely written date text, and comparison with today. The
 * expected values agree with one another across tests. For example, the month lengths that follow
 * from fromAd here are the same ones that endOfMonth, daysInMonth and parseFlexibleDate are
 * checked against.
 */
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
        // New years a calendar year apart are 365 days apart here (14 April 2023 to 13 April
        // 2024), then 366 (to 14 April 2025), so the conversion cannot be a fixed offset from the
        // Gregorian date.
        assertEquals(NepaliDate(2080, 1, 1), NepaliDateUtils.fromAd(LocalDate.of(2023, 4, 14)))
        assertEquals(NepaliDate(2081, 1, 1), NepaliDateUtils.fromAd(LocalDate.of(2024, 4, 13)))
        assertEquals(NepaliDate(2082, 1, 1), NepaliDateUtils.fromAd(LocalDate.of(2025, 4, 14)))
        // The day before 2082-01-01 is day 31 of month 12, so month 12 of 2081 has 31 days.
        assertEquals(NepaliDate(2081, 12, 31), NepaliDateUtils.fromAd(LocalDate.of(2025, 4, 13)))
        assertEquals(NepaliDate(2082, 1, 31), NepaliDateUtils.fromAd(LocalDate.of(2025, 5, 14)))
        assertEquals(NepaliDate(2083, 6, 31), NepaliDateUtils.fromAd(LocalDate.of(2026, 10, 17)))
        // 16 November to 16 December is 30 days and takes 2083-07-30 to 2083-09-01. With month 7
        // ending on day 30, month 8 has 29 days, as the endOfMonth check and the rejected
        // 2083-08-30 below expect.
        assertEquals(NepaliDate(2083, 7, 30), NepaliDateUtils.fromAd(LocalDate.of(2026, 11, 16)))
        assertEquals(NepaliDate(2083, 9, 1), NepaliDateUtils.fromAd(LocalDate.of(2026, 12, 16)))
        assertEquals(NepaliDate(2083, 9, 2), NepaliDateUtils.fromAd(LocalDate.of(2026, 12, 17)))
    }

    @Test
    fun monthBoundsAndPreviousMonth() {
        assertEquals("2081-03-01", NepaliDateUtils.startOfMonth(2081, 3))
        assertEquals("2081-03-31", NepaliDateUtils.endOfMonth(2081, 3))
        assertEquals("2083-08-29", NepaliDateUtils.endOfMonth(2083, 8))
        assertEquals(30, NepaliDateUtils.daysInMonth(2083, 9))
        // Going back from month 1 wraps to month 12 of the year before, on day 1.
        assertEquals(NepaliDate(2081, 12, 1), NepaliDateUtils.previousMonth(2082, 1))
        assertEquals(8, NepaliDateUtils.previousMonth(2082, 9).month)
        // The month picker shows each name's first three letters.
        assertEquals(12, (1..12).map { NepaliDateUtils.monthName(it).take(3) }.toSet().size)
    }

    @Test
    fun flexibleParsingAndComparisonWithToday() {
        // Slashes, unpadded fields and a trailing time are accepted, and the time is dropped.
        assertEquals(NepaliDate(2081, 2, 5), NepaliDateUtils.parseFlexibleDate("2081/2/5 10:00"))
        // Dots are accepted too, and formatIso writes the fields back zero-padded.
        assertEquals("2081-02-05", NepaliDateUtils.formatIso(NepaliDateUtils.parseFlexibleDate("2081.02.05")!!))
        assertEquals(NepaliDate(2081, 12, 31), NepaliDateUtils.parseFlexibleDate("2081-12-31"))
        assertEquals(NepaliDate(2083, 9, 30), NepaliDateUtils.parseFlexibleDate("2083-09-30"))
        // Rejected because month 8 of 2083 has only 29 days, not for its format.
        assertNull(NepaliDateUtils.parseFlexibleDate("2083-08-30"))
        assertNull(NepaliDateUtils.parseFlexibleDate("2081-13-01"))
        // Text that is not a date gives null rather than throwing.
        assertNull(NepaliDateUtils.parseFlexibleDate("not a date"))
        assertTrue(NepaliDateUtils.isBeforeToday("2070-01-01"))
        // Today is not before itself, so the comparison is strict.
        assertFalse(NepaliDateUtils.isBeforeToday(NepaliDateUtils.formatIso(NepaliDateUtils.today())))
    }
}
