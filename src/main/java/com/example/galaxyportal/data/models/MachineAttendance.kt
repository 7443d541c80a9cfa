/*
 * Holds one machine's check-out and check-in record for a staff member at a site, decoded from
 * snake_case JSON keys with a derived returned flag.
 */
package com.example.galaxyportal.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON lacking a key still decodes, and a record without status
 * reads as "Out".
 */
@Serializable
data class MachineAttendance(
    val id: Long = 0,
    @SerialName("machine_id") val machineId: Long = 0L,
    @SerialName("machine_name") val machineName: String = "",
    @SerialName("staff_id") val staffId: Long? = null,
    @SerialName("staff_name") val staffName: String = "",
    @SerialName("site_name") val siteName: String = "",
    @SerialName("attendance_date") val attendanceDate: String = "",
    @SerialName("out_time") val outTime: String? = null,
    @SerialName("in_time") val inTime: String? = null,
    val status: String = "Out",
    @SerialName("return_condition") val returnCondition: String? = null,
    @SerialName("return_notes") val returnNotes: String? = null,
    @SerialName("chip_returned") val chipReturned: Boolean = false,
    @SerialName("chip_number") val chipNumber: String? = null,
    @SerialName("created_at") val createdAt: String? = null
) {
    /**
     * True if either check holds, so status "Out" with a non-null inTime still counts as returned.
     */
    val isReturned: Boolean get() = status == "In" || inTime != null
}
