/*
 * Posts a reminder notification on every broadcast it receives; tapping the notification opens the
 * app's launch activity and the notification then clears itself. On Android O and later the
 * channel is created each time, which for an existing channel id keeps the channel.
 */
package com.talnenia.connect.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.alvalix.talnenia.R

// Fired by the repeating alarm that Utils.setAlarm schedules: a practice reminder that opens the app
class AlarmBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // Can be null; the notification is then posted with no tap action.
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_ask_doubt)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText("It's time to practice! Open the app and keep learning.")
            .setAutoCancel(true)
            .setContentIntent(open?.let { PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE) })
            .build()
        // The fixed id makes a new reminder replace one still showing instead of stacking.
        manager.notify(NOTIFICATION_ID, notification)
    }

    private companion object {
        const val CHANNEL_ID = "10002"
        const val NOTIFICATION_ID = 21
    }
}
