/*
 * Stores the login session in a private SharedPreferences file and exposes each stored field as a
 * Flow driven by one shared counter. saveSession and clearSession write with commit and then bump
 * the counter, so every Flow, from any instance, re-reads preferences after the write. Because the
 * counter is a StateFlow, a new collector gets the current value at once.
 */
package com.example.galaxyportal.utils

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/**
 * The signed-in session, kept in SharedPreferences. Each field is a Flow that emits the stored
 * value and again after every save or clear.
 */
class SessionManager(context: Context) {

    /**
     * applicationContext keeps this object from holding an Activity; every instance opens the same
     * named file.
     */
    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Defaults to false, so after clearSession this emits false.
     */
    val isLoggedIn: Flow<Boolean> = changes.map { prefs.getBoolean(KEY_LOGGED_IN, false) }
    val apiToken: Flow<String> = field(KEY_API_TOKEN)
    val userType: Flow<String> = field(KEY_USER_TYPE)
    val userId: Flow<String> = field(KEY_USER_ID)
    val referenceId: Flow<String> = field(KEY_REFERENCE_ID)
    val displayName: Flow<String> = field(KEY_DISPLAY_NAME)
    val username: Flow<String> = field(KEY_USERNAME)

    /**
     * Missing keys read as "", so a cleared session emits empty strings, not null.
     */
    private fun field(key: String): Flow<String> = changes.map { prefs.getString(key, "").orEmpty() }

    fun saveSession(
        userType: String,
        userId: String,
        referenceId: String,
        displayName: String,
        username: String,
        apiToken: String
    ) {
        // commit completes the write before the counter bump on the following line.
        prefs.edit()
            .putBoolean(KEY_LOGGED_IN, true)
            .putString(KEY_USER_TYPE, userType)
            .putString(KEY_USER_ID, userId)
            .putString(KEY_REFERENCE_ID, referenceId)
            .putString(KEY_DISPLAY_NAME, displayName)
            .putString(KEY_USERNAME, username)
            .putString(KEY_API_TOKEN, apiToken)
            .commit()
        // Each increment is a new value, so the StateFlow always emits and each mapped Flow
        // re-reads its key.
        changes.value++
    }

    fun clearSession() {
        // clear removes every key in this file, including keys not named here.
        prefs.edit().clear().commit()
        changes.value++
    }

    companion object {
        /**
         * Changing this name leaves sessions saved under the old name unread.
         */
        private const val PREFS_NAME = "galaxy_portal_session"
        private const val KEY_LOGGED_IN = "is_logged_in"
        private const val KEY_API_TOKEN = "api_token"
        private const val KEY_USER_TYPE = "user_type"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_REFERENCE_ID = "reference_id"
        private const val KEY_DISPLAY_NAME = "display_name"
        private const val KEY_USERNAME = "username"

        /** Bumped on every save or clear, shared by all instances. */
        private val changes = MutableStateFlow(0)
    }
}
