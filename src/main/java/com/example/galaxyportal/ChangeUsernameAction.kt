/*
 * Submits a username change for userId through the repository and folds the returned Result into
 * four shared states that a screen can observe. Both branches reset isChangingUsername to false.
 * Because invoke suspends, it has to run inside a coroutine.
 */
package com.example.galaxyportal

import androidx.compose.runtime.MutableState
import com.example.galaxyportal.data.repository.AuthRepository

// Coroutine body that changes the username and reports the result.
// Receives: authRepository (AuthRepository param), userId, newUsername, isChangingUsername, usernameMessage, usernameSuccess (MutableStates)
internal class ChangeUsernameAction(
    private val authRepository: AuthRepository,
    private val userId: String,
    private val newUsername: MutableState<String>,
    private val isChangingUsername: MutableState<Boolean>,
    private val usernameMessage: MutableState<String?>,
    private val usernameSuccess: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        // On success the input is cleared and usernameSuccess becomes true. On failure the typed
        // name is kept and the error's message is shown, or a fixed text if that message is null.
        authRepository.changeUsername(userId, newUsername.value).fold(
            onSuccess = {
                isChangingUsername.value = false
                usernameMessage.value = "Username changed successfully!"
                usernameSuccess.value = true
                newUsername.value = ""
            },
            onFailure = {
                isChangingUsername.value = false
                usernameMessage.value = it.message ?: "Failed to change username"
                usernameSuccess.value = false
            }
        )
    }
}
