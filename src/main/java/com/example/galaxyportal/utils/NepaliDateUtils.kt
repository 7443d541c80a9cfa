/*
 * Converts Gregorian dates to Bikram Sambat dates by counting days from a fixed anchor and walking
 * a per-year table of month lengths. It also formats, parses and compares those dates as
 * zero-padded yyyy-MM-dd strings. daysInMonth is the one lookup that fromAd, endOfMonth and
 * parseFlexibleDate share, so its fallback shapes every result outside the table. today() passes
 * the Nepal-zone date into fromAd, and isBeforeToday compares dates through parseFlexibleDate and
 * formatIso.
 */
package com.example.galaxyportal.utils

import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/** A Bikram Sambat (Nepali calendar) date; month 1 is Baisakh. */
data class NepaliDate(val year: Int, val month: Int, val day: Int)

/**
 * The Bikram Sambat calendar, from the published month lengths of each year. 1 Baisakh 2070
 * fell on 2013-04-14 AD.
 */
object NepaliDateUtils {

    /**
     * Year of row 0 in monthDays; year - FIRST_YEAR gives the row index.
     */
    private const val FIRST_YEAR = 2070
    /**
     * Day zero of the count in fromAd; it must be 1 Baisakh of FIRST_YEAR, or every converted date
     * shifts.
     */
    private val FIRST_DAY_AD: LocalDate = LocalDate.of(2013, 4, 14)
    /**
     * Used only by today(), so the current date follows the calendar day in Nepal, not the device
     * zone.
     */
    private val NEPAL_ZONE: ZoneId = ZoneId.of("Asia/Kathmandu")

    /**
     * One row per year from 2070 through 2090, with twelve lengths in Baisakh-to-Chaitra order;
     * the 2081 row starts with 31, so Baisakh 2081 has 31 days.
     */
    private val monthDays = arrayOf(
        intArrayOf(31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 30, 30), // 2070
        intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30), // 2071
        intArrayOf(31, 32, 31, 32, 31, 30, 30, 29, 30, 29, 30, 30), // 2072
        intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31), // 2073
        intArrayOf(31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30), // 2074
        intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30), // 2075
        intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30), // 2076
        intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31), // 2077
        intArrayOf(31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30), // 2078
        intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30), // 2079
        intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30), // 2080
        intArrayOf(31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31), // 2081
        intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30), // 2082
        intArrayOf(31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30), // 2083
        intArrayOf(31, 31, 32, 31, 31, 30, 30, 30, 29, 30, 30, 30), // 2084
        intArrayOf(31, 32, 31, 32, 30, 31, 30, 30, 29, 30, 30, 30), // 2085
        intArrayOf(30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30), // 2086
        intArrayOf(31, 31, 32, 31, 31, 31, 30, 30, 29, 30, 30, 30), // 2087
        intArrayOf(30, 31, 32, 32, 30, 31, 30, 30, 29, 30, 30, 30), // 2088
        intArrayOf(30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30), // 2089
        intArrayOf(30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30)  // 2090
    )

    private val monthNames = listOf(
        "Baisakh", "Jestha", "Asar", "Shrawan", "Bhadra", "Asoj",
        "Kartik", "Mangsir", "Poush", "Magh", "Falgun", "Chaitra"
    )

    /**
     * Month 1 maps to index 0; months such as 0 or 13 give an empty string instead of throwing.
     */
    fun monthName(month: Int): String = monthNames.getOrElse(month - 1) { "" }

    /**
     * A year outside the table or a month outside 1..12 falls back to 30 days, so this never
     * throws; daysInMonth(2100, 1) is 30.
     */
    fun daysInMonth(year: Int, month: Int): Int =
        monthDays.getOrNull(year - FIRST_YEAR)?.getOrNull(month - 1) ?: 30

    /** Today's date in Nepal. */
    fun today(): NepaliDate = fromAd(LocalDate.now(NEPAL_ZONE))

    fun fromAd(date: LocalDate): NepaliDate {
        // Days elapsed since the anchor; 2013-04-15 gives 1.
        var days = ChronoUnit.DAYS.between(FIRST_DAY_AD, date)
        var year = FIRST_YEAR
        var month = 1
        // Subtracts whole months until fewer days remain than the current month holds; 31 days
        // after the anchor uses up Baisakh 2070 (31 days) and stops at offset 0 of Jestha.
        while (days >= daysInMonth(year, month)) {
            days -= daysInMonth(year, month)
            // After Chaitra the month wraps to Baisakh of the next year; past 2090 each month
            // counts as 30 through the fallback.
            if (++month > 12) {
                month = 1
                year++
            }
        }
        // The remainder is zero-based, so adding 1 gives the day; the 31-day example yields
        // 2070-02-01.
        return NepaliDate(year, month, days.toInt() + 1)
    }

    fun startOfMonth(year: Int, month: Int): String = formatIso(NepaliDate(year, month, 1))

    /**
     * Uses the table length, so endOfMonth(2081, 1) is "2081-01-31".
     */
    fun endOfMonth(year: Int, month: Int): String =
        formatIso(NepaliDate(year, month, daysInMonth(year, month)))

    /**
     * Always returns day 1; month 1 rolls back to month 12 of the year before.
     */
    fun previousMonth(year: Int, month: Int): NepaliDate =
        if (month <= 1) NepaliDate(year - 1, 12, 1) else NepaliDate(year, month - 1, 1)

    /**
     * Zero padding makes string order match date order for four-digit years, which isBeforeToday
     * relies on.
     */
    fun formatIso(date: NepaliDate): String = "%04d-%02d-%02d".format(date.year, date.month, date.day)

    /**
     * Reads `yyyy-MM-dd`, `yyyy/MM/dd` or `yyyy.MM.dd`, with or without zero padding, and ignores
     * a time part after the date. Null for anything else or an impossible day.
     */
    fun parseFlexibleDate(value: String?): NepaliDate? {
        // Anchored at the start, leading spaces allowed and nothing required after the day, so
        // "2081-5-3 10:00" matches; separators may differ, as in "2081/05-03".
        val match = Regex("""^\s*(\d{4})[-/.](\d{1,2})[-/.](\d{1,2})""").find(value ?: return null)
            ?: return null
        // Each group holds at most four ASCII digits, so toInt cannot fail here.
        val (year, month, day) = match.destructured.toList().map { it.toInt() }
        // The day is checked against the table, so "2081-01-32" gives null; years outside the
        // table accept up to 30.
        if (month !in 1..12 || day !in 1..daysInMonth(year, month)) return null
        return NepaliDate(year, month, day)
    }

    /** True when the Nepali date is before today; an unreadable date is not. */
    fun isBeforeToday(date: String): Boolean {
        val parsed = parseFlexibleDate(date) ?: return false
        // String comparison of padded dates; "2081-05-09" < "2081-05-10" is true.
        return formatIso(parsed) < formatIso(today())
    }
}
