/*
 * Mirrors the persisted session into Compose state each time a login flag arrives from a flow. A
 * true value makes it read the stored token first, then either reset the session or install the
 * token on the API client and read each remaining field once. A false value only updates the login
 * flag and leaves the other states unchanged.
 */
package com.example.galaxyportal

import androidx.compose.runtime.MutableState
import com.example.galaxyportal.utils.HostingerApiClient
import com.example.galaxyportal.utils.SessionManager
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal class SessionCollector(
    private val sessionManager: SessionManager,
    private val isLoggedInState: MutableState<Boolean>,
    private val apiTokenState: MutableState<String>,
    private val userTypeState: MutableState<String>,
    private val userIdState: MutableState<String>,
    private val referenceIdState: MutableState<String>,
    private val displayNameState: MutableState<String>,
    private val usernameState: MutableState<String>,
    private val isLoadingState: MutableState<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        isLoggedInState.value = value
        if (value) {
            apiTokenState.value = sessionManager.apiToken.first()
            // A session without a token counts as logged out: the stored session and the client
            // token are cleared and the identity states are reset.
            if (apiTokenState.value.isBlank()) {
                sessionManager.clearSession()
                HostingerApiClient.setAuthToken(null)
                isLoggedInState.value = false
                userTypeState.value = ""
                userIdState.value = ""
                referenceIdState.value = ""
                displayNameState.value = ""
                usernameState.value = ""
            } else {
                // The token is set before the other fields are read, so API calls made after this
                // point carry it.
                HostingerApiClient.setAuthToken(apiTokenState.value)
                userTypeState.value = sessionManager.userType.first()
                userIdState.value = sessionManager.userId.first()
                referenceIdState.value = sessionManager.referenceId.first()
                displayNameState.value = sessionManager.displayName.first()
                usernameState.value = sessionManager.username.first()
            }
        }

        // This runs for every emission, so loading ends after the first value whichever branch
        // ran.
        isLoadingState.value = false
    }
}
