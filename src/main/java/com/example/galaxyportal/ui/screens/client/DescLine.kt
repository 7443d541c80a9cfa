/*
 * One line of a ledger row's description, flagged when it is a discount line.
 */
package com.example.galaxyportal.ui.screens.client

internal data class DescLine(
    val text          : String,
    val isDiscountLine: Boolean
)
