/*
 * Checks that SessionManager keeps a login beyond one instance. One instance saves six fields.
 * Another instance built on the same application context reads them back through the first value
 * of each flow. After clearSession, a new instance reports logged out and the token reads as
 * empty.
 */
package com.example.galaxyportal.utils

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {

    @Test
    fun sessionIsSavedReadBackAndCleared() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        SessionManager(context).saveSession("staff", "2", "3", "Hari", "hari", "token-1")

        // A second instance, so the check passes only if the saved values outlive the object that
        // wrote them.
        val restored = SessionManager(context)
        assertTrue(restored.isLoggedIn.first())
        assertEquals(
            listOf("staff", "2", "3", "Hari", "hari", "token-1"),
            listOf(restored.userType, restored.userId, restored.referenceId, restored.displayName, restored.username, restored.apiToken).map { it.first() }
        )

        restored.clearSession()
        assertFalse(SessionManager(context).isLoggedIn.first())
        assertEquals("", restored.apiToken.first())
    }
}
