/*
 * Shows a waiting screen between sessions of a recurring call. It reads meeting credentials from
 * the launching intent and listens to the whole database root, watching the "zoomAuto" entry for
 * this meeting id. When studentResume is true it shows a waiting message, and once adminReady is
 * also true it starts ZoomCallActivity with the same extras after ten seconds and finishes. If the
 * entry is absent, the screen closes.
 */
package com.talnenia.connect.zoom

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import butterknife.BindView
import butterknife.ButterKnife
import com.airbnb.lottie.LottieAnimationView
import com.alvalix.talnenia.R
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.talnenia.connect.utils.FirebaseHelper

class ZoomRecurringActivity : AppCompatActivity() {

    @BindView(R.id.tvMeetingStatus)
    lateinit var tvMeetingStatus: TextView

    @BindView(R.id.llMeetingProgress)
    lateinit var llMeetingProgress: LottieAnimationView

    var apiKey: String = ""
    var secretKey: String = ""
    var meetingno: String = ""
    var password: String = ""

    /**
     * Both flags are overwritten from each snapshot and only read inside the listener.
     */
    var adminReady = false
    var studentResume = false

    /**
     * Built with the activity on the main thread, so delayed launches run there too.
     */
    var handler = Handler()

    var zoomMeetingId:String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zoom_recurring)
        ButterKnife.bind(this)

        Log.i("TagCustom","ZoomRecurringActivityCreated")
        llMeetingProgress.playAnimation()

        // The double-bang means a missing extra throws at creation.
        apiKey = intent.getStringExtra("apikey")!!
        secretKey = intent.getStringExtra("secretkey")!!
        meetingno = intent.getStringExtra("meetingno")!!
        password = intent.getStringExtra("password")!!
        zoomMeetingId = intent.getStringExtra("zoomMeetingId")!!

         // Firebase calls this once with the current data and again on every change anywhere under
         // the root.
         postListner = object : ValueEventListener {

            @SuppressLint("SetTextI18n")
            override fun onDataChange(dataSnapshot: DataSnapshot) {

                if (dataSnapshot.child("zoomAuto").child(zoomMeetingId).exists()) {

                    // A missing or non-boolean value reads as false, so only a stored true counts.
                    adminReady = dataSnapshot.child("zoomAuto").child(zoomMeetingId)
                            .child("adminReady").getValue() as? Boolean ?: false

                    studentResume = dataSnapshot.child("zoomAuto").child(zoomMeetingId)
                            .child("studentResume").getValue() as? Boolean ?: false

                    if (studentResume == true) {
                        Log.i("TagCustom","ZoomRecurringActivityResume")
                        tvMeetingStatus.text = "Rejoining class. Waiting for admin to restart again, please Wait !!"
                        if (adminReady == true) {
                            Log.i("TagCustom","ZoomRecurringActivityAdminReady")
                            // Restart the call after a short delay once the admin is ready
                            handler.removeCallbacksAndMessages(null)
                            // The clear above means repeated updates with both flags true restart
                            // this 10000 ms timer instead of queueing several launches.
                            handler.postDelayed({
                                Log.i("TagCustom","StartAgain")
                                val intent = Intent(this@ZoomRecurringActivity, ZoomCallActivity::class.java)
                                intent.putExtra("apikey", apiKey)
                                intent.putExtra("secretkey", secretKey)
                                intent.putExtra("meetingno", meetingno)
                                intent.putExtra("password", password)
                                intent.putExtra("zoomMeetingId", zoomMeetingId)
                                startActivity(intent)
                                finish()
                            }, 10000)
                        }
                    }
                } else {
                    // Closes the screen whenever this meeting's entry is missing, including after
                    // it is deleted while waiting.
                    finish()
                }

            }

            // Errors are ignored, so the screen stays as it is.
            override fun onCancelled(databaseError: DatabaseError) {
            }
        }
        val databaseReference = FirebaseDatabase.getInstance("https://live-stats-db.example").reference
        databaseReference.addValueEventListener(postListner as ValueEventListener)
    }

    /**
     * Assigned in onCreate and read in onDestroy to detach it.
     */
    var postListner: ValueEventListener? = null

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending launch so it cannot start ZoomCallActivity after this screen is gone.
        handler.removeCallbacksAndMessages(null)
        if (postListner != null) {
            FirebaseHelper.getRef().removeEventListener(postListner!!)
        }
    }

}
