/*
 * Holds a staff member's pay rates from an effective date, serialized to and from JSON whose
 * snake_case keys map onto these properties.
 */
package com.example.galaxyportal.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any key absent from the JSON takes its default, so rates decode as zero.
 */
@Serializable
data class StaffRateHistory(
    val id: Long = 0,
    @SerialName("staff_id") val staffId: String? = null,
    @SerialName("effective_date") val effectiveDate: String = "0001-01-01",
    @SerialName("daily_rate") val dailyRate: Double = 0.0,
    @SerialName("ot_rate") val otRate: Double = 0.0,
    @SerialName("absent_rate") val absentRate: Double = 0.0,
    @SerialName("salary_type") val salaryType: String = "DAILY",
    @SerialName("monthly_deduction") val monthlyDeduction: Double = 0.0
)
