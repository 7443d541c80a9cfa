package com.example.galaxyportal.ui.screens.staff

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.galaxyportal.data.models.MachineAttendance

class MachineHistoryItemContent(
    private val items: List<MachineAttendance>
) {
    // The Compose compiler marks which parameters changed so the item can be skipped when nothing
    // did: the scope and the index are both checked, so a moved position counts as a change, and
    // the item skips only when both are unchanged and skipping is allowed. Tracing costs nothing
    // unless it is active, and the group around the card keeps its slot identity stable between
    // recompositions.
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val attendance = items[index]
        MachineAttendanceCard(attendance)
    }
}
