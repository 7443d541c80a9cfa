/*
 * Serializable per-month final figure for one staff member.
 */
package com.example.galaxyportal.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent JSON keys decode to the defaults; net_payable is held as text, not a number.
 */
@Serializable
data class StaffMonthlyFinal(
    val id: Long = 0,

    @SerialName("staff_id")
    val staffId: String? = null,

    val month: String = "",

    @SerialName("net_payable")
    val netPayable: String? = null
)
