package com.example.galaxyportal

import android.util.Log
import com.example.galaxyportal.utils.HostingerApiClient
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await

suspend fun registerFcmTokenIfAvailable() {
    // Exceptions other than cancellation are logged, not rethrown, so a failed registration never
    // stops the caller.
    try {
        val token = FirebaseMessaging.getInstance().token.await()
        // A blank token is not sent.
        if (token.isNotBlank()) {
            HostingerApiClient.registerFcmToken(token, "android")
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w("FcmRegister", "Push token registration skipped: ${e.message}")
    }
}
