/*
 * Turns the scheduler's two daily alarm broadcasts into WorkManager jobs for
 * CommitmentReminderWorker, passing the slot name as input data, and then re-arms the alarms.
 * System broadcasts for boot, package replacement and clock or timezone changes only re-arm both
 * alarms. They are needed because each alarm fires once and its time is computed from the current
 * wall clock.
 */
package com.example.galaxyportal.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

/**
 * Receives morning (11 AM) and evening (4 PM) Nepal-time alarms.
 */
class ReminderAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ReminderScheduler.ACTION_MORNING_REMINDER -> {
                enqueueReminderWork(context, "morning")
            }
            ReminderScheduler.ACTION_EVENING_REMINDER -> {
                enqueueReminderWork(context, "evening")
            }
            // Reboot, package update, time or timezone change — restore Nepal-time alarms.
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_MY_PACKAGE_REPLACED,
            Intent.ACTION_TIME_CHANGED,
            Intent.ACTION_TIMEZONE_CHANGED -> {
                ReminderScheduler.scheduleAll(context)
            }
        }
    }

    /**
     * The unique name is per slot with REPLACE, so a second alarm for the same slot cancels that
     * slot's pending job rather than running it twice. Morning and evening jobs never replace each
     * other.
     */
    private fun enqueueReminderWork(context: Context, slot: String) {
        val work = OneTimeWorkRequest.Builder(CommitmentReminderWorker::class.java)
            .setInputData(
                Data.Builder()
                    .putString(ReminderScheduler.EXTRA_SLOT, slot)
                    .build()
            )
            .build()

        WorkManager.getInstance(context).enqueueUniqueWork(
            "commitment_reminder_$slot",
            ExistingWorkPolicy.REPLACE,
            work
        )

        // The alarm that just fired will not repeat, so both slots are scheduled again here.
        // Re-arming the slot that did not fire replaces its existing alarm, because the
        // PendingIntent matches, rather than adding a duplicate.
        ReminderScheduler.scheduleAll(context)
    }
}
