package com.example.galaxyportal.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.example.galaxyportal.data.repository.ClientRepository
import com.example.galaxyportal.utils.HostingerApiClient
import com.example.galaxyportal.utils.NepaliDateUtils
import com.example.galaxyportal.utils.SessionManager
import kotlinx.coroutines.flow.first

/**
 * Runs for one reminder slot ("morning" or "evening", input [ReminderScheduler.EXTRA_SLOT]):
 * when a client is signed in and some of their pending payment commitments fall due today in the
 * Nepali calendar, posts one notification saying how many. No session, a staff session or
 * nothing due posts nothing.
 */
class CommitmentReminderWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val session = SessionManager(applicationContext)
        // Only clients have commitments; a signed-out session reads as an empty user type.
        if (session.userType.first() != "client") return Result.success()

        // The alarm may start the process before any screen has restored the token.
        HostingerApiClient.setAuthToken(session.apiToken.first())
        val commitments = ClientRepository()
            .getClientCommitments(session.referenceId.first())
            .getOrElse { return Result.failure() }

        val today = NepaliDateUtils.today()
        val dueToday = commitments.count {
            it.isPending && NepaliDateUtils.parseFlexibleDate(it.commitmentDate) == today
        }
        if (dueToday > 0) {
            postReminder(dueToday, inputData.getString(ReminderScheduler.EXTRA_SLOT) ?: "morning")
        }
        return Result.success()
    }

    private fun postReminder(count: Int, slot: String) {
        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "Commitment reminders", NotificationManager.IMPORTANCE_HIGH)
        )

        // Tapping the notification opens the app.
        val openApp = applicationContext.packageManager
            .getLaunchIntentForPackage(applicationContext.packageName)
            ?.let { PendingIntent.getActivity(applicationContext, 0, it, PendingIntent.FLAG_IMMUTABLE) }

        val plural = if (count == 1) "commitment" else "commitments"
        val notification = Notification.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle("Payment commitments due today")
            .setContentText("You have $count pending payment $plural due today ($slot reminder).")
            .setContentIntent(openApp)
            .setAutoCancel(true)
            .build()
        manager.notify(NOTIFICATION_ID, notification)
    }

    companion object {
        const val CHANNEL_ID = "commitment_reminders"
        private const val NOTIFICATION_ID = 1001
    }
}
