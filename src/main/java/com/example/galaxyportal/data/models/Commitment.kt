/*
 * Holds a serializable commitment record and sorts its free-text status, ignoring case, into
 * pending, completed or cancelled, then reduces it to one of three display labels.
 */
package com.example.galaxyportal.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Commitment Model
 */
@Serializable
data class Commitment(
    val id: String = "",
    @SerialName("client_id") val clientId: String? = null,
    @SerialName("commitment_date") val commitmentDate: String = "",
    val status: String = "pending",
    @SerialName("created_at") val createdAt: String? = null
) {
    val isPending: Boolean get() = status.equals("pending", ignoreCase = true)
    /**
     * Any casing of "done" or "completed" counts, so "Completed" is completed.
     */
    val isCompleted: Boolean get() = status.equals("DONE", ignoreCase = true) ||
                                     status.equals("done", ignoreCase = true) ||
                                     status.equals("completed", ignoreCase = true)
    val isCancelled: Boolean get() = status.equals("cancelled", ignoreCase = true)
    
    /**
     * Unrecognized statuses fall through to PENDING, so "on_hold" displays PENDING even though
     * isPending is false.
     */
    fun getStatusDisplay(): String = when {
        isCompleted -> "DONE"
        isCancelled -> "CANCELLED"
        else -> "PENDING"
    }
}
