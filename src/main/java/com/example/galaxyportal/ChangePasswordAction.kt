/*
 * Sends the current and new password to the repository, then writes the outcome back into the
 * shared form state that the button and fields read.
 */
package com.example.galaxyportal

import androidx.compose.runtime.MutableState
import com.example.galaxyportal.data.repository.AuthRepository

internal suspend fun changePassword(authRepository: AuthRepository, userId: String, oldPassword: MutableState<String>, newPassword: MutableState<String>, isChanging: MutableState<Boolean>, passwordMessage: MutableState<String?>, isSuccess: MutableState<Boolean>, confirmPassword: MutableState<String>) {
    val result = authRepository.changePassword(userId, oldPassword.value, newPassword.value)
    // This is cleared before either branch, so the button is enabled again after a success and
    // after a failure alike.
    isChanging.value = false
    result.onSuccess {
        passwordMessage.value = "Password changed successfully!"
        isSuccess.value = true
        // The inputs are emptied only on success, so a failed attempt keeps what the user typed.
        oldPassword.value = ""
        newPassword.value = ""
        confirmPassword.value = ""
    }
    result.onFailure {
        passwordMessage.value = it.message ?: "Failed to change password"
        isSuccess.value = false
    }
}
