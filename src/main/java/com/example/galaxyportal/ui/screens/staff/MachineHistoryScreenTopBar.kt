/*
 * Builds the navy top app bar for the machine history screen, with white title and navigation icon
 * content.
 */
package com.example.galaxyportal.ui.screens.staff

import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.example.galaxyportal.ui.theme.GalaxyNavy

internal class MachineHistoryScreenTopBar(
    private val isMonthlyView: Boolean,
    private val monthName: String?,
    private val year: Int?,
    private val onBack: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // The view mode, month and year go to the title object, and the back callback goes to the
        // navigation icon object, so this class only arranges them and sets colours.
        TopAppBar(
            title = MachineHistoryScreenTitle(isMonthlyView, monthName, year),
            navigationIcon = MachineHistoryScreenBackIcon(onBack),
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = GalaxyNavy,
                navigationIconContentColor = Color.White,
                titleContentColor = Color.White
            )
        )
    }
}
