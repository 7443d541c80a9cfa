/*
 * Collects a username and password, checks that both are filled in, and calls AuthRepository.login
 * in a coroutine tied to the screen. Field text, the error line and the loading flag live in
 * remembered MutableStates, so they survive recomposition but not leaving the screen. On success
 * the credentials go to the caller's suspend callback; on failure the exception message becomes
 * the error line. The button turns into a spinner and stays disabled until the login call and the
 * callback have both returned.
 */
package com.example.galaxyportal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.galaxyportal.data.models.UserCredentials
import com.example.galaxyportal.data.repository.AuthRepository
import com.example.galaxyportal.ui.theme.GalaxyTeal
import kotlinx.coroutines.launch

/**
 * Sign-in for clients and staff. A successful login is handed to [onLoginSuccess], which saves
 * the session; the session flow then switches the app to the user's screens.
 */
@Composable
fun LoginScreen(onLoginSuccess: suspend (UserCredentials) -> Unit) {
    // Created once for this composition and reused for every login attempt.
    val authRepository = remember { AuthRepository() }
    val scope = rememberCoroutineScope()
    val username = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // True from the moment a valid attempt starts until its coroutine ends, whatever the result.
    val isLoading = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("Galaxy Portal", color = GalaxyTeal, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(24.dp))
        OutlinedTextField(
            value = username.value,
            onValueChange = { username.value = it },
            label = { Text("Username") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(Modifier.height(12.dp))
        OutlinedTextField(
            value = password.value,
            onValueChange = { password.value = it },
            label = { Text("Password") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            modifier = Modifier.fillMaxWidth()
        )
        // The spacer sits inside let, so the gap appears only while an error is shown.
        errorMessage.value?.let {
            Spacer(Modifier.height(12.dp))
            Text(it, color = Color(0xFFEF4444))
        }
        Spacer(Modifier.height(20.dp))
        Button(
            onClick = {
                if (username.value.isBlank() || password.value.isBlank()) {
                    errorMessage.value = "Enter username and password"
                    return@Button
                }
                errorMessage.value = null
                isLoading.value = true
                scope.launch {
                    // Only the username is trimmed; the password is sent exactly as typed.
                    authRepository.login(username.value.trim(), password.value)
                        .onSuccess { onLoginSuccess(it) }
                        .onFailure { errorMessage.value = it.message }
                    // Runs after onLoginSuccess has returned, so the spinner stays up while the
                    // session is being saved.
                    isLoading.value = false
                }
            },
            enabled = !isLoading.value,
            colors = ButtonDefaults.buttonColors(containerColor = GalaxyTeal),
            modifier = Modifier.fillMaxWidth()
        ) {
            if (isLoading.value) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                Text("Login")
            }
        }
    }
}
