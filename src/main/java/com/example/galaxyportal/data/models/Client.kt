package com.example.galaxyportal.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A client of the company; clients also name the sites in staff attendance.
 */
@Serializable
data class Client(
    val id: String = "",
    val name: String = "",
    val phone: String? = null,
    val address: String? = null,
    @SerialName("created_at") val createdAt: String? = null
)
