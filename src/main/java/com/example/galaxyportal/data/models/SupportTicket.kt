package com.example.galaxyportal.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Support Ticket Model
 */
@Serializable
data class SupportTicket(
    val id: String = "",

    @SerialName("ticket_number")
    val ticketNumber: String = "",

    // Who submitted this
    @SerialName("submitted_by_type")
    val submittedByType: String = "",

    @SerialName("submitted_by_id")
    val submittedById: String = "",

    @SerialName("submitted_by_name")
    val submittedByName: String = "",

    @SerialName("submitted_by_phone")
    val submittedByPhone: String? = null,

    // Ticket content
    val subject: String = "",
    val description: String = "",
    val category: String = "general",

    @SerialName("image_url")
    val imageUrl: String? = null,

    // Status & priority
    val status: String = "open",
    val priority: String = "medium",

    // Admin reply
    @SerialName("admin_reply")
    val adminReply: String? = null,

    @SerialName("replied_by")
    val repliedBy: String? = null,

    @SerialName("replied_at")
    val repliedAt: String? = null,

    // Timestamps
    @SerialName("created_at")
    val createdAt: String? = null,

    @SerialName("resolved_at")
    val resolvedAt: String? = null
)
