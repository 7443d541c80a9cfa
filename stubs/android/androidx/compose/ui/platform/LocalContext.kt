// Stand-in for Jetpack Compose for Android's LocalContext, which the desktop Compose artifacts
// used here do not have. The activity stand-in's setContent provides it.
package androidx.compose.ui.platform

import android.content.Context
import androidx.compose.runtime.staticCompositionLocalOf

val LocalContext = staticCompositionLocalOf<Context> { error("CompositionLocal LocalContext not present") }
