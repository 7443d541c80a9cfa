/*
 * Shows a change-password form whose field, visibility, message and busy values all live in
 * MutableState holders passed in by the caller, so every write here reaches the caller's state and
 * triggers recomposition. Pressing the button checks the new password locally and writes any error
 * into message. If the checks pass, it marks the form busy and launches changePasswordRequest in
 * the given scope. That function calls the suspending callback, clears the busy flag and writes
 * the outcome back into the same holders. Each eye icon flips the visibility flag that its field
 * reads to choose between masked and plain text.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Content of the change-password card: the current, new and confirm password fields with visibility
 * toggles, an optional validation message and the submit button. The request runs in [scope] through
 * the suspending [onChangePassword].
 */
internal class ChangePasswordContent(
    private val oldPass: MutableState<String>,
    private val newPass: MutableState<String>,
    private val confirmPass: MutableState<String>,
    private val showOld: MutableState<Boolean>,
    private val showNew: MutableState<Boolean>,
    private val showConfirm: MutableState<Boolean>,
    private val message: MutableState<String?>,
    private val isChanging: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val onChangePassword: suspend (String, String) -> Result<Unit>
) {
    @Composable
    fun invoke(
        cardScope: ColumnScope
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "Change Password",
                color = Color.White,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(12.dp))

            // Each field reads its text from its holder and writes every edit straight back. Its
            // visibility flag picks the transformation, so the dots appear or go away on the next
            // recomposition after the icon flips that flag.
            OutlinedTextField(
                value = oldPass.value,
                onValueChange = { oldPass.value = it },
                label = { Text("Current Password") },
                visualTransformation = if (showOld.value) VisualTransformation.None else PasswordVisualTransformation(),
                modifier = Modifier.fillMaxWidth(),
                trailingIcon = { PasswordVisibilityIcon(showState = showOld) }
            )
            Spacer(Modifier.height(8.dp))
            OutlinedTextField(
                value = newPass.value,
                onValueChange = { newPass.value = it },
                label = { Text("New Password") },
                visualTransformation = if (showNew.value) VisualTransformation.None else PasswordVisualTransformation(),
                modifier = Modifier.fillMaxWidth(),
                trailingIcon = { PasswordVisibilityIcon(showState = showNew) }
            )
            Spacer(Modifier.height(8.dp))
            OutlinedTextField(
                value = confirmPass.value,
                onValueChange = { confirmPass.value = it },
                label = { Text("Confirm Password") },
                visualTransformation = if (showConfirm.value) VisualTransformation.None else PasswordVisualTransformation(),
                modifier = Modifier.fillMaxWidth(),
                trailingIcon = { PasswordVisibilityIcon(showState = showConfirm) }
            )

            // The message Text and its spacer exist only while message is non-null. Validation
            // errors, the success text and failure text all appear here, and a submit that passes
            // validation sets message to null and hides it.
            message.value?.let {
                Spacer(Modifier.height(8.dp))
                Text(it, color = Color(0xFFF59E0B))
            }
            Spacer(Modifier.height(12.dp))
            // While a request is in flight the button is disabled, which stops a second coroutine
            // from being launched until changePasswordRequest sets isChanging back to false.
            val canSubmit = !isChanging.value
            Button(
                onClick = {
                    if (newPass.value.length < 6) {
                        // The length check runs before the match check. So a new password "abc"
                        // with confirmation "abd" reports the length error, not the mismatch.
                        // Length counts characters: "12345" (5) is rejected and "123456" (6)
                        // passes. The current password is not checked here.
                        message.value = "Password must be at least 6 characters"
                        return@Button
                    }
                    if (newPass.value != confirmPass.value) {
                        // The comparison is exact string equality, so "Secret1" and "secret1"
                        // count as different.
                        message.value = "New passwords do not match"
                        return@Button
                    }
                    message.value = null
                    isChanging.value = true
                    scope.launch {
                        // By this point message is cleared and isChanging is true, so the button
                        // shows the spinner before the callback starts. Only changePasswordRequest
                        // sets isChanging back to false.
                        changePasswordRequest(
                            onChangePassword,
                            oldPass,
                            newPass,
                            isChanging,
                            message,
                            confirmPass
                        )
                    }
                },
                enabled = canSubmit,
                modifier = Modifier.fillMaxWidth()
            ) {
                // The spinner replaces the label for as long as isChanging is true. Because
                // enabled uses the same flag, a spinning button cannot be clicked.
                if (isChanging.value) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        strokeWidth = 2.dp
                    )
                } else {
                    Text("Update Password")
                }
            }
        }
    }
}

/** The eye button at the end of a password field: it shows or hides that field's text. */
@Composable
internal fun PasswordVisibilityIcon(showState: MutableState<Boolean>) {
    // The click only inverts the shared flag. The field that owns the flag and this icon both read
    // it, so their mask and icon stay in step.
    IconButton(onClick = { showState.value = !showState.value }) {
        Icon(
            imageVector = if (showState.value) Icons.Default.VisibilityOff else Icons.Default.Visibility,
            contentDescription = if (showState.value) "Hide password" else "Show password",
            tint = Color(0xFF64748B)
        )
    }
}

/**
 * Sends the change through onChangePassword and reports the outcome in message. isChanging is
 * cleared either way; the fields are emptied only on success, so a failed attempt can be retried.
 */
internal suspend fun changePasswordRequest(
    onChangePassword: suspend (String, String) -> Result<Unit>,
    oldPass: MutableState<String>,
    newPass: MutableState<String>,
    isChanging: MutableState<Boolean>,
    message: MutableState<String?>,
    confirmPass: MutableState<String>
) {
    // Only the current and new passwords are sent. The confirmation value is used only by the
    // local check in invoke. The values are read when the coroutine runs this line.
    val result = onChangePassword(oldPass.value, newPass.value)
    // The busy flag is reset before either outcome branch runs, so the button is enabled again
    // when the message changes.
    isChanging.value = false
    result.onSuccess {
        message.value = "Password changed successfully!"
        oldPass.value = ""
        newPass.value = ""
        confirmPass.value = ""
    }
    result.onFailure {
        // When the failure's exception has no message, a fixed fallback text is shown instead of
        // null, so the message area still appears.
        message.value = it.message ?: "Failed to change password"
    }
}
