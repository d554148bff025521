/*
 * Builds and posts one notification that opens SplashActivity when tapped. showNotification only
 * delegates to createNotification, which fills the builder, gets the system NotificationManager
 * and, on Android O and later, registers the channel before posting. Every call posts with id 0,
 * so a new notification replaces the previous one rather than stacking.
 */
package com.talnenia.connect.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import com.alvalix.talnenia.R
import com.talnenia.connect.ui.splash.SplashActivity

class NotificationHelper(private val mContext: Context) {
    private lateinit var mBuilder: NotificationCompat.Builder
    private lateinit var mNotificationManager: NotificationManager

    fun showNotification(title: String, message: String) {
        createNotification(title, message)
    }

    private fun createNotification(title: String, message: String) {
        val intent = Intent(mContext, SplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse and update the same
        // PendingIntent.
        val pIntent = PendingIntent.getActivity(mContext, 0 /* Request code */, intent,
            PendingIntent.FLAG_UPDATE_CURRENT)
        mBuilder = NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID)
        mBuilder.setSmallIcon(R.drawable.ic_doubts)
        // Auto-cancel is off, so tapping opens the app but leaves the notification showing.
        mBuilder.setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(false)
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setContentIntent(pIntent)
        mNotificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Notification channels are required from Android O onwards
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Once a channel with this id exists, later calls do not change its importance, lights
            // or vibration, so these values apply only on first creation.
            val notificationChannel =
                NotificationChannel(NOTIFICATION_CHANNEL_ID, "Talnenia", NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.enableVibration(true)
            // The values are durations in milliseconds: first a wait, then alternating vibrate and
            // pause.
            notificationChannel.vibrationPattern = longArrayOf(
                100,
                200,
                300,
                400,
                500,
                400,
                300,
                200,
                400
            )
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID)

            mNotificationManager.createNotificationChannel(notificationChannel)
        }
        mNotificationManager.notify(0, mBuilder.build())
    }

    companion object {
        /**
         * The builder and the channel both use this id, so they stay linked.
         */
        const val NOTIFICATION_CHANNEL_ID = "10001"
    }
}
