/*
 * Models one staff member's daily attendance record decoded from snake_case JSON, with up to
 * fifteen work sites flattened into numbered fields. siteSlots gathers those fields into
 * AttendanceSiteSlot values and drops empty ones. The site and target checks read from that list,
 * which is rebuilt on every access. withResolvedSiteNames runs resolveSiteName on each slot, using
 * a supplied id-to-name map to turn ids or numeric names into display names, and returns a new
 * record with the other fields unchanged.
 */
package com.example.galaxyportal.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Matches the fifteen numbered site slots declared on Attendance.
 */
internal const val ATTENDANCE_MAX_SITES = 15

// Uses the name mapped from the site id unless the current name is a distinct,
// non-numeric name; a numeric current name is looked up as an id.
internal fun resolveSiteName(
    currentName: String?,
    siteId: String?,
    siteNamesById: Map<String, String>
): String? {
    // Trimming and turning blank text into null lets " 12 " match id "12", and makes
    // whitespace-only names count as absent.
    val currentClean = currentName.cleanedOrNull()
    val idClean = siteId.cleanedOrNull()
    // A null or blank id yields no mapped name, so the result can then come only from the current
    // name.
    val mappedName = idClean?.let { siteNamesById[it] }

    // The else branch is reached only when the cleaned current name is null; the first branch did
    // not match, so the mapped name is null too and the result is null.
    return when {
        // Example: current "12", id "12" and map {"12" to "North Yard"} give "North Yard"; a null
        // current name with the same id and map gives the same result.
        mappedName != null && (
            currentClean == null ||
            currentClean == idClean ||
            currentClean.isNumericOnly()
        ) -> mappedName
        // Example: current "Depot" with id "7" mapped to "Yard" keeps "Depot", because it is
        // non-numeric and differs from the id.
        currentClean != null && !currentClean.isNumericOnly() -> currentClean
        // Reached only when there is no mapped name and the current name is all digits; that name
        // is looked up as an id, and a miss returns null rather than the digits.
        currentClean != null -> siteNamesById[currentClean]
        else -> mappedName
    }
}

/**
 * Returns trimmed text, or null for null, empty or whitespace-only input.
 */
private fun String?.cleanedOrNull(): String? = this?.trim()?.takeIf { it.isNotEmpty() }

/**
 * all() is true for an empty string, but every caller passes a cleaned, non-empty value;
 * Char.isDigit also accepts non-ASCII Unicode digits.
 */
private fun String.isNumericOnly(): Boolean = all { it.isDigit() }
/**
 * Slot 1 uses unsuffixed JSON keys and slots 2 to 15 use a numeric suffix. Every field has a
 * default, so rows that omit keys still decode.
 */
@Serializable
data class Attendance(
    val id: Long = 0,
    @SerialName("staff_id") val staffId: String = "",
    @SerialName("site_id") val siteId: String? = null,
    val date: String = "",
    val status: String? = null,
    @SerialName("ot_hours") val otHours: Double = 0.0,
    @SerialName("site_name") val siteName: String? = null,
    @SerialName("work_description") val workDescription: String? = null,
    @SerialName("target_completed") val targetCompleted: Boolean = false,
    @SerialName("site_id_2") val siteId2: String? = null,
    @SerialName("site_name_2") val siteName2: String? = null,
    @SerialName("work_description_2") val workDescription2: String? = null,
    @SerialName("target_completed_2") val targetCompleted2: Boolean = false,
    @SerialName("site_id_3") val siteId3: String? = null,
    @SerialName("site_name_3") val siteName3: String? = null,
    @SerialName("work_description_3") val workDescription3: String? = null,
    @SerialName("target_completed_3") val targetCompleted3: Boolean = false,
    @SerialName("site_id_4") val siteId4: String? = null,
    @SerialName("site_name_4") val siteName4: String? = null,
    @SerialName("work_description_4") val workDescription4: String? = null,
    @SerialName("target_completed_4") val targetCompleted4: Boolean = false,
    @SerialName("site_id_5") val siteId5: String? = null,
    @SerialName("site_name_5") val siteName5: String? = null,
    @SerialName("work_description_5") val workDescription5: String? = null,
    @SerialName("target_completed_5") val targetCompleted5: Boolean = false,
    @SerialName("site_id_6") val siteId6: String? = null,
    @SerialName("site_name_6") val siteName6: String? = null,
    @SerialName("work_description_6") val workDescription6: String? = null,
    @SerialName("target_completed_6") val targetCompleted6: Boolean = false,
    @SerialName("site_id_7") val siteId7: String? = null,
    @SerialName("site_name_7") val siteName7: String? = null,
    @SerialName("work_description_7") val workDescription7: String? = null,
    @SerialName("target_completed_7") val targetCompleted7: Boolean = false,
    @SerialName("site_id_8") val siteId8: String? = null,
    @SerialName("site_name_8") val siteName8: String? = null,
    @SerialName("work_description_8") val workDescription8: String? = null,
    @SerialName("target_completed_8") val targetCompleted8: Boolean = false,
    @SerialName("site_id_9") val siteId9: String? = null,
    @SerialName("site_name_9") val siteName9: String? = null,
    @SerialName("work_description_9") val workDescription9: String? = null,
    @SerialName("target_completed_9") val targetCompleted9: Boolean = false,
    @SerialName("site_id_10") val siteId10: String? = null,
    @SerialName("site_name_10") val siteName10: String? = null,
    @SerialName("work_description_10") val workDescription10: String? = null,
    @SerialName("target_completed_10") val targetCompleted10: Boolean = false,
    @SerialName("site_id_11") val siteId11: String? = null,
    @SerialName("site_name_11") val siteName11: String? = null,
    @SerialName("work_description_11") val workDescription11: String? = null,
    @SerialName("target_completed_11") val targetCompleted11: Boolean = false,
    @SerialName("site_id_12") val siteId12: String? = null,
    @SerialName("site_name_12") val siteName12: String? = null,
    @SerialName("work_description_12") val workDescription12: String? = null,
    @SerialName("target_completed_12") val targetCompleted12: Boolean = false,
    @SerialName("site_id_13") val siteId13: String? = null,
    @SerialName("site_name_13") val siteName13: String? = null,
    @SerialName("work_description_13") val workDescription13: String? = null,
    @SerialName("target_completed_13") val targetCompleted13: Boolean = false,
    @SerialName("site_id_14") val siteId14: String? = null,
    @SerialName("site_name_14") val siteName14: String? = null,
    @SerialName("work_description_14") val workDescription14: String? = null,
    @SerialName("target_completed_14") val targetCompleted14: Boolean = false,
    @SerialName("site_id_15") val siteId15: String? = null,
    @SerialName("site_name_15") val siteName15: String? = null,
    @SerialName("work_description_15") val workDescription15: String? = null,
    @SerialName("target_completed_15") val targetCompleted15: Boolean = false,
    @SerialName("created_at") val createdAt: String? = null
) {
    // Helper — returns only the slots that actually have site data
    val siteSlots: List<AttendanceSiteSlot>
        get() = listOf(
            AttendanceSiteSlot(1, siteId, siteName, workDescription, targetCompleted),
            AttendanceSiteSlot(2, siteId2, siteName2, workDescription2, targetCompleted2),
            AttendanceSiteSlot(3, siteId3, siteName3, workDescription3, targetCompleted3),
            AttendanceSiteSlot(4, siteId4, siteName4, workDescription4, targetCompleted4),
            AttendanceSiteSlot(5, siteId5, siteName5, workDescription5, targetCompleted5),
            AttendanceSiteSlot(6, siteId6, siteName6, workDescription6, targetCompleted6),
            AttendanceSiteSlot(7, siteId7, siteName7, workDescription7, targetCompleted7),
            AttendanceSiteSlot(8, siteId8, siteName8, workDescription8, targetCompleted8),
            AttendanceSiteSlot(9, siteId9, siteName9, workDescription9, targetCompleted9),
            AttendanceSiteSlot(10, siteId10, siteName10, workDescription10, targetCompleted10),
            AttendanceSiteSlot(11, siteId11, siteName11, workDescription11, targetCompleted11),
            AttendanceSiteSlot(12, siteId12, siteName12, workDescription12, targetCompleted12),
            AttendanceSiteSlot(13, siteId13, siteName13, workDescription13, targetCompleted13),
            AttendanceSiteSlot(14, siteId14, siteName14, workDescription14, targetCompleted14),
            AttendanceSiteSlot(15, siteId15, siteName15, workDescription15, targetCompleted15)
        ).filter { it.hasDetails }

    // True only when slot 1 has a non-blank id, name or description; a slot whose fields are all
    // blank is filtered out even if its target flag is set.
    val hasPrimarySite: Boolean
        get() = siteSlots.any { it.number == 1 }

    // Same check as hasPrimarySite for slot 2; it does not depend on slot 1 being filled.
    val hasSecondSite: Boolean
        get() = siteSlots.any { it.number == 2 }

    // Counts only slots that survive the hasDetails filter. For example, targetCompleted3 = true
    // with all three slot-3 texts blank does not make this true.
    fun isTargetDoneForDay(): Boolean = siteSlots.any { it.targetCompleted }

    // Returns exactly what isTargetDoneForDay returns, so one completed slot with details is
    // enough to make it true.
    fun isAllTargetsComplete(): Boolean = isTargetDoneForDay()

    // Each slot's name is resolved on its own from its own id with the same map; ids,
    // descriptions, target flags and the other fields carry over unchanged.
    fun withResolvedSiteNames(siteNamesById: Map<String, String>): Attendance {
        // copy builds a new instance and leaves the receiver untouched, so callers must use the
        // returned record to see the resolved names.
        return copy(
            siteName = resolveSiteName(siteName, siteId, siteNamesById),
            siteName2 = resolveSiteName(siteName2, siteId2, siteNamesById),
            siteName3 = resolveSiteName(siteName3, siteId3, siteNamesById),
            siteName4 = resolveSiteName(siteName4, siteId4, siteNamesById),
            siteName5 = resolveSiteName(siteName5, siteId5, siteNamesById),
            siteName6 = resolveSiteName(siteName6, siteId6, siteNamesById),
            siteName7 = resolveSiteName(siteName7, siteId7, siteNamesById),
            siteName8 = resolveSiteName(siteName8, siteId8, siteNamesById),
            siteName9 = resolveSiteName(siteName9, siteId9, siteNamesById),
            siteName10 = resolveSiteName(siteName10, siteId10, siteNamesById),
            siteName11 = resolveSiteName(siteName11, siteId11, siteNamesById),
            siteName12 = resolveSiteName(siteName12, siteId12, siteNamesById),
            siteName13 = resolveSiteName(siteName13, siteId13, siteNamesById),
            siteName14 = resolveSiteName(siteName14, siteId14, siteNamesById),
            siteName15 = resolveSiteName(siteName15, siteId15, siteNamesById)
        )
    }
}
