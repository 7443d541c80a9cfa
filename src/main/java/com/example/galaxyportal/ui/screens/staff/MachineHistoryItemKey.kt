/*
 * Turns a per-record key function into an index-based one by looking each record up in the list.
 */
package com.example.galaxyportal.ui.screens.staff

import com.example.galaxyportal.data.models.MachineAttendance

class MachineHistoryItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<MachineAttendance>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
