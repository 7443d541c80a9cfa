/*
 * Drives the commitment reminder flow end to end under Robolectric. ReminderScheduler sets two
 * alarms, and a fired alarm or a boot broadcast reaches a receiver that re-arms them. Reminder
 * work then reads the saved session, fetches commitments from the local server and may post a
 * notification. Setup keys commitments to today's Nepali date, so outcomes do not depend on the
 * run date. Alarm and notification state are read through Robolectric shadows, and the scheduler's
 * zone is swapped to cover a slot that has already passed.
 */
package com.example.galaxyportal.notifications

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.work.WorkManager
import com.example.galaxyportal.utils.HostingerApiClient
import com.example.galaxyportal.utils.NepaliDateUtils
import com.example.galaxyportal.utils.SessionManager
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ApiServer
import stubs.server.startApiServer
import sun.misc.Unsafe

@RunWith(RobolectricTestRunner::class)
class CommitmentRemindersTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * The getter fetches the shadow again on every access.
     */
    private val alarms get() = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notifications
        get() = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        // Formatted as yyyy-MM-dd to match commitment_date.
        val today = NepaliDateUtils.formatIso(NepaliDateUtils.today())
        // Index 1 gets reference id 8; the other two get 7.
        val users = listOf("asha" to "client", "bina" to "client", "hari" to "staff").mapIndexed { i, (name, type) ->
            // Client "asha" (7) has commitments due today, "bina" (8) none; staff "hari" has id 7 too.
            """{"id": ${i + 1}, "user_type": "$type", "reference_id": ${if (i == 1) 8 else 7},
               "display_name": "$name", "username": "$name", "password": "pw", "is_active": true}"""
        }
        // For client 7, ids 1 and 2 are pending and due today (2 has a time part), 3 is done and 4
        // is past. Client 8 has only a completed one today and a future pending one.
        server = startApiServer(0, """{"user_credentials": [${users.joinToString()}], "commitments": [
            {"id": 1, "client_id": 7, "commitment_date": "$today", "status": "pending"},
            {"id": 2, "client_id": 7, "commitment_date": "$today 15:00:00", "status": "pending"},
            {"id": 3, "client_id": 7, "commitment_date": "$today", "status": "done"},
            {"id": 4, "client_id": 7, "commitment_date": "2081-01-01", "status": "pending"},
            {"id": 5, "client_id": 8, "commitment_date": "$today", "status": "completed"},
            {"id": 6, "client_id": 8, "commitment_date": "2099-01-01", "status": "pending"}]}""")
        // Unlike startTestServer, this leaves the API client's token untouched.
        System.setProperty("galaxyportal.api.url", server.url)
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun schedulingSetsBothAlarmsAtTheNextSlots() {
        ReminderScheduler.scheduleAll(context)
        assertAlarmsAtNextSlots(ZoneId.of("Asia/Kathmandu"))

        // A zone where it is now 13:00: the 11:00 slot has passed and moves to tomorrow.
        val secondsOfDay = LocalTime.now(ZoneOffset.UTC).toSecondOfDay()
        // Offset, within −12 h to under +12 h, that puts local time at 13:00; at 05:00 UTC: (46800
        // − 18000 + 43200) mod 86400 − 43200 = 28800, that is +08:00.
        val offset = Math.floorMod(13 * 3600 - secondsOfDay + 12 * 3600, 24 * 3600) - 12 * 3600
        val zone = ZoneOffset.ofTotalSeconds(offset)
        withSchedulerZone(zone) { ReminderScheduler.scheduleAll(context) }
        val today = ZonedDateTime.now(zone).toLocalDate()
        // 11:00 has passed in that zone, so the morning alarm moves to tomorrow, while 16:00 is
        // still ahead today.
        assertEquals(today.plusDays(1).atTime(11, 0).atZone(zone).toInstant(), alarmAt(ReminderScheduler.ACTION_MORNING_REMINDER))
        assertEquals(today.atTime(16, 0).atZone(zone).toInstant(), alarmAt(ReminderScheduler.ACTION_EVENING_REMINDER))
    }

    @Test
    fun morningAlarmNotifiesAboutCommitmentsDueTodayAndRearms() {
        signIn("asha")
        ReminderScheduler.scheduleAll(context)
        // single throws unless exactly one alarm carries the morning action.
        val morning = alarms.scheduledAlarms.single {
            shadowOf(it.operation).savedIntent.action == ReminderScheduler.ACTION_MORNING_REMINDER
        }
        alarms.fireAlarm(morning)
        awaitReminderWork()

        val shown = notifications.allNotifications.single()
        assertEquals(CommitmentReminderWorker.CHANNEL_ID, shown.channelId)
        // Counts only ids 1 and 2.
        assertEquals(
            "You have 2 pending payment commitments due today (morning reminder).",
            shown.extras.getString("android.text")
        )
        // After handling, the receiver armed both alarms again, still two in total.
        assertAlarmsAtNextSlots(ZoneId.of("Asia/Kathmandu"))
    }

    @Test
    fun bootRearmsTheAlarms() {
        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Idling the main looper delivers the queued broadcast to the receiver.
        shadowOf(Looper.getMainLooper()).idle()
        assertAlarmsAtNextSlots(ZoneId.of("Asia/Kathmandu"))
    }

    @Test
    fun nothingIsPostedWithoutAClientWithCommitmentsDueToday() {
        // The second client has nothing pending today; the staff account shares reference id 7
        // with the first client; null clears the session.
        for (user in listOf("bina", "hari", null)) {
            if (user == null) SessionManager(context).clearSession() else signIn(user)
            // Sent directly, without any alarm firing.
            context.sendBroadcast(Intent(ReminderScheduler.ACTION_EVENING_REMINDER))
            awaitReminderWork()
            assertEquals("user $user", 0, notifications.allNotifications.size)
        }
        // The receiver did run: it re-armed the alarms.
        assertEquals(2, alarms.scheduledAlarms.size)
    }

    private fun signIn(username: String) {
        val user = runBlocking { HostingerApiClient.login(username, "pw") }
        SessionManager(context).saveSession(
            user.userType, user.id, user.referenceId, user.displayName, user.username, user.apiToken
        )
        // As after a restart: only the saved session holds the token.
        HostingerApiClient.setAuthToken(null)
    }

    /** Delivers the broadcast, then waits for the work it enqueued. */
    private fun awaitReminderWork() {
        shadowOf(Looper.getMainLooper()).idle()
        // Blocks for at most 20 seconds until an empty task on WorkManager.executor completes; get
        // throws TimeoutException past that.
        WorkManager.executor.submit {}.get(20, TimeUnit.SECONDS)
    }

    /**
     * triggerAtTime is in epoch milliseconds.
     */
    private fun alarmAt(action: String): Instant = Instant.ofEpochMilli(
        alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.action == action }.triggerAtTime
    )

    private fun assertAlarmsAtNextSlots(zone: ZoneId) {
        assertEquals(2, alarms.scheduledAlarms.size)
        val now = Instant.now()
        for ((action, hour) in listOf(ReminderScheduler.ACTION_MORNING_REMINDER to 11, ReminderScheduler.ACTION_EVENING_REMINDER to 16)) {
            val at = alarmAt(action)
            assertEquals(LocalTime.of(hour, 0), at.atZone(zone).toLocalTime())
            // Strictly after now and less than 24 h ahead, so each alarm sits at the next
            // occurrence of its hour.
            assertTrue("$action at $at, now $now", at.isAfter(now) && at.isBefore(now.plusSeconds(24 * 3600)))
        }
    }

    /** ReminderScheduler reads the clock in its fixed zone; a test moves "now" by swapping that zone. */
    private fun withSchedulerZone(zone: ZoneId, block: () -> Unit) {
        val field = ReminderScheduler::class.java.getDeclaredField("kathmanduZone")
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        // Locates the static slot of the field so putObject can overwrite it directly.
        val base = unsafe.staticFieldBase(field)
        val offset = unsafe.staticFieldOffset(field)
        val original = unsafe.getObject(base, offset)
        // Writes the slot without reflection's access checks, whatever modifiers the field has.
        unsafe.putObject(base, offset, zone)
        try {
            block()
        } finally {
            // Restoring in finally keeps later scheduling on the Kathmandu zone even if block
            // throws.
            unsafe.putObject(base, offset, original)
        }
    }
}
