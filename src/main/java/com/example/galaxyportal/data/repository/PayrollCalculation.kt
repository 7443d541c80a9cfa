package com.example.galaxyportal.data.repository

import com.example.galaxyportal.data.models.StaffRateHistory

/**
 * Internal to the module, built by StaffRepository; it bundles one payroll computation's counts
 * and amounts.
 */
internal data class PayrollCalculation(
    val presentDays: Int,
    val halfDays: Int,
    val absentDays: Int,
    val standardDays: Double,
    val totalOTHours: Double,
    val displayRate: StaffRateHistory,
    val standardPay: Double,
    val absentDeduction: Double,
    val otAmount: Double,
    val extraBonus: Double,
    val totalBonus: Double,
    val monthlyDeduction: Double,
    val totalAdvance: Double,
    val totalExpense: Double,
    val currentNetSalary: Double,
    val targetDays: Int,
    val targetBaseDays: Int
)
