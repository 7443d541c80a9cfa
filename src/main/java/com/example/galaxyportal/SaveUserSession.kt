/*
 * Copies each credential field by name into SessionManager.saveSession and suspends until it
 * finishes; no field is checked, so a blank apiToken is stored as is.
 */
package com.example.galaxyportal

import com.example.galaxyportal.data.models.UserCredentials
import com.example.galaxyportal.utils.SessionManager

/**
 * Helper to save user session from UserCredentials.
 */
internal suspend fun saveUserSession(sessionManager: SessionManager, user: UserCredentials) {
    sessionManager.saveSession(
        userType = user.userType,
        userId = user.id,
        referenceId = user.referenceId,
        displayName = user.displayName,
        username = user.username,
        apiToken = user.apiToken
    )
}
