/*
 * Builds the app's root under the theme, holding the session fields as remembered states that a
 * SessionCollector fills from SessionManager.isLoggedIn. Rendering picks one of three branches in
 * order: a spinner while loading, the login screen while signed out, or a NavHost for the user
 * type. Signing in saves the session and signing out clears it through suspend helpers; neither
 * sets the shown states directly, the collected flow does. Each navigation graph has its own
 * NavController and routes, with each destination built by a small class invoked with the back
 * stack entry.
 */
package com.example.galaxyportal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.example.galaxyportal.notifications.ReminderScheduler
import com.example.galaxyportal.ui.components.AppUpdateDialogHost
import com.example.galaxyportal.ui.screens.staff.StaffDashboardState
import com.example.galaxyportal.ui.theme.GalaxyNavy
import com.example.galaxyportal.ui.theme.GalaxyPortalTheme
import com.example.galaxyportal.ui.theme.GalaxyTeal
import com.example.galaxyportal.utils.SessionManager
import kotlinx.coroutines.launch

/**
 * The app's root: restores the saved session, shows sign-in while signed out, and otherwise the
 * navigation graph of the signed-in user's type.
 */
@Composable
fun MainScreen() {
    GalaxyPortalTheme {
        val context = LocalContext.current
        // Remembered so the same manager backs the collector, logout and login for the whole
        // composition.
        val sessionManager = remember { SessionManager(context) }
        val scope = rememberCoroutineScope()
        val isLoggedIn = remember { mutableStateOf(false) }
        val apiToken = remember { mutableStateOf("") }
        val userType = remember { mutableStateOf("") }
        val userId = remember { mutableStateOf("") }
        val referenceId = remember { mutableStateOf("") }
        val displayName = remember { mutableStateOf("") }
        val username = remember { mutableStateOf("") }
        // Starts true so the spinner shows until a value arrives; here only the collector receives
        // this state.
        val isLoading = remember { mutableStateOf(true) }

        // The key is the remembered manager, so the collection starts once and runs as long as
        // MainScreen stays composed.
        LaunchedEffect(sessionManager) {
            sessionManager.isLoggedIn.collect(
                SessionCollector(
                    sessionManager, isLoggedIn, apiToken, userType, userId, referenceId,
                    displayName, username, isLoading
                )
            )
        }
        // Launched on the screen's scope, so a logout still in progress is cancelled if MainScreen
        // leaves composition.
        val onLogout: () -> Unit = {
            scope.launch {
                mainAppLogout(sessionManager, isLoggedIn, userType, userId, referenceId, displayName, username, apiToken)
            }
        }

        Box(modifier = Modifier.fillMaxSize().background(GalaxyNavy)) {
            // The order matters: while loading, neither the login screen nor a graph is shown,
            // whatever isLoggedIn holds.
            when {
                isLoading.value -> CircularProgressIndicator(color = GalaxyTeal, modifier = Modifier.align(Alignment.Center))
                // Only saves the session; the switch to the signed-in branch comes from the
                // collected flow, not from this lambda.
                !isLoggedIn.value -> LoginScreen(onLoginSuccess = { saveUserSession(sessionManager, it) })
                else -> {
                    // Keyed on the user id, so reminders and token registration run again when a
                    // different user signs in, not on every recomposition.
                    LaunchedEffect(userId.value) {
                        ReminderScheduler.scheduleAll(context)
                        registerFcmTokenIfAvailable()
                    }
                    // Only the exact value "client" gets the client graph; every other type,
                    // including an empty string, gets the staff graph.
                    if (userType.value == "client") {
                        ClientNavigation(referenceId.value, userId.value, displayName.value, username.value, onLogout)
                    } else {
                        StaffNavigation(referenceId.value, userId.value, displayName.value, username.value, onLogout)
                    }
                    // The update dialog host is composed only in the signed-in branch.
                    AppUpdateDialogHost()
                }
            }
        }
    }
}

@Composable
private fun ClientNavigation(clientId: String, userId: String, displayName: String, username: String, onLogout: () -> Unit) {
    // A new controller per graph means switching user type starts again at "dashboard" with an
    // empty back stack.
    val navController = rememberNavController()
    NavHost(navController = navController, startDestination = "dashboard") {
        // Each route class is called with this AnimatedContentScope as receiver and the back stack
        // entry as argument.
        composable("dashboard") { ClientDashboardRoute(clientId, displayName, onLogout, navController)(this, it) }
        composable("transactions") { TransactionHistoryRoute(clientId, navController)(this, it) }
        composable("commitments") { CommitmentsRoute(clientId, navController)(this, it) }
        composable("expenses") { ClientExpensesRoute(clientId, navController)(this, it) }
        composable("support") { SupportRoute(navController)(this, it) }
        composable("settings") { ClientSettingsRoute(userId, displayName, username, onLogout, navController)(this, it) }
    }
}

@Composable
private fun StaffNavigation(staffId: String, userId: String, displayName: String, username: String, onLogout: () -> Unit) {
    val navController = rememberNavController()
    // Remembered per staffId and held outside the NavHost, so returning to the dashboard from a
    // detail route reuses the same state.
    val dashboardState = remember(staffId) { StaffDashboardState() }
    NavHost(navController = navController, startDestination = "dashboard") {
        composable("dashboard") {
            with(StaffDashboardComposable(staffId, displayName, dashboardState, onLogout, navController)) { invoke(it) }
        }
        // The year and month placeholders have no declared type, so they arrive as strings that
        // the destination parses.
        composable("attendance/{year}/{month}") {
            with(AttendanceDetailComposable(staffId, navController)) { invoke(it) }
        }
        composable("advances/{year}/{month}") {
            with(AdvancesDetailComposable(staffId, navController)) { invoke(it) }
        }
        // The salary destination gets only the controller, unlike the other period routes, which
        // also get staffId.
        composable("salary/{year}/{month}") { SalaryDetailsComposable(navController)(this, it) }
        composable("machines/{year}/{month}") { MachineHistoryComposable(displayName, staffId, navController)(this, it) }
        composable("bonus_ot/{year}/{month}") { BonusOtComposable(staffId, navController)(this, it) }
        composable("expenses/{year}/{month}") { StaffExpensesComposable(staffId, navController)(this, it) }
        composable("support") { SupportComposable(navController)(this, it) }
        composable("settings") { SettingsComposable(userId, displayName, username, onLogout, navController)(this, it) }
    }
}
