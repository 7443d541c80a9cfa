package com.example.galaxyportal.data.models

internal const val ATTENDANCE_MAX_SITES = 15

// Uses the name mapped from the site id unless the current name is a distinct,
// non-numeric name; a numeric current name is looked up as an id.
internal fun resolveSiteName(
    currentName: String?,
    siteId: String?,
    siteNamesById: Map<String, String>
): String? {
    val currentClean = currentName.cleanedOrNull()
    val idClean = siteId.cleanedOrNull()
    val mappedName = idClean?.let { siteNamesById[it] }

    return when {
        mappedName != null && (
            currentClean == null ||
            currentClean == idClean ||
            currentClean.isNumericOnly()
        ) -> mappedName
        currentClean != null && !currentClean.isNumericOnly() -> currentClean
        // A numeric name with no mapped site id is treated as an id, giving null when unmapped.
        currentClean != null -> siteNamesById[currentClean]
        else -> mappedName
    }
}

private fun String?.cleanedOrNull(): String? = this?.trim()?.takeIf { it.isNotEmpty() }

/**
 * True for an empty string, but only trimmed, non-empty values reach it here.
 */
private fun String.isNumericOnly(): Boolean = all { it.isDigit() }
