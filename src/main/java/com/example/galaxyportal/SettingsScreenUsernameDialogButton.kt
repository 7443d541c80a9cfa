package com.example.galaxyportal

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun SettingsScreenUsernameDialogButton(showUsernameDialogDelegate: MutableState<Boolean>, newUsernameDelegate: MutableState<String>, usernameMessageDelegate: MutableState<String?>, isChangingUsernameDelegate: MutableState<Boolean>) {
    // Closing also clears the typed name and message so the dialog reopens empty; it is disabled
    // while a change is running.
    TextButton(
        onClick = {
            showUsernameDialogDelegate.value = false
            newUsernameDelegate.value = ""
            usernameMessageDelegate.value = null
        },
        enabled = !isChangingUsernameDelegate.value
    ) {
        Text("Cancel")
    }
}
