/*
 * Holds one transaction row decoded from JSON whose snake_case keys map to camelCase properties,
 * and every property has a default so missing keys still decode. Computed flags classify the row
 * by its type (case-insensitive) and its discount, while itemRows decodes the embedded item list
 * through a shared lenient parser.
 */
package com.example.galaxyportal.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

@Serializable
data class Transaction(
    val id: String = "",
    @SerialName("client_id") val clientId: String? = null,
    val amount: Double = 0.0,
    val type: String = "",
    val description: String? = null,
    val name: String? = null,
    @SerialName("payment_mode") val paymentMode: String? = null,
    @SerialName("received_by") val receivedBy: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    /** Discount amount on this row. */
    @SerialName("discount_amt") val discountAmt: Double = 0.0,
    @SerialName("discount_desc") val discountDesc: String? = null,
    /** JSON array of line items; parsed by [itemRows]. */
    @SerialName("items_json") val itemsJson: String? = null,
    @SerialName("work_type") val workType: String? = null
) {
    val isCredit: Boolean get() = type.equals("credit", ignoreCase = true)
    val isDebit: Boolean get() = type.equals("debit", ignoreCase = true)
    /**
     * A credit with a positive discount counts as a discount entry on its own; a zero or negative
     * discountAmt never sets this flag or hasBillDiscount.
     */
    val isStandaloneDiscount: Boolean get() = isCredit && discountAmt > 0.0
    /** True for a debit row that carries a discount in [discountAmt]. */
    val hasBillDiscount: Boolean get() = isDebit && discountAmt > 0.0

    /**
     * Parses itemsJson again on each call and drops entries whose itemName is null or blank; a
     * null or unparsable string yields an empty list.
     */
    fun itemRows(): List<TransactionItemRow> {
        val raw = itemsJson ?: return emptyList()
        return try {
            jsonParser.decodeFromString<List<TransactionItemRow>>(raw)
                .filter { !it.itemName.isNullOrBlank() }
        } catch (_: Exception) {
            emptyList()
        }
    }

    companion object {
        /**
         * coerceInputValues turns a null for a non-null property that has a default into that
         * default, and ignoreUnknownKeys skips extra fields.
         */
        private val jsonParser = Json {
            ignoreUnknownKeys = true
            coerceInputValues = true
            isLenient = true
        }
    }
}
