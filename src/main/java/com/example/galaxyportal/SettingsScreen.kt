/*
 * Lays out account settings in a scrolling column of cards under a top bar whose title and back
 * button depend on the user type. Client content reuses password, preference and support pieces
 * from the client screens, each built once with its own states. Staff content keeps its states
 * here: three password fields with their own visibility flags feed ChangePasswordButton, and a
 * dialog checks a new username's availability before ChangeUsernameAction runs. Both paths share
 * the SettingsCard wrapper, and SettingsSwitchItem is a reusable row for the other preference
 * pieces.
 */
package com.example.galaxyportal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.example.galaxyportal.data.repository.AuthRepository
import com.example.galaxyportal.ui.screens.client.ChangePasswordContent
import com.example.galaxyportal.ui.screens.client.ClientSettingsComposables
import com.example.galaxyportal.ui.screens.client.NotificationsAndLoginColumn
import com.example.galaxyportal.ui.screens.client.SupportAndLogoutColumn
import com.example.galaxyportal.ui.theme.GalaxyCard
import com.example.galaxyportal.ui.theme.GalaxyMuted
import com.example.galaxyportal.ui.theme.GalaxyTeal
import com.example.galaxyportal.ui.theme.GalaxyEmerald
import kotlinx.coroutines.launch

/**
 * Account settings: password, username (staff), preferences and logout. [userType] chooses the
 * client's or the staff member's content.
 */
@Composable
fun SettingsScreen(
    userId: String,
    displayName: String,
    username: String,
    userType: String,
    onBackClick: () -> Unit,
    onLogout: () -> Unit,
    onSupport: () -> Unit = {}
) {
    // Only the exact string "client" selects client content; any other type gets the staff layout.
    val isClient = userType == "client"
    Scaffold(
        topBar = {
            TopAppBar(
                title = if (isClient) ClientSettingsComposables.title else { { Text("Settings", fontWeight = FontWeight.Bold) } },
                navigationIcon = {
                    if (isClient) IconButton(onClick = onBackClick, content = ClientSettingsComposables.backIcon)
                    else SettingsScreenBackButton(onBackClick)
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text("$displayName (@$username)", color = GalaxyMuted)
            // The name line is shown for both types, above content that differs by type.
            if (isClient) ClientSettingsContent(userId, onSupport, onLogout) else StaffSettingsContent(userId, username, onLogout)
        }
    }
}

@Composable
private fun ClientSettingsContent(userId: String, onSupport: () -> Unit, onLogout: () -> Unit) {
    // Each content function keeps its own repository and scope, so client and staff content share
    // no state.
    val authRepository = remember { AuthRepository() }
    val scope = rememberCoroutineScope()
    // Remembered without keys, so the content and its change lambda, which captures this first
    // userId, are built once for this composition; the three empty strings are the password
    // fields.
    val content = remember {
        ChangePasswordContent(
            mutableStateOf(""), mutableStateOf(""), mutableStateOf(""),
            mutableStateOf(false), mutableStateOf(false), mutableStateOf(false),
            mutableStateOf(null), mutableStateOf(false), scope,
            { old, new -> authRepository.changePassword(userId, old, new).map { } }
        )
    }
    // Built once, so the switch states survive recomposition but start from these values each time
    // the screen opens.
    val preferences = remember {
        NotificationsAndLoginColumn(mutableStateOf(true), mutableStateOf(false), mutableStateOf(true))
    }
    // content.invoke(this) passes the card's ColumnScope as receiver.
    SettingsCard { content.invoke(this) }
    SettingsCard { with(preferences) { Content() } }
    SettingsCard { with(SupportAndLogoutColumn(onSupport, onLogout)) { Content() } }
}

@Composable
private fun StaffSettingsContent(userId: String, username: String, onLogout: () -> Unit) {
    val authRepository = remember { AuthRepository() }
    val scope = rememberCoroutineScope()
    // The staff states are kept separately here, not in one holder, so each child takes only the
    // states it reads or writes.
    val oldPassword = remember { mutableStateOf("") }
    val newPassword = remember { mutableStateOf("") }
    val confirmPassword = remember { mutableStateOf("") }
    val showOld = remember { mutableStateOf(false) }
    val showNew = remember { mutableStateOf(false) }
    val showConfirm = remember { mutableStateOf(false) }
    val passwordMessage = remember { mutableStateOf<String?>(null) }
    val isSuccess = remember { mutableStateOf(false) }
    val isChanging = remember { mutableStateOf(false) }
    val showUsernameDialog = remember { mutableStateOf(false) }
    val newUsername = remember { mutableStateOf("") }
    val usernameMessage = remember { mutableStateOf<String?>(null) }
    val usernameSuccess = remember { mutableStateOf(false) }
    val isChangingUsername = remember { mutableStateOf(false) }
    val notificationsEnabled = remember { mutableStateOf(true) }

    SettingsCard {
        Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Change Password", color = Color.White, fontWeight = FontWeight.Bold)
            // Each field gets its own flag, so showing the new password leaves the other two
            // masked.
            PasswordField("Current Password", oldPassword.value, { oldPassword.value = it }, showOld.value) {
                OldPasswordVisibilityToggle(showOld)()
            }
            PasswordField("New Password", newPassword.value, { newPassword.value = it }, showNew.value) {
                NewPasswordVisibilityToggle(showNew)()
            }
            PasswordField("Confirm Password", confirmPassword.value, { confirmPassword.value = it }, showConfirm.value) {
                ConfirmPasswordVisibilityToggle(showConfirm)()
            }
            // One message line serves both outcomes; isSuccess decides green or red.
            passwordMessage.value?.let {
                Text(it, color = if (isSuccess.value) GalaxyEmerald else Color(0xFFEF4444))
            }
            // The button receives the same field and message states, so its coroutine can read the
            // input and write the result back to this card.
            ChangePasswordButton(
                scope, oldPassword, passwordMessage, isSuccess, newPassword, confirmPassword, isChanging,
                authRepository, userId
            )()
        }
    }
    SettingsCard {
        Row(modifier = Modifier.padding(20.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text("Username", color = Color.White, fontWeight = FontWeight.Bold)
                Text(username, color = GalaxyMuted)
            }
            // Opens the dialog only; nothing is sent until the dialog's confirm button.
            OutlinedButton(onClick = { showUsernameDialog.value = true }) { Text("Change") }
        }
        // Hidden while the dialog is open, since the dialog shows the same message, so it never
        // appears twice.
        usernameMessage.value?.takeIf { !showUsernameDialog.value }?.let {
            Text(it, color = if (usernameSuccess.value) GalaxyEmerald else Color(0xFFEF4444), modifier = Modifier.padding(start = 20.dp, bottom = 16.dp))
        }
    }
    // The notifications switch state is held here and handed to the settings content.
    SettingsCard { with(NotificationsSettingsContent(notificationsEnabled)) { invoke() } }
    Button(
        onClick = onLogout,
        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFEF4444)),
        modifier = Modifier.fillMaxWidth()
    ) { Text("Logout", color = Color.White) }

    // The dialog stays composed until showUsernameDialog turns false through dismissal or the
    // dismiss button.
    if (showUsernameDialog.value) {
        AlertDialog(
            onDismissRequest = { showUsernameDialog.value = false },
            title = { Text("Change Username") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(
                        value = newUsername.value,
                        onValueChange = { newUsername.value = it },
                        label = { Text("New Username") },
                        singleLine = true
                    )
                    usernameMessage.value?.let {
                        Text(it, color = if (usernameSuccess.value) GalaxyEmerald else Color(0xFFEF4444))
                    }
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        scope.launch {
                            // A failed check counts as unavailable, since getOrDefault gives false
                            // on any failure.
                            val available = authRepository.checkUsernameAvailability(newUsername.value).getOrDefault(false)
                            // Returning here leaves isChangingUsername false, so the button stays
                            // enabled for another try.
                            if (!available) {
                                usernameMessage.value = "Username must be at least 3 characters"
                                usernameSuccess.value = false
                                return@launch
                            }
                            // The flag is set and the old message cleared before the call;
                            // ChangeUsernameAction clears the flag on both success and failure.
                            isChangingUsername.value = true
                            usernameMessage.value = null
                            ChangeUsernameAction(authRepository, userId, newUsername, isChangingUsername, usernameMessage, usernameSuccess)()
                        }
                    },
                    enabled = !isChangingUsername.value,
                    colors = ButtonDefaults.buttonColors(containerColor = GalaxyTeal)
                ) { with(UsernameUpdateButtonContent(isChangingUsername)) { invoke() } }
            },
            dismissButton = {
                SettingsScreenUsernameDialogButton(showUsernameDialog, newUsername, usernameMessage, isChangingUsername)
            }
        )
    }
}

/**
 * visible chooses plain or masked text, and toggle becomes the trailing icon, so each field
 * carries its own show or hide button.
 */
@Composable
private fun PasswordField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    visible: Boolean,
    toggle: @Composable () -> Unit
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (visible) VisualTransformation.None else PasswordVisualTransformation(),
        trailingIcon = toggle,
        modifier = Modifier.fillMaxWidth()
    )
}

/**
 * Passes content straight to Card, so callers write their children in the card's ColumnScope.
 */
@Composable
private fun SettingsCard(content: @Composable ColumnScope.() -> Unit) {
    Card(
        colors = CardDefaults.cardColors(containerColor = GalaxyCard),
        modifier = Modifier.fillMaxWidth(),
        content = content
    )
}

/** A preference row: icon, label and a switch. */
@Composable
internal fun SettingsSwitchItem(icon: ImageVector, label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // The label's weight of 1f takes the spare width, pushing the switch to the row's end.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, contentDescription = null, tint = GalaxyTeal)
        Spacer(Modifier.width(12.dp))
        Text(label, color = Color.White, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}
