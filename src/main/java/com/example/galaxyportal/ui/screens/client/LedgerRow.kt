/*
 * One ledger row, with work and received kept as display strings and a flag for a standalone
 * discount.
 */
package com.example.galaxyportal.ui.screens.client

internal data class LedgerRow(
    val sn                 : String,
    val date               : String,
    val desc               : List<DescLine>,
    val work               : String,
    val received           : String,
    val isStandaloneDiscount: Boolean
)
