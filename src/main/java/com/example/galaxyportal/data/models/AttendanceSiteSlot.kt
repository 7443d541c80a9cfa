/*
 * Bundles one attendance site slot's fields; hasDetails treats the slot as present when its id,
 * name or description has non-whitespace text.
 */
package com.example.galaxyportal.data.models

data class AttendanceSiteSlot(
    val number: Int,
    val siteId: String?,
    val siteName: String?,
    val workDescription: String?,
    val targetCompleted: Boolean
) {
    val hasDetails: Boolean
        get() = !siteId.isNullOrBlank() || !siteName.isNullOrBlank() || !workDescription.isNullOrBlank()
}
