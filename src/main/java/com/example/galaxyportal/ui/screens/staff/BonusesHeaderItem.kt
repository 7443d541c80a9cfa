/*
 * Draws the bonus list's header as a composable that is called with a lazy item scope, which it
 * does not use. It keeps the bonuses state and passes that state object itself, not its current
 * value, into BonusCountText, which sits inside a shadowed, rounded badge surface.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.galaxyportal.data.models.StaffBonus
import com.example.galaxyportal.ui.theme.GalaxyNavyLight

// Header row of the bonus list: title on the left, a badge surface on the right.
internal class BonusesHeaderItem(
    private val bonuses: MutableState<List<StaffBonus>>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // SpaceBetween pushes the title and the badge to opposite ends of the full-width row, and
        // both are centred vertically.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "Bonuses",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            // The shadow and the surface share the same 10.dp rounded shape, so the shadow outline
            // follows the badge corners.
            Surface(
                modifier = Modifier.shadow(2.dp, RoundedCornerShape(10.dp)),
                shape = RoundedCornerShape(10.dp),
                color = GalaxyNavyLight,
            ) {
                BonusCountText(bonuses)
            }
        }
    }
}
