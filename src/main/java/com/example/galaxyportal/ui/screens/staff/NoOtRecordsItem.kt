/*
 * Shows a teal empty-state card saying no overtime exists for the given month and year.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.runtime.Composable
import com.example.galaxyportal.ui.theme.GalaxyTeal

@Composable
internal fun NoOtRecordsItem(monthName: String, year: Int) {
    EmptyInfoCard("No OT Records", "No overtime in $monthName $year", GalaxyTeal)
}
