/*
 * Receives push messages, turns them into system notifications, and stores the device push token.
 * A message with a notification payload goes straight to NotificationHelper. A data-only message
 * must first pass the preference and field checks in onMessageReceived. Text messages then go to
 * the data-map show. Image messages go through sendNotification, which loads the picture on the
 * main thread and calls the bitmap show once it arrives. Both show overloads post on the same
 * channel, take their notification id from generateId, and depend on Prefs values for the
 * notification switch, chat state, current sender, organization and login.
 */
package com.talnenia.connect.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.core.app.NotificationCompat

import com.alvalix.talnenia.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.talnenia.connect.admin.views.chat.AdminChatActivity
import com.talnenia.connect.admin.views.fees.activity.InstallmentActivity
import com.talnenia.connect.admin.views.main.activity.AdminHomePageActivity
import com.talnenia.connect.ui.login.LoginViewModel
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.LogoUtils
import com.talnenia.connect.views.chat.ChatActivity
import com.talnenia.connect.views.doubt.DoubtsReplyActivity
import com.talnenia.connect.views.events.EventDetailsActivity
import com.talnenia.connect.views.fee.activity.PaymentDeeplinkActivity
import com.talnenia.connect.views.follow.MyPendingRequestActivity
import com.talnenia.connect.views.homepage.HomepageActivity

import java.util.Random

import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

/**
 * Koin supplies the view model and logo helper lazily on first access, so the service needs no
 * constructor arguments.
 */
class MyFirebaseMessagingService : FirebaseMessagingService(), KoinComponent {

    /**
     * Counts notifications posted by this instance; it is only logged and incremented, while the
     * id passed to notify comes from generateId.
     */
    var id = 0
    /**
     * Used only by onNewToken to upload a refreshed token.
     */
    private val loginViewModel by inject<LoginViewModel>()
    private val logoUtils by inject<LogoUtils>()

    /**
     * A new helper is assigned each time a notification-payload message arrives.
     */
    private lateinit var notificationHelper: NotificationHelper
    companion object {
        /**
         * Holds pending Picasso targets strongly until a callback removes them, and all instances
         * share it because it lives in the companion object. Picasso keeps only a weak reference
         * to a Target, so without this set an anonymous target could be collected before its image
         * arrives.
         */
        private val targets = mutableSetOf<Target>()
    }

    /**
     * Messages with a notification payload skip every preference and field check below.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage.notification != null) {
            val message = remoteMessage.notification!!.body!!
            val title = remoteMessage.notification!!.title!!
            notificationHelper = NotificationHelper(this)
            notificationHelper.showNotification(title, message)
        } else {
            val sview = remoteMessage.data["message"]
            val simage = remoteMessage.data["image"]
            // Data-only messages split on the image entry: a null, empty or whitespace value goes
            // to the text notification with deep-link routing, and anything else goes to the image
            // path.
            if (simage.isNullOrBlank()) {
                // shownotification defaults to true, so a device that never set it still receives
                // notifications.
                if (Prefs.getBoolean("shownotification", true)) {

                    // While the user is chatting, a message is shown only when its userId differs
                    // from the stored current chat partner, so the open conversation raises no
                    // notification for itself.
                    if (Prefs.getBoolean(Constants.ISCHATING, false)) {

                        if (Prefs.getString("senderuserid", "") != remoteMessage.data.get("userId")) {
                            // field8 must equal the stored organization. A missing field8 makes
                            // the comparison false and drops the message, as does an empty stored
                            // organization paired with a non-empty field8.
                            if (!Prefs.getString("my_organization", "").equals(remoteMessage.data.get("field8")))
                                return

                            // field9 must equal this app's package name; otherwise the message is
                            // ignored without any log.
                            if (applicationContext.packageName.equals(remoteMessage.data.get("field9")))
                                show(remoteMessage.data["title"]!!, remoteMessage.data["message"]!!, remoteMessage.data)
                        }
                    } else if (!Prefs.getString("my_organization", "").equals(remoteMessage.data.get("field8"))) {
                        return
                    } else {
                        if (applicationContext.packageName.equals(remoteMessage.data.get("field9")))
                            show(remoteMessage.data["title"]!!, remoteMessage.data["message"]!!, remoteMessage.data)
                    }
                }

            } else {
                if (Prefs.getBoolean("shownotification", true)) {
                    if (Prefs.getBoolean(Constants.ISCHATING, false)) {
                        // In the image path, the stored sender id is compared with the message's
                        // from value, not with the userId data entry.
                        if (Prefs.getString("senderuserid", "") != remoteMessage.from) {
                            if (!Prefs.getString("my_organization", "").equals(remoteMessage.data.get("field8")))
                                return

                            if (applicationContext.packageName.equals(remoteMessage.data.get("field9")))
                                sendNotification(remoteMessage.data["title"]!!, remoteMessage.data["message"]!!, remoteMessage.data["image"]!!)
                        }
                    } else if (!Prefs.getString("my_organization", "").equals(remoteMessage.data.get("field8"))) {
                        return
                    } else {
                        if (applicationContext.packageName.equals(remoteMessage.data.get("field9")))
                            sendNotification(remoteMessage.data["title"]!!, remoteMessage.data["message"]!!, remoteMessage.data["image"]!!)
                    }

                }
            }
        }
    }

    /**
     * Runs when the token is created or rotated. The token is always cached so it can be sent
     * later, and it is uploaded at once only when loggedIn is set.
     */
    override fun onNewToken(token: String) {
        Prefs.putString("firebase_token", token)
        Log.i("fcm token2","token created")
        if (Prefs.getBoolean("loggedIn", false)) {
            loginViewModel.sendTokenOnServer(token)
        }
    }

    /**
     * Picasso must be started from the main thread, while onMessageReceived runs on a worker
     * thread, so the load is posted to the main looper.
     */
    private fun sendNotification(title: String, messageBody: String, img: String) {
        var bmp: Bitmap? = null
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            // The image is resized to 250 by 250 pixels. The target is added to targets in the
            // same expression, before Picasso can call back.
            Picasso.get().load(img).resize(250, 250).into(object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                    // Removing the target here and in onBitmapFailed drops the strong reference
                    // once the load settles.
                    targets.remove(this)
                    bmp = bitmap
                    show(title, messageBody, bmp!!)
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                    Log.i("Failed", "Failed")
                }

                // On failure nothing is posted, so an image message whose picture cannot load
                // produces no notification.
                override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
                    targets.remove(this)
                    Log.i("Failed", "Failed")
                }
            }.also { targets.add(it) })
        }
    }

    /**
     * The tap intent carries no extras, so every image notification opens the home page the same
     * way, clearing activities above it.
     */
    fun show(title: String, messageBody: String, bmp: Bitmap) {
        Log.d("FCMID", "id : " + id)
        val intent = Intent(this, HomepageActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)
        val channelId = "1"
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // A builder holds a single style, so the later BigPictureStyle replaces the BigTextStyle.
        // The expanded view therefore shows the picture, and the text appears only through
        // setContentText.
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notifications)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setStyle(NotificationCompat.BigPictureStyle().bigPicture(bmp))

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist from API 26. Creating one with an existing id does not add a second
        // channel, so calling this on every notification keeps a single channel with id 1.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId,
                    "Spike Bot",
                    NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }
        id++
        notificationManager.notify(generateId()/* id of notification */, notificationBuilder.build())
    }

    /**
     * Builds the tap action from field7. The values chat, doubt, student_fee, admin_fee, follow
     * and event each open a matching screen with extras taken from other fieldN entries, and a
     * null or blank field7 opens the home page. An unrecognised field7, or chat with a role other
     * than 1, 2 or 3, keeps the initial PendingIntent built from an empty Intent.
     */
    fun show(title: String, messageBody: String, data: Map<String, String>) {
        Log.d("FCMID", "id : " + id)
        val intent = Intent()
        val taskStackBuilder = TaskStackBuilder.create(this)
        // Converting the millisecond clock to Int keeps its low 32 bits. The value differs for
        // notifications posted in different milliseconds, so FLAG_UPDATE_CURRENT does not
        // overwrite the extras of an earlier deep link to the same screen.
        val requestCode = System.currentTimeMillis().toInt()
        var pendingIntent: PendingIntent? = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)

        if (data["field7"].isNullOrBlank()) {
            val intent = Intent(this, HomepageActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)
        } else {
            when (data["field7"]) {
                "chat" -> {
                    // user_role defaults to 2 when unset, which routes to the admin chat screen.
                    val roleId = Prefs.getInt("user_role", 2)
                    if (roleId == 1) {
                        val intent = Intent(this, ChatActivity::class.java)
                        // addParentStack adds the parent activities declared for the target, so
                        // Back from the notification leads into the app.
                        taskStackBuilder.addParentStack(ChatActivity::class.java)
                        taskStackBuilder.addNextIntent(intent)
                        // Extras are added after addNextIntent, and they still take effect because
                        // the builder holds this same Intent object and copies it only when
                        // getPendingIntent runs.
                        intent.putExtra("chatid", data["field2"]);
                        intent.putExtra("avatar", data["field3"]);
                        intent.putExtra("toName", data["field4"]);
                        intent.putExtra("toId", data["field5"]);
                        // The sender's push id is stored globally, so each chat notification
                        // overwrites the value left by the previous one.
                        Prefs.putString("senderfirebaseid", data["field6"]);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        pendingIntent = taskStackBuilder.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT)
                    } else if (roleId == 2 || roleId == 3) {
                        val intent = Intent(this, AdminChatActivity::class.java)
                        taskStackBuilder.addParentStack(AdminChatActivity::class.java)
                        taskStackBuilder.addNextIntent(intent)
                        intent.putExtra("chatid", data["field2"]);
                        intent.putExtra("avatar", data["field3"]);
                        intent.putExtra("toName", data["field4"]);
                        intent.putExtra("toId", data["field5"]);
                        Prefs.putString("senderfirebaseid", data["field6"]);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        pendingIntent = taskStackBuilder.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT)
                    }
                }
                "doubt" -> {
                    val intent = Intent(this, DoubtsReplyActivity::class.java)
                    taskStackBuilder.addParentStack(DoubtsReplyActivity::class.java)
                    taskStackBuilder.addNextIntent(intent)

                    val extras = Bundle()
                    // field1 is passed under VENUE_NAME to the doubt reply screen.
                    extras.putString("VENUE_NAME", data["field1"])
                    intent.putExtras(extras)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    pendingIntent = taskStackBuilder.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT)
                }
                "student_fee" -> {
                    val intent1 = Intent(this, PaymentDeeplinkActivity::class.java)
                    // The fee screens use the student home page or the admin home page as their
                    // parent stack, not their own declared parents.
                    taskStackBuilder.addParentStack(HomepageActivity::class.java)
                    taskStackBuilder.addNextIntent(intent1)
                    intent1.putExtra("studentFeeId", data["field2"])
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    pendingIntent = taskStackBuilder.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT)
                }
                "admin_fee" -> {
                    val intent2 = Intent(this, InstallmentActivity::class.java)
                    taskStackBuilder.addParentStack(AdminHomePageActivity::class.java)
                    taskStackBuilder.addNextIntent(intent2)
                    intent2.putExtra("student_id", data["field2"])
                    intent2.putExtra("batchID", data["field3"])
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    pendingIntent = taskStackBuilder.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT)
                }
                "follow" -> {
                    val intent3 = Intent(this, MyPendingRequestActivity::class.java)
                    taskStackBuilder.addParentStack(MyPendingRequestActivity::class.java)
                    taskStackBuilder.addNextIntent(intent3)
                    intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    pendingIntent = taskStackBuilder.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT)
                }
                "event" -> {
                    val eventintent = Intent(this, EventDetailsActivity::class.java)
                    taskStackBuilder.addParentStack(EventDetailsActivity::class.java)
                    taskStackBuilder.addNextIntent(eventintent)
                    eventintent.putExtra("title", data["field2"])
                    eventintent.putExtra("desc", data["field3"])
                    // type is fixed to Event, while title, description and joining link come from
                    // field2 to field4.
                    eventintent.putExtra("type", "Event")
                    eventintent.putExtra("joininglink", data["field4"])
                    eventintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    pendingIntent = taskStackBuilder.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT)
                }
            }
        }
        val channelId = "1"
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Uses the same channel and sound as the image version, but only the big-text style, so
        // long messages expand.
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notifications)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)


        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId,
                    "Spike Bot",
                    NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }
        id++
        notificationManager.notify(generateId()/* id of notification */, notificationBuilder.build())
    }

    /**
     * nextInt(999) returns 0 to 998, and adding 1 gives 1 to 999, so a draw of 0 yields 1 and a
     * draw of 998 yields 999. Ids can repeat, and a repeated id replaces the notification already
     * shown under it.
     */
    fun generateId(): Int {
        val rndm = Random()
        val m1 = rndm.nextInt((999 - 1) + 1) + 1
        return m1
    }
}
