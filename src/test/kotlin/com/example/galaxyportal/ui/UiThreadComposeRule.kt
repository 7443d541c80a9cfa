package com.example.galaxyportal.ui

import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.InternalTestApi
import androidx.compose.ui.test.SkikoComposeUiTest
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.junit4.DesktopComposeTestRule
import androidx.compose.ui.unit.Density
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher

/**
 * A compose rule whose effects resume on the UI thread, as the test clock advances, as they do on a
 * device. The default rule resumes them on whichever thread completes the work they waited for
 * (an IO thread after a load), where their state writes can race the frame being composed.
 */
@OptIn(InternalComposeUiApi::class, InternalTestApi::class, ExperimentalTestApi::class, ExperimentalCoroutinesApi::class)
fun createUiThreadComposeRule(): ComposeContentTestRule {
    val test = SkikoComposeUiTest(1024, 768, EmptyCoroutineContext, Density(1f), null, StandardTestDispatcher())
    return DesktopComposeTestRule::class.java.getDeclaredConstructor(SkikoComposeUiTest::class.java)
        .apply { isAccessible = true }
        .newInstance(test)
}
