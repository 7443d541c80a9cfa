/*
 * Computes the next 11:00 and 16:00 wall-clock moments in Asia/Kathmandu and arms one wake-up
 * alarm for each, addressed to ReminderAlarmReceiver with a slot action and slot extra.
 * scheduleAll is the entry point, and scheduleNext does the time math and PendingIntent setup for
 * one slot. Every alarm fires once, so scheduleAll must be called again after each firing and
 * after reboot or clock changes.
 */
package com.example.galaxyportal.notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Schedules commitment reminders at 11:00 AM and 4:00 PM Nepal Time (Asia/Kathmandu).
 * Uses AlarmManager + BroadcastReceiver; each alarm enqueues a WorkManager job.
 */
object ReminderScheduler {

    private val kathmanduZone: ZoneId = ZoneId.of("Asia/Kathmandu")

    private const val MORNING_HOUR = 11
    private const val EVENING_HOUR = 16

    const val ACTION_MORNING_REMINDER = "com.example.galaxyportal.MORNING_REMINDER"
    const val ACTION_EVENING_REMINDER = "com.example.galaxyportal.EVENING_REMINDER"
    const val EXTRA_SLOT = "slot"

    fun scheduleAll(context: Context) {
        // Each slot keeps a fixed request code, so repeated calls update that slot's PendingIntent
        // and replace its alarm instead of stacking new ones.
        scheduleNext(context, ACTION_MORNING_REMINDER, MORNING_HOUR, 0, 1100)
        scheduleNext(context, ACTION_EVENING_REMINDER, EVENING_HOUR, 0, 1600)
    }

    private fun scheduleNext(
        context: Context,
        action: String,
        hour: Int,
        minute: Int,
        requestCode: Int
    ) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val now = ZonedDateTime.now(kathmanduZone)
        var target = now
            .withHour(hour)
            .withMinute(minute)
            .withSecond(0)
            .withNano(0)

        // If the target is equal to or earlier than now, tomorrow is used. For example, a morning
        // call at 10:59 targets today at 11:00, while calls at exactly 11:00:00 or at 15:30 target
        // tomorrow at 11:00.
        if (!target.isAfter(now)) {
            target = target.plusDays(1)
        }

        val triggerAt = target.toInstant().toEpochMilli()
        val intent = Intent(context, ReminderAlarmReceiver::class.java).apply {
            this.action = action
            putExtra(EXTRA_SLOT, if (action == ACTION_MORNING_REMINDER) {
                "morning"
            } else {
                "evening"
            })
        }
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // An exact alarm can throw SecurityException when exact-alarm permission is missing. The
        // fallback is an inexact alarm, which may fire later than the target.
        try {
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                triggerAt,
                pendingIntent
            )
        } catch (_: SecurityException) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
        }
    }
}
