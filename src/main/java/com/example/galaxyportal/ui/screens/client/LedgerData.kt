/*
 * Bundles ledger rows, a separate list of discount-note rows, and four Double figures including
 * due.
 */
package com.example.galaxyportal.ui.screens.client

internal data class LedgerData(
    val rows         : List<LedgerRow>,
    val discountNotes: List<LedgerRow>,
    val tw           : Double,
    val td           : Double,
    val tp           : Double,
    val due          : Double
)
