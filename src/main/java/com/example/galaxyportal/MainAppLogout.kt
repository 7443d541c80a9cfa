/*
 * Logs the user out by clearing the stored session, then resetting each caller-owned login state
 * to signed-out values and clearing the HTTP client's auth token.
 */
package com.example.galaxyportal

import androidx.compose.runtime.MutableState
import com.example.galaxyportal.utils.HostingerApiClient
import com.example.galaxyportal.utils.SessionManager

suspend fun mainAppLogout(
    sessionManager: SessionManager,
    isLoggedInState: MutableState<Boolean>,
    userTypeState: MutableState<String>,
    userIdState: MutableState<String>,
    referenceIdState: MutableState<String>,
    displayNameState: MutableState<String>,
    usernameState: MutableState<String>,
    apiTokenState: MutableState<String>
) {
    // Clear session first
    sessionManager.clearSession()

    // Reset all state
    isLoggedInState.value = false
    // Compose readers of these states recompose on each write, so screens show signed-out values
    // at once.
    userTypeState.value = ""
    userIdState.value = ""
    referenceIdState.value = ""
    displayNameState.value = ""
    usernameState.value = ""
    apiTokenState.value = ""
    HostingerApiClient.setAuthToken(null) // Clear HTTP client token
}
