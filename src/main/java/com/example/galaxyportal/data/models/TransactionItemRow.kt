/*
 * Describes one transaction line item for kotlinx.serialization decoding.
 */
package com.example.galaxyportal.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so JSON objects missing any key still decode.
 */
@Serializable
data class TransactionItemRow(
    @SerialName("item_name") val itemName: String? = null,
    val qty: Double? = null,
    val unit: String? = null,
    val rate: Double? = null,
    val amount: Double? = null
)
