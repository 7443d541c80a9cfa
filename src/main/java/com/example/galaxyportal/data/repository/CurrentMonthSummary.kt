/*
 * Holds one month's attendance counts, pay rates, salary components and target progress as
 * immutable values that default to zero. It also derives a target completion percentage from the
 * two target counts.
 */
package com.example.galaxyportal.data.repository

// ✅ CURRENT MONTH SUMMARY
data class CurrentMonthSummary(
    val presentDays: Int = 0,
    val halfDays: Int = 0,
    val absentDays: Int = 0,
    val standardDays: Double = 0.0,
    val totalOTHours: Double = 0.0,
    val dailyRate: Double = 0.0,
    val otRate: Double = 0.0,
    val basicSalary: Double = 0.0,
    val absentDeduction: Double = 0.0,
    val otAmount: Double = 0.0,

    val extraBonus: Double = 0.0,           // Extra bonus amount
    val totalBonus: Double = 0.0,

    val monthlyDeduction: Double = 0.0,
    val totalExpense: Double = 0.0,

    val grossSalary: Double = 0.0,
    val totalAdvance: Double = 0.0,
    val netSalary: Double = 0.0,

    // Target progress
    val targetsCompleted: Int = 0,
    val totalTargets: Int = 0
) {
    /**
     * Truncates toward zero, so 2 of 3 targets gives 66.67, which becomes 66. When totalTargets is
     * 0 or less, it returns 0 instead of dividing.
     */
    val targetPercentage: Int
        get() = if (totalTargets > 0)
            ((targetsCompleted.toDouble() / totalTargets) * 100).toInt()
        else 0
}
