package com.example.galaxyportal.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ==========================================
// AUTHENTICATION MODELS
// ==========================================

@Serializable
data class UserCredentials(
    val id: String = "",
    @SerialName("user_type")
    val userType: String = "",
    @SerialName("reference_id")
    val referenceId: String = "",
    @SerialName("display_name")
    val displayName: String = "",
    val username: String = "",
    val password: String = "",
    @SerialName("is_active")
    val isActive: Boolean = true,
    @SerialName("is_first_login")
    val isFirstLogin: Boolean = true,
    @SerialName("last_login")
    val lastLogin: String? = null,
    @SerialName("login_count")
    val loginCount: Int = 0,
    // Kept out of serialization
    @kotlinx.serialization.Transient val apiToken: String = ""
)
