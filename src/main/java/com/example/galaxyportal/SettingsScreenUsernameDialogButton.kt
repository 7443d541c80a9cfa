/*
 * Cancel button for the username dialog that closes it and clears the typed name and any message
 * held in caller-owned state.
 */
package com.example.galaxyportal

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun SettingsScreenUsernameDialogButton(showUsernameDialog: MutableState<Boolean>, newUsername: MutableState<String>, usernameMessage: MutableState<String?>, isChangingUsername: MutableState<Boolean>) {
    // Disabled while a username change is running, so the dialog cannot be dismissed mid-request.
    TextButton(
        onClick = {
            showUsernameDialog.value = false
            newUsername.value = ""
            usernameMessage.value = null
        },
        enabled = !isChangingUsername.value
    ) {
        Text("Cancel")
    }
}
