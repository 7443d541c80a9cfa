/*
 * Composable item renderer that draws one entry from a captured bonus list on each call.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.example.galaxyportal.data.models.StaffBonus

// Renders the bonus at the given list index.
internal class BonusItemContent(
    private val items: List<StaffBonus>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws, and the scope is never used.
        BonusItemCard(items[index])
    }

}
