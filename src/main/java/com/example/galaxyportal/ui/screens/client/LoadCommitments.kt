/*
 * Fetches a client's commitments on the IO dispatcher and writes the result into Compose state:
 * the list on success, the error message on failure.
 */
package com.example.galaxyportal.ui.screens.client

import androidx.compose.runtime.MutableState
import com.example.galaxyportal.data.models.Commitment
import com.example.galaxyportal.data.repository.ClientRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadCommitments(
    repository: ClientRepository,
    clientId: String,
    commitments: MutableState<List<Commitment>>,
    errorMessage: MutableState<String?>,
    isLoading: MutableState<Boolean>
) {
    withContext(Dispatchers.IO) {
        val result = repository.getClientCommitments(clientId)
        result.onSuccess { commitments.value = it }
        // Throwable.message can be null, so a failure can still leave errorMessage null.
        result.onFailure { errorMessage.value = it.message }
    }
    // Runs once withContext returns, back on the caller's context, so loading ends after either
    // outcome.
    isLoading.value = false
}
