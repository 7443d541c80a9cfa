// Stand-in for androidx.activity.compose.setContent (served only from Google's repository): keeps
// the content on the activity (ComponentActivity.composeContent) for the host to show, wrapped so
// that it gets what an activity's composition provides on a phone: LocalContext, and the activity
// as LocalLifecycleOwner and LocalViewModelStoreOwner (NavHost reads both).
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    val activity = this
    composeContent = {
        CompositionLocalProvider(
            LocalContext provides activity,
            LocalLifecycleOwner provides activity,
            LocalViewModelStoreOwner provides activity,
            content = content
        )
    }
}
