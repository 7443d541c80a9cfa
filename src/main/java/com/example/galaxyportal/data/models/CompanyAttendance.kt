package com.example.galaxyportal.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Company Attendance - Whether it was open/closed on a date
 */
@Serializable
data class CompanyAttendance(
    val id: Long = 0,
    val date: String = "",
    @SerialName("is_open") val isOpen: Boolean = false
)
