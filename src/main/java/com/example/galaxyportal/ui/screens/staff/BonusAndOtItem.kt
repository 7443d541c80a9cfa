/*
 * Renders one full-width row of two summary cards, bonus total and overtime amount, sharing the
 * width equally; each amount is formatted through formatAmountFull and prefixed with "Rs.".
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.example.galaxyportal.ui.components.formatAmountFull
import com.example.galaxyportal.ui.theme.GalaxyEmerald

@Composable
internal fun BonusAndOtItem(
    totalBonus: Double,
    totalOTAmount: Double
) {
    // The shadow is applied to the whole Row with a 28dp rounded shape, so one shadow outlines the
    // pair rather than each card separately.
    Row(
        modifier = Modifier.fillMaxWidth().shadow(elevation = 12.dp, shape = RoundedCornerShape(28.dp)),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Both cards carry weight 1f, so each takes half of the width left after the 12dp gap.
        BonusOtSummaryCard("Total Bonus", "Rs.${formatAmountFull(totalBonus)}", Icons.Filled.Star, Color(0xFFF59E0B), Modifier.weight(1f))
        BonusOtSummaryCard("Total OT", "Rs.${formatAmountFull(totalOTAmount)}", Icons.Filled.Bolt, GalaxyEmerald, Modifier.weight(1f))
    }
}
