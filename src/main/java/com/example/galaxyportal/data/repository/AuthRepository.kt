/*
 * Wraps the API client's account calls for login and credential changes, turning every thrown
 * exception into a failed Result with a readable message so callers need no try/catch. Login keeps
 * the session only for the client or staff user types, and any other type clears the auth token
 * before failing. Password and username changes update the user_credentials row matched by id and
 * stamp updated_at with the current instant.
 */
package com.example.galaxyportal.data.repository

import com.example.galaxyportal.data.models.UserCredentials
import com.example.galaxyportal.utils.HostingerApiClient
import java.time.Instant
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class AuthRepository {

    suspend fun login(username: String, password: String): Result<UserCredentials> {
        return try {
            val credentials = HostingerApiClient.login(username, password)
            // Only allow client and staff to login
            if (credentials.userType == "client" || credentials.userType == "staff") {
                Result.success(credentials)
            } else {
                // Clears the auth token the client may hold from the login call, so a rejected
                // user type does not keep a session for later requests.
                HostingerApiClient.setAuthToken(null)
                Result.failure(Exception("Only client and staff accounts can login here"))
            }
        } catch (e: Exception) {
            Result.failure(Exception("Login failed: ${e.message}"))
        }
    }

    suspend fun changePassword(userId: String, oldPassword: String, newPassword: String): Result<Boolean> {
        return try {
            // Verify old password
            val existing = HostingerApiClient.selectList(
                UserCredentials.serializer(),
                "user_credentials",
                filters = listOf(
                    HostingerApiClient.eq("id", userId),
                    HostingerApiClient.eq("password", oldPassword)
                ),
                select = "id,reference_id"
            )
            // An empty result means no row has both this id and the given old password, so the
            // method returns a failure before any write is made.
            if (existing.isEmpty()) {
                return Result.failure(Exception("Current password is incorrect"))
            }

            HostingerApiClient.update(
                "user_credentials",
                buildJsonObject {
                    put("password", newPassword)
                    // Turns off the first-login flag after any successful password change.
                    put("is_first_login", false)
                    put("updated_at", Instant.now().toString())
                },
                filters = listOf(HostingerApiClient.eq("id", userId))
            )
            Result.success(true)
        } catch (e: Exception) {
            Result.failure(Exception("Failed to change password: ${e.message}"))
        }
    }

    suspend fun changeUsername(userId: String, newUsername: String): Result<Boolean> {
        return try {
            HostingerApiClient.update(
                "user_credentials",
                buildJsonObject {
                    // Stored lowercased and trimmed, so "  Alice " is saved as "alice".
                    put("username", newUsername.lowercase().trim())
                    put("updated_at", Instant.now().toString())
                },
                filters = listOf(HostingerApiClient.eq("id", userId))
            )
            Result.success(true)
        } catch (e: Exception) {
            val msg = e.message ?: "Unknown error"
            // An error whose message contains "Duplicate" in any letter case is reported as a
            // taken username. Any other message is passed through, with "Unknown error" used when
            // the message is null.
            if (msg.contains("Duplicate", ignoreCase = true)) {
                Result.failure(Exception("Username already taken"))
            } else {
                Result.failure(Exception("Failed to change username: $msg"))
            }
        }
    }

    suspend fun checkUsernameAvailability(username: String): Result<Boolean> {
        return try {
            // Username must be at least 3 characters
            val isValid = username.trim().length >= 3
            Result.success(isValid)
        } catch (e: Exception) {
            Result.failure(Exception("Failed to check username: ${e.message}"))
        }
    }
}
