package com.example.galaxyportal

import androidx.compose.runtime.MutableState
import com.example.galaxyportal.utils.HostingerApiClient
import com.example.galaxyportal.utils.SessionManager

/**
 * The saved session is cleared before the in-memory state, so anything reacting to isLoggedIn
 * turning false already finds no stored session.
 */
suspend fun mainAppLogout(
    sessionManager: SessionManager,
    isLoggedInDelegate: MutableState<Boolean>,
    userTypeDelegate: MutableState<String>,
    userIdDelegate: MutableState<String>,
    referenceIdDelegate: MutableState<String>,
    displayNameDelegate: MutableState<String>,
    usernameDelegate: MutableState<String>,
    apiTokenDelegate: MutableState<String>
) {
    // Clear session first
    sessionManager.clearSession()

    // Reset all state
    isLoggedInDelegate.value = false
    // These states are non-nullable, so an empty string marks each field as unset.
    userTypeDelegate.value = ""
    userIdDelegate.value = ""
    referenceIdDelegate.value = ""
    displayNameDelegate.value = ""
    usernameDelegate.value = ""
    apiTokenDelegate.value = ""
    HostingerApiClient.setAuthToken(null) // Clear HTTP client token
}
