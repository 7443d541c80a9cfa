package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import com.example.galaxyportal.data.models.MachineAttendance

class MachineHistoryItemContent(
    private val items: List<MachineAttendance>
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        ComposerKt.sourceInformation(composer, "C148@6730L22:LazyDsl.kt#428nma")
        // Mark which parameters changed so the item can be skipped when nothing did
        var dirty: Int = changed
        // The scope's change bit is worked out here only when the caller left it undetermined.
        if ((changed and 0xE) == 0x0) {
            dirty = dirty or (if (composer.changed(scope)) 0x4 else 0x2)
        }
        // The index is checked the same way, so a moved position counts as a change.
        if ((changed and 0x70) == 0x0) {
            dirty = dirty or (if (composer.changed(index)) 0x20 else 0x10)
        }
        // Skips only when both scope and index are unchanged and skipping is allowed.
        if ((dirty and 0x2DB) == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        } else {
            // Tracing costs nothing unless it is active. Every start is matched by the end below.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)"
                )
            }
            val attendance = items.get(index)
            // The replaceable group keeps the card's slot identity stable between recompositions.
            composer.startReplaceableGroup(-1246421607)
            MachineHistoryScreenKt.MachineAttendanceCard(attendance, composer, 0)
            composer.endReplaceableGroup()
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }
}
