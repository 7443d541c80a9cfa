/*
 * Shows total overtime hours in one full-width teal card.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.example.galaxyportal.ui.theme.GalaxyTeal

@Composable
internal fun OtHoursItem(totalOTHours: Double) {
    // The hours come from Double's default string form, so 8 hours shows as "8.0 hrs".
    BonusOtSummaryCard("Total OT Hours", "$totalOTHours hrs", Icons.Filled.Schedule, GalaxyTeal, Modifier.fillMaxWidth())
}
