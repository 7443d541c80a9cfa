/*
 * Fills the update button's row with either a 20 dp white spinner or an "Update" label, chosen by
 * isChangingUsername. ChangeUsernameAction sets that flag to false on both success and failure,
 * which brings the label back.
 */
package com.example.galaxyportal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Update button content: a progress indicator while changing, otherwise the label.
// Receives: isChangingUsername (MutableState)
internal class UsernameUpdateButtonContent(private val isChangingUsername: MutableState<Boolean>) {
    @Composable
    operator fun RowScope.invoke() {
        // Reading the state here ties recomposition to it. The RowScope receiver lets this run
        // inside a row-scoped content slot such as a Button's.
        if (isChangingUsername.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
        } else {
            Text("Update")
        }
    }
}
