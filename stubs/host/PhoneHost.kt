// Stands in for the phone: boots Robolectric (the Android framework on the JVM), creates
// MainActivity as Android would, and shows the activity's Compose content in a phone-sized desktop
// window until the window is closed. The app reaches the API at the system property
// galaxyportal.api.url. Needs a display (e.g. Xvfb).
package stubs.host

import android.os.Looper
import androidx.compose.ui.awt.ComposeWindow
import com.example.galaxyportal.MainActivity
import java.awt.Dimension
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.SwingUtilities
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

fun main() {
    val result = JUnitCore.runClasses(PhoneSession::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/** One run of the app, inside Robolectric's Android sandbox. */
@RunWith(RobolectricTestRunner::class)
class PhoneSession {

    @Test
    fun runApp() {
        // Robolectric makes the JVM headless; a window needs it off.
        System.setProperty("java.awt.headless", "false")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val content = checkNotNull(activity.composeContent) { "MainActivity set no content" }
        val open = AtomicBoolean(true)
        SwingUtilities.invokeLater {
            ComposeWindow().apply {
                title = "Galaxy Portal"
                size = Dimension(412, 870)
                addWindowListener(object : WindowAdapter() {
                    override fun windowClosing(e: WindowEvent) {
                        open.set(false)
                    }
                })
                setContent { content() }
                isVisible = true
            }
        }
        // The activity's main looper runs here while the window is open.
        while (open.get()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
