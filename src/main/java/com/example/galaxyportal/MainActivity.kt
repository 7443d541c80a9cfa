/*
 * Starts the app's UI: the activity draws edge to edge and renders MainScreen through Compose.
 */
package com.example.galaxyportal

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so MainScreen is composed into a window that already draws
        // behind the system bars.
        enableEdgeToEdge()
        setContent {
            MainScreen()
        }
    }
}
