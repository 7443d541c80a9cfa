package com.example.galaxyportal.ui.screens.staff

import androidx.compose.material3.AppBarKt
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt

/**
 * Top app bar for the machine history screen; the title depends on whether a single month is
 * shown.
 */
internal class MachineHistoryScreenTopBar(
    private val isMonthlyView: Boolean,
    private val monthName: String?,
    private val year: Int?,
    private val onBack: () -> Unit
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Reuses the previous bar when the caller reports nothing changed and the composer allows
        // skipping.
        if ((changed and 0xb) == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        } else {
            // Title and back icon are passed as composable slots; title and icons are white over a
            // fixed container color.
            AppBarKt.TopAppBar(
                ComposableLambdaKt.composableLambda(composer, 2079824348, true, MachineHistoryScreenTitle(isMonthlyView, monthName, year)),
                null,
                ComposableLambdaKt.composableLambda(composer, -201297570, true, MachineHistoryScreenBackIcon(onBack)),
                null,
                null,
                TopAppBarDefaults.`topAppBarColors-zjMxDiM`(
                    ColorKt.Color(4278594090L),
                    0L,
                    Color.Companion.`getWhite-0d7_KjU`(),
                    Color.Companion.`getWhite-0d7_KjU`(),
                    0L,
                    composer,
                    TopAppBarDefaults.`$stable` shl 15 or 0xd86,
                    18
                ),
                null,
                composer,
                390,
                90
            )
        }
    }
}
