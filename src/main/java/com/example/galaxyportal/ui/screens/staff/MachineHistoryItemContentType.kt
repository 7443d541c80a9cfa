/*
 * Adapts a per-record content-type function into an index-based lookup by fetching the record from
 * the held list first.
 */
package com.example.galaxyportal.ui.screens.staff

import com.example.galaxyportal.data.models.MachineAttendance

class MachineHistoryItemContentType(
    private val contentType: (MachineAttendance) -> Any?,
    private val items: List<MachineAttendance>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
