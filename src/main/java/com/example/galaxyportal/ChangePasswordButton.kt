/*
 * Validates the password form on click and starts the repository call only when every check
 * passes. The checks run in order and the first failure wins. For example, a five-character new
 * password stops at the length check even if it matches the confirmation. Each failure sets a
 * message and clears isSuccess. The passing path sets isChanging, which disables the button and
 * shows a spinner until changePassword resets the flag.
 */
package com.example.galaxyportal

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.galaxyportal.data.repository.AuthRepository
import com.example.galaxyportal.ui.theme.GalaxyTeal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ChangePasswordButton(private val scope: CoroutineScope, private val oldPassword: MutableState<String>, private val passwordMessage: MutableState<String?>, private val isSuccess: MutableState<Boolean>, private val newPassword: MutableState<String>, private val confirmPassword: MutableState<String>, private val isChanging: MutableState<Boolean>, private val authRepository: AuthRepository, private val userId: String) {
    @Composable
    operator fun invoke() {
        Button(onClick = {
            if (oldPassword.value.isBlank()) {
                passwordMessage.value = "Enter current password"
                isSuccess.value = false
            } else if (newPassword.value.length < 6) {
                passwordMessage.value = "Password must be at least 6 characters"
                isSuccess.value = false
            } else if (newPassword.value != confirmPassword.value) {
                passwordMessage.value = "Passwords do not match"
                isSuccess.value = false
            } else {
                // The flag is set before launching, so enabled = !isChanging.value blocks a second
                // tap while the suspend call runs.
                isChanging.value = true
                // The old message is cleared so that a stale error does not show while the request
                // is pending.
                passwordMessage.value = null
                scope.launch { changePassword(authRepository, userId, oldPassword, newPassword, isChanging, passwordMessage, isSuccess, confirmPassword) }
            }
        }, enabled = !isChanging.value, colors = ButtonDefaults.buttonColors(containerColor = GalaxyTeal), content = { with(UpdateButtonContent(isChanging)) { invoke() } })
    }
}
