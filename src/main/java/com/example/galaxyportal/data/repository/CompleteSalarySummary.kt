package com.example.galaxyportal.data.repository

// ✅ COMPLETE SUMMARY
data class CompleteSalarySummary(
    val currentMonth: CurrentMonthSummary = CurrentMonthSummary(),
    val previousBalance: PreviousBalanceSummary = PreviousBalanceSummary(),
    val netPayable: Double = 0.0,
    val isNetPositive: Boolean = true
)
