/*
 * Renders the bold heading "Payment Commitments" with no modifier, so its size and placement are
 * left to the caller.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun CommitmentsTitle() { Text("Payment Commitments", fontWeight = FontWeight.Bold) }
