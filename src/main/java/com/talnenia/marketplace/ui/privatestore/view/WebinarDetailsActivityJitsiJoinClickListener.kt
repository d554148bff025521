/*
 * Starts MeetingActivity for a webinar's Jitsi meeting when the join view is tapped.
 */
package com.talnenia.marketplace.ui.privatestore.view

import android.content.Intent
import android.view.View

import com.talnenia.marketplace.ui.jitsi.MeetingActivity

internal class WebinarDetailsActivityJitsiJoinClickListener(private val roomName: String, private val observer: WebinarDetailsActivityDetailsObserver) : View.OnClickListener {

    override fun onClick(view: View?) {
        val intent = Intent(observer.activity, MeetingActivity::class.java)
        intent.putExtra("meetingId", roomName)
        // This value is read at click time from the activity's current details, so it is null when
        // details, extras or meeting_details are missing. The room name, in contrast, is fixed
        // when the listener is built.
        val jitsiId = observer.activity.webinarDetails?.extras?.meeting_details?.jitsi_id
        intent.putExtra("jitsiId", jitsiId)
        observer.activity.startActivity(intent)
    }
}
