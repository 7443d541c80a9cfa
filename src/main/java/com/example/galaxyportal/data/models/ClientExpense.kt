/*
 * Serializable records for a client's expenses and their categories; every field has a default, so
 * JSON missing a key still decodes.
 */
package com.example.galaxyportal.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An expense the company spent on a client's work.
 */
@Serializable
data class ClientExpense(
    val id: String = "",
    @SerialName("client_id") val clientId: String? = null,
    val amount: Double = 0.0,
    val category: String? = null,
    val description: String? = null,
    val date: String? = null,
    @SerialName("created_at") val createdAt: String? = null
)

/**
 * One expense category: an id and a display name.
 */
@Serializable
data class ExpenseCategory(
    val id: String = "",
    val name: String = ""
)
