/*
 * Holds one staff member's pay and employment record as a kotlinx.serialization type, mapping the
 * multi-word JSON keys such as daily_rate to camelCase properties; every property has a default,
 * so a payload missing any key still decodes.
 */
package com.example.galaxyportal.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All dates and the salary type stay as plain strings and are never parsed here; the optional
 * fields fall back to null.
 */
@Serializable
data class Staff(
    val id: String = "",
    val name: String = "",
    val designation: String = "Mistry",
    @SerialName("daily_rate") val dailyRate: Double = 0.0,
    @SerialName("ot_rate") val otRate: Double = 0.0,
    @SerialName("absent_rate") val absentRate: Double = 0.0,
    @SerialName("monthly_deduction") val monthlyDeduction: Double = 0.0,
    @SerialName("salary_type") val salaryType: String = "DAILY",
    @SerialName("join_date") val joinDate: String? = null,
    @SerialName("registered_date") val registeredDate: String? = null,
    @SerialName("start_date") val startDate: String? = null,
    @SerialName("attendance_start_date") val attendanceStartDate: String? = null,
    @SerialName("left_date") val leftDate: String? = null,
    val phone: String? = null,
    val address: String? = null,
    @SerialName("photo_url") val photoUrl: String? = null,
    @SerialName("created_at") val createdAt: String? = null
)
