/*
 * Holds one pay summary of day counts, rates and amounts, each defaulting to zero, plus a derived
 * target completion percentage.
 */
package com.example.galaxyportal.data.repository

data class SalarySummary(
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
    val extraBonus: Double = 0.0,
    val totalBonus: Double = 0.0,
    val monthlyDeduction: Double = 0.0,
    val totalExpense: Double = 0.0,
    val grossSalary: Double = 0.0,
    val totalAdvance: Double = 0.0,
    val netSalary: Double = 0.0,
    val targetsCompleted: Int = 0,
    val totalTargets: Int = 0
) {
    /**
     * Integer division truncates: 2 of 3 targets gives 200 / 3 = 66; zero total targets yields 0
     * rather than dividing by zero.
     */
    val targetPercentage: Int
        get() = if (totalTargets > 0) targetsCompleted * 100 / totalTargets else 0
}
