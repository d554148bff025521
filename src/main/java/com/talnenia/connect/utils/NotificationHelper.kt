/*
 * Builds and shows a notification that opens SplashActivity when tapped. showNotification decodes
 * a fixed drawable to use as the big picture and passes it to createNotification. That method
 * builds the intent, the builder and, on Android O and newer, the channel, then posts the result.
 * Both lateinit fields are assigned on every call before they are read, so no state carries over
 * between notifications.
 */
package com.talnenia.connect.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import com.alvalix.talnenia.R
import com.talnenia.connect.ui.splash.SplashActivity
import org.koin.standalone.KoinComponent

class NotificationHelper(private val mContext: Context) : KoinComponent {

    companion object {
        /**
         * The builder and the channel created on O and newer share this id, and on those versions
         * they must match for the notification to appear.
         */
        const val NOTIFICATION_CHANNEL_ID = "10001"
    }


    private lateinit var mNotificationManager: NotificationManager
    private lateinit var mBuilder: NotificationCompat.Builder

    fun showNotification(
        title: String,
        message: String
    ) {

        val profilePicture: Bitmap =
            BitmapFactory.decodeResource(mContext.resources, R.drawable.ic_open_book_active)
        createNotification(title, message, profilePicture)
    }


    private fun createNotification(title: String, message: String, profilePicture: Bitmap) {

        val resultIntent = Intent(mContext, SplashActivity::class.java)
        // NEW_TASK is needed because the activity is started from a context that may not be an
        // activity.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // With request code 0 and FLAG_UPDATE_CURRENT, every call maps to the same PendingIntent,
        // which is updated in place.
        val resultPendingIntent = PendingIntent.getActivity(
            mContext,
            0,
            resultIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        mBuilder = NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID)
        val notificationIcon = R.drawable.ic_ask_doubt

        mBuilder.setSmallIcon(notificationIcon)
        // Auto-cancel is off, so tapping the notification opens the app but leaves the
        // notification showing.
        mBuilder.setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(false)
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setContentIntent(resultPendingIntent)
            .setStyle(NotificationCompat.BigPictureStyle().bigPicture(profilePicture))


        mNotificationManager =
            mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


        // Channels exist only from API 26. Older versions skip this block and use the builder's
        // own settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel =
                NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    "Learnly Reminder",
                    importance
                )
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.enableVibration(true)
            notificationChannel.vibrationPattern =
                longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)

            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID)
            // Recreating a channel that already exists keeps the importance, lights and vibration
            // it was first given.
            mNotificationManager.createNotificationChannel(notificationChannel)

        }


        // The id is always 0, so each new notification replaces the previous one instead of
        // stacking.
        mNotificationManager.notify(0, mBuilder.build())

    }

}
