/*
 * Holds one staff bonus record that kotlinx.serialization converts to and from JSON, with the key
 * staff_id mapped to staffId.
 */
package com.example.galaxyportal.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input missing any key still decodes instead of failing.
 */
@Serializable
data class StaffBonus(
    val id: Long = 0,
    @SerialName("staff_id") val staffId: String? = null,
    val date: String = "",
    val amount: Double = 0.0,
    val reason: String? = null,
    val notes: String? = null,
)
