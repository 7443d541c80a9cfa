package com.example.galaxyportal.data.repository

// ✅ OT RECORD DATA CLASS
data class OtRecord(
    val date: String = "",
    val otHours: Double = 0.0,
    val otAmount: Double = 0.0,
    val siteName: String? = null
)
