package com.example.galaxyportal

import android.util.Log
import com.example.galaxyportal.utils.HostingerApiClient
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.await

suspend fun registerFcmTokenIfAvailable() {
    // Exceptions are logged, not rethrown, so a failed registration never stops the caller.
    try {
        val token = FirebaseMessaging.getInstance().token.await()
        // A blank token is not sent.
        if (token.isNotBlank()) {
            HostingerApiClient.registerFcmToken(token, "android")
        }
    } catch (e: Exception) {
        Log.w("FcmRegister", "Push token registration skipped: ${e.message}")
    }
}
