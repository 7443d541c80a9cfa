/*
 * Lists the signed-in user's support tickets and takes new ones, both through HostingerApiClient
 * against the support_tickets table. The user type, reference id and display name come from the
 * first value of each SessionManager flow at the time of the call. A LaunchedEffect keyed on a
 * reload counter fetches the list; a successful submit bumps the counter so the list reloads. Form
 * fields, the chosen category, the sending flag and a single message line are remembered states
 * shared by the form and both coroutines.
 */
package com.example.galaxyportal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.galaxyportal.data.models.SupportTicket
import com.example.galaxyportal.ui.theme.GalaxyCard
import com.example.galaxyportal.ui.theme.GalaxyMuted
import com.example.galaxyportal.ui.theme.GalaxyTeal
import com.example.galaxyportal.ui.theme.GalaxyEmerald
import com.example.galaxyportal.utils.HostingerApiClient
import com.example.galaxyportal.utils.SessionManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The first entry is the default, and the lowercase value is what gets stored; chips show it with
 * a capital first letter.
 */
private val supportCategories = listOf("general", "billing", "technical")

/**
 * The signed-in user's support tickets with their replies, and a form to send a new one.
 */
@Composable
fun SupportScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val sessionManager = remember { SessionManager(context) }
    val scope = rememberCoroutineScope()
    val tickets = remember { mutableStateOf<List<SupportTicket>>(emptyList()) }
    val subject = remember { mutableStateOf("") }
    val description = remember { mutableStateOf("") }
    val category = remember { mutableStateOf(supportCategories.first()) }
    val message = remember { mutableStateOf<String?>(null) }
    val isSending = remember { mutableStateOf(false) }
    // Its value is never read as a number; each increment only restarts the loading effect.
    val reload = remember { mutableIntStateOf(0) }

    // Runs once on entering the screen and again after each increment of reload.
    LaunchedEffect(reload.intValue) {
        runCatching {
            // Filters on both the submitter type and id, so a user sees only tickets filed under
            // the same type and reference id.
            HostingerApiClient.selectList(
                SupportTicket.serializer(),
                "support_tickets",
                filters = listOf(
                    HostingerApiClient.eq("submitted_by_type", sessionManager.userType.first()),
                    HostingerApiClient.eq("submitted_by_id", sessionManager.referenceId.first())
                ),
                order = listOf(HostingerApiClient.order("created_at", false)),
                stringKeys = setOf("id", "submitted_by_id")
            )
        }.onSuccess { tickets.value = it }
            .onFailure { message.value = "Failed to load tickets: ${it.message}" }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Support", fontWeight = FontWeight.Bold) },
                navigationIcon = { SupportScreenBackButton(onBack)() }
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("New Ticket", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    OutlinedTextField(
                        value = subject.value,
                        onValueChange = { subject.value = it },
                        label = { Text("Subject") },
                        modifier = Modifier.fillMaxWidth()
                    )
                    OutlinedTextField(
                        value = description.value,
                        onValueChange = { description.value = it },
                        label = { Text("Description") },
                        minLines = 3,
                        modifier = Modifier.fillMaxWidth()
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        supportCategories.forEach { option ->
                            FilterChip(
                                selected = category.value == option,
                                onClick = { category.value = option },
                                label = { Text(option.replaceFirstChar { it.uppercase() }) }
                            )
                        }
                    }
                    // Hints, success and errors all use the same amber colour.
                    message.value?.let { Text(it, color = Color(0xFFF59E0B)) }
                    Button(
                        onClick = {
                            if (subject.value.isBlank() || description.value.isBlank()) {
                                message.value = "Please enter a subject and a description"
                                return@Button
                            }
                            isSending.value = true
                            scope.launch {
                                runCatching {
                                    HostingerApiClient.insert(
                                        "support_tickets",
                                        buildJsonObject {
                                            // The number is the current epoch milliseconds, e.g.
                                            // 1700000000000 gives "TKT-1700000000000".
                                            put("ticket_number", "TKT-${System.currentTimeMillis()}")
                                            // Each session value is read once from its flow when
                                            // the request is built.
                                            put("submitted_by_type", sessionManager.userType.first())
                                            put("submitted_by_id", sessionManager.referenceId.first())
                                            put("submitted_by_name", sessionManager.displayName.first())
                                            // Subject and description are trimmed here, while the
                                            // blank check above uses the untrimmed text.
                                            put("subject", subject.value.trim())
                                            put("description", description.value.trim())
                                            put("category", category.value)
                                            // Every new ticket starts open with medium priority;
                                            // the form offers no choice for either.
                                            put("status", "open")
                                            put("priority", "medium")
                                        }
                                    )
                                }.onSuccess {
                                    // Subject and description are cleared but the chosen category
                                    // stays for the next ticket.
                                    message.value = "Ticket submitted"
                                    subject.value = ""
                                    description.value = ""
                                    // Bumping the counter restarts the loading effect, so the new
                                    // ticket appears after the refetch.
                                    reload.intValue++
                                }.onFailure { message.value = "Failed to submit ticket: ${it.message}" }
                                // Reset after either outcome, so the button turns enabled again
                                // even after a failed submit.
                                isSending.value = false
                            }
                        },
                        enabled = !isSending.value,
                        colors = ButtonDefaults.buttonColors(containerColor = GalaxyTeal),
                        modifier = Modifier.fillMaxWidth()
                    ) { Text("Submit Ticket") }
                    Text("My Tickets", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    // Also shown before the first load finishes and after a failed load, since the
                    // list is empty then too.
                    if (tickets.value.isEmpty()) Text("No tickets yet", color = GalaxyMuted)
                }
            }
            // Ticket ids serve as item keys, so each must be unique within the list.
            items(tickets.value, key = { it.id }) { ticket ->
                Card(colors = CardDefaults.cardColors(containerColor = GalaxyCard), modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(ticket.subject, color = Color.White, fontWeight = FontWeight.Bold)
                        // The status is shown in upper case, e.g. "open" becomes "OPEN".
                        Text("${ticket.ticketNumber} · ${ticket.status.uppercase()}", color = GalaxyTeal, fontSize = 12.sp)
                        Text(ticket.description, color = GalaxyMuted)
                        // The reply line appears only when adminReply is not null.
                        ticket.adminReply?.let { Text("Reply: $it", color = GalaxyEmerald) }
                    }
                }
            }
        }
    }
}
