package com.example.galaxyportal.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ═══════════════════════════════════════════════════════════════════
// INVENTORY MODULE
// ═══════════════════════════════════════════════════════════════════

@Serializable
data class InventoryMaster(
    val id: Int = 0,
    @SerialName("asset_name")
    val assetName: String = "",
    @SerialName("chip_number")
    val chipNumber: String? = null,
    @SerialName("serial_number")
    val serialNumber: String? = null,
    val category: String? = null,
    @SerialName("purchase_date")
    val purchaseDate: String? = null,
    @SerialName("purchase_price")
    val purchasePrice: Double? = null,
    val status: String = "Available",
    @SerialName("current_site")
    val currentSite: String = "Main Store",
    @SerialName("current_staff")
    val currentStaff: String = "Admin",
    val notes: String? = null,
    @SerialName("chip_missing")
    val chipMissing: Boolean = false,
    @SerialName("created_at")
    val createdAt: String? = null
)
