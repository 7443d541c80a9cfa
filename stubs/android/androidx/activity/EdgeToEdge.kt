// Stand-in for androidx.activity.enableEdgeToEdge (served only from Google's repository): on a
// phone it lets the content draw behind the system bars; the desktop host has no system bars,
// so there is nothing to do.
package androidx.activity

fun ComponentActivity.enableEdgeToEdge() {
}
