/*
 * Serializable record of an advance, holding an amount, staff id, date, payment mode and approval
 * details; snake_case JSON keys map to these properties through SerialName.
 */
package com.example.galaxyportal.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each JSON key as optional and
 * fills any absent ones.
 */
@Serializable
data class Advance(
    val id: Long = 0,
    @SerialName("staff_id") val staffId: String? = null,
    val amount: Double = 0.0,
    val reason: String? = null,
    val date: String = "",
    @SerialName("payment_mode") val paymentMode: String? = null,
    @SerialName("approved_by") val approvedBy: String? = null,
    val notes: String? = null,
    @SerialName("created_at") val createdAt: String? = null
)
