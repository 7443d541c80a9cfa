/*
 * Shows an update prompt once per composition of this host. On first composition it fetches update
 * info off the main thread, and stores it in state only when it is enabled and its version code
 * exceeds 3, which makes the dialog appear. Dismissing, Later and Update Now all clear that state
 * and hide the dialog; Update Now first tries to open an http or https link.
 */
package com.example.galaxyportal.ui.components

import android.content.Intent
import android.net.Uri
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import com.example.galaxyportal.data.models.AppUpdateInfo
import com.example.galaxyportal.utils.HostingerApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun AppUpdateDialogHost() {
    val context = LocalContext.current
    var update by remember { mutableStateOf<AppUpdateInfo?>(null) }

    // Keyed on Unit, so the check runs once while this host stays composed, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        // 3 is the version code of this build
        val info =
            withContext(Dispatchers.IO) {
                // Any exception becomes null, so a failed request shows no dialog.
                runCatching { HostingerApiClient.checkAppUpdate(3) }
                    .getOrNull()
            }
        // For example, enabled with versionCode 4 shows the dialog, while versionCode 3 or a
        // disabled entry leaves state null.
        if (info != null &&
            info.enabled &&
            info.versionCode > 3
        ) {
            update = info
        }
    }

    // Draws nothing while no update is pending, so setting update to null below removes the
    // dialog.
    val pending = update ?: return

    AlertDialog(
        onDismissRequest = { update = null },
        title = {
            Text(
                text = pending.title?.ifBlank { null } ?: "New Update Available",
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
            )
        },
        text = {
            Text(
                text = pending.message?.ifBlank { null }
                    ?: "A new version of this app is ready. Tap Update Now to get it from the Galaxy App Store.",
                style = MaterialTheme.typography.bodyMedium,
            )
        },
        confirmButton = {
            TextButton(onClick = {
                val url = pending.updateUrl?.trim() ?: ""
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // If no activity can open the link, the exception is swallowed and the dialog
                    // still closes.
                    try {
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                        )
                    } catch (_: Exception) {
                    }
                }
                update = null
            }) { Text("Update Now") }
        },
        dismissButton = {
            TextButton(onClick = { update = null }) { Text("Later") }
        },
    )
}
