/*
 * Serializable record of one staff expense, exchanged as JSON.
 */
package com.example.galaxyportal.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults on every property let absent JSON keys decode; staffId maps to the staff_id key.
 */
@Serializable
data class StaffExpense(
    val id: Long = 0,

    @SerialName("staff_id")
    val staffId: String? = null,

    val date: String = "",

    val amount: Double = 0.0,

    val category: String? = null,

    val description: String? = null,

    val notes: String? = null
)
