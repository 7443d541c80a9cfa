/*
 * Shows a Scaffold whose top bar holds the given title and a back button calling onBack, with a
 * centred muted notice built from the title.
 */
package com.example.galaxyportal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.example.galaxyportal.ui.theme.GalaxyMuted

/** A screen whose content is not built yet: its title, a back button and a notice. */
@Composable
fun PlaceholderScreen(title: String, onBack: () -> Unit) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { PlaceholderTitle(title) },
                navigationIcon = { PlaceholderBackButton(onBack) }
            )
        }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
            // The title is reused in the notice, e.g. "Reports" gives "Reports is coming soon".
            Text("$title is coming soon", color = GalaxyMuted)
        }
    }
}
