/*
 * Checks AuthRepository login, password change and username change against the local server seeded
 * with TEST_USERS. Each test starts its own server in @Before, so changes made in one test do not
 * reach the next. Results are Kotlin Result values, and failures are checked through their
 * exception messages.
 */
package com.example.galaxyportal.data

import com.example.galaxyportal.data.repository.AuthRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ApiServer

@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {
    private lateinit var server: ApiServer
    private val repository = AuthRepository()

    @Before
    fun start() {
        // The braces turn the fragment into a complete JSON object.
        server = startTestServer("{$TEST_USERS}")
    }

    @After
    fun stop() = server.stop()

    @Test
    fun signInAcceptsClientsAndStaffOnly() = runBlocking {
        val client = repository.login("ram", "secret1").getOrThrow()
        assertEquals("client", client.userType)
        // The numeric reference_id 7 comes back as the string "7".
        assertEquals("7", client.referenceId)
        assertTrue(client.apiToken.isNotBlank())

        // The credentials are valid, yet the admin user_type is refused.
        val admin = repository.login("boss", "secret3")
        assertEquals("Only client and staff accounts can login here", admin.exceptionOrNull()?.message)

        val wrong = repository.login("hari", "nope")
        assertEquals("Login failed: Invalid username or password", wrong.exceptionOrNull()?.message)
    }

    @Test
    fun changePasswordChecksTheCurrentOne() = runBlocking {
        // Signs in first so the later calls carry a token.
        repository.login("hari", "secret2").getOrThrow()
        val refused = repository.changePassword("2", "wrong", "newpass")
        assertEquals("Current password is incorrect", refused.exceptionOrNull()?.message)

        assertTrue(repository.changePassword("2", "secret2", "newpass").isSuccess)
        assertTrue(repository.login("hari", "newpass").isSuccess)
    }

    @Test
    fun changeUsernameRefusesATakenName() = runBlocking {
        repository.login("hari", "secret2").getOrThrow()
        // The stored name is lowercase "ram", so the taken check ignores case.
        assertEquals("Username already taken", repository.changeUsername("2", "Ram").exceptionOrNull()?.message)

        assertTrue(repository.changeUsername("2", " HariK ").isSuccess)
        // The new name is stored trimmed and lowercased; surrounding quote characters are trimmed
        // from the cell's string form before comparing.
        assertEquals("harik", server.rows("user_credentials").first { it["id"].toString() == "2" }["username"]?.toString()?.trim('"'))
    }
}
