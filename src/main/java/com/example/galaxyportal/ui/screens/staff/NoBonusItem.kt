/*
 * Shows an empty-state card for a month without bonuses. The subtitle joins the stored month name
 * and year with a space, and the lazy item scope goes unused.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Placeholder card shown when the selected month has no bonuses.
internal class NoBonusItem(
    private val monthName: String,
    private val year: Int,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        EmptyInfoCard(
            title = "No Bonuses",
            subtitle = "No bonus in $monthName $year",
            accentColor = Color(0xFFF59E0B),
        )
    }
}
