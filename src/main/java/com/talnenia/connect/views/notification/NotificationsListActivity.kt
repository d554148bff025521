/*
 * Shows the current user's notifications in a vertical list. onCreate sets up the toolbar and then
 * calls fetchNotificationList. That method reads the auth token and organization from Prefs and
 * sends an asynchronous request. Only on an HTTP 200 reply does it attach a LinearLayoutManager
 * and a NotificationListAdapter to the RecyclerView, so failures and other status codes leave the
 * list with no adapter and nothing shown.
 */
package com.talnenia.connect.views.notification

import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.notification.RespUserNotification
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.HttpURLConnection

class NotificationsListActivity : AppCompatActivity() {

    val userService: UserService = ApiUtils.getUserService()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications_list)
        findViewById<TextView>(R.id.tvToolbarHeading).text = "Notification"
        // The toolbar's back control runs the activity's standard back handling.
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener{
            super.onBackPressed()
        }

        fetchNotificationList()
    }

    fun fetchNotificationList() {
        // The stored token is prefixed with the Bearer scheme to form the authorization value.
        val token = "Bearer " + Prefs.getString("token", " ")
        val organizationId = Prefs.getString("my_organization","")

        // enqueue runs the call off the main thread, and on Android Retrofit delivers callbacks on
        // the main thread, so the callbacks below can touch views directly.
        userService.fetchUserNotifications(token!!,organizationId,100).enqueue(object :
            Callback<List<RespUserNotification>?> {

            override fun onFailure(call: Call<List<RespUserNotification>?>, t: Throwable) {
                // Network or conversion errors are only logged, and nothing is shown to the user.
                Log.i("fail","fail")
            }

            override fun onResponse(call: Call<List<RespUserNotification>?>, response: Response<List<RespUserNotification>?>) {


                // Only exactly 200 counts as success; any other code, including other 2xx codes,
                // falls through and binds nothing.
                if (response.code() == HttpURLConnection.HTTP_OK) {

                    val list = response.body()

                    findViewById<RecyclerView>(R.id.rvNotifications).layoutManager = LinearLayoutManager(this@NotificationsListActivity,LinearLayoutManager.VERTICAL,false)
                    // The body must be non-null at this point, because the !! assertion throws
                    // otherwise.
                    findViewById<RecyclerView>(R.id.rvNotifications).adapter = NotificationListAdapter(this@NotificationsListActivity,list!!)
                }
            }
        })
    }
}
