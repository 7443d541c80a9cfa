/*
 * Holds work, paid, discount, balance and grand total amounts, each defaulting to zero.
 */
package com.example.galaxyportal.data.repository

data class TransactionSummary(
    val totalWork: Double = 0.0,
    val totalPaid: Double = 0.0,
    val totalDiscount: Double = 0.0,
    val balance: Double = 0.0,
    val grandTotal: Double = 0.0
)
