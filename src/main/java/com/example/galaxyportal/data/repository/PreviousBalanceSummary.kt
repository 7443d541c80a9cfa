/*
 * Groups earnings, advance and balance totals; defaults give zeros with isPositive true.
 */
package com.example.galaxyportal.data.repository

data class PreviousBalanceSummary(
    val totalEarnings: Double = 0.0,
    val totalAdvances: Double = 0.0,
    val balance: Double = 0.0,
    val isPositive: Boolean = true
)
