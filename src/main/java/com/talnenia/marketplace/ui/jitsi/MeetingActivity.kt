/*
 * Hosts a Jitsi video conference for one meeting id passed in the launching intent. onCreate reads
 * the id and, when it is not blank, startMeeting sets global default options, builds room-specific
 * options, creates a JitsiMeetView, wires its listener and joins. When the conference terminates,
 * onLiveEnded tears the view down and swaps in a plain layout. onDestroy repeats the teardown with
 * null-safe calls, because onLiveEnded may already have cleared meetView by then.
 */
package com.talnenia.marketplace.ui.jitsi

import android.os.Bundle
import android.widget.Toast
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.marketplace.R
import java.net.URL
import org.jitsi.meet.sdk.JitsiMeet
import org.jitsi.meet.sdk.JitsiMeetActivity
import org.jitsi.meet.sdk.JitsiMeetActivityDelegate
import org.jitsi.meet.sdk.JitsiMeetConferenceOptions
import org.jitsi.meet.sdk.JitsiMeetUserInfo
import org.jitsi.meet.sdk.JitsiMeetView
import org.jitsi.meet.sdk.JitsiMeetViewListener

class MeetingActivity : JitsiMeetActivity() {
    /**
     * Stays empty unless the intent carries a "meetingId" extra; an empty or whitespace-only id is
     * handled the same as a missing one, with a toast and no meeting.
     */
    private var meetingId: String = ""
    private var meetView: JitsiMeetView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra("meetingId"))
            meetingId = intent.getStringExtra("meetingId")!!

        if (meetingId.isNotBlank()) {
            startMeeting(meetingId)
        } else {
            Toast.makeText(this, "Invalid meeting Id!", Toast.LENGTH_SHORT).show()
        }
    }

    private fun startMeeting(meetingId: String) {
        val userInfo = JitsiMeetUserInfo()
        // The display name comes from the stored "userName" preference, falling back to "Student"
        // when none is saved.
        userInfo.displayName = Prefs.getString("userName", "Student")

        // Registers options with no room as the process-wide defaults, so later conferences
        // inherit this user, server and unmuted, welcome-page-free setup; only the options built
        // next name the room.
        val defaultOptions = JitsiMeetConferenceOptions.Builder()
            .setUserInfo(userInfo)
            .setServerURL(URL("https://videotools.example/"))
            .setRoom(null)
            .setAudioMuted(false)
            .setVideoMuted(false)
            .setAudioOnly(false)
            .setWelcomePageEnabled(false)
            .build()
        JitsiMeet.setDefaultConferenceOptions(defaultOptions)

        val options = JitsiMeetConferenceOptions.Builder()
            .setUserInfo(userInfo)
            .setServerURL(URL("https://videotools.example/"))
            .setRoom(meetingId)
            .setAudioMuted(false)
            .setVideoMuted(false)
            .setAudioOnly(false)
            .setWelcomePageEnabled(false)
            .build()

        // Kept in the field so onLiveEnded and onDestroy can leave and dispose this same view.
        val meetView = JitsiMeetView(this)
        this.meetView = meetView

        meetView.listener = object : JitsiMeetViewListener {
            override fun onConferenceJoined(data: MutableMap<String, Any>?) {
                Toast.makeText(this@MeetingActivity, "Joined Live!", Toast.LENGTH_SHORT).show()
            }

            override fun onConferenceTerminated(data: MutableMap<String, Any>?) {
                Toast.makeText(this@MeetingActivity, "Live ended!", Toast.LENGTH_SHORT).show()
                onLiveEnded()
            }

            override fun onConferenceWillJoin(data: MutableMap<String, Any>?) {
                Toast.makeText(this@MeetingActivity, "Waiting to start Live!", Toast.LENGTH_SHORT)
                    .show()
            }
        }

        // The view is made the content before join, so the conference renders into the visible
        // screen.
        setContentView(meetView)
        meetView.join(options)
    }

    private fun onLiveEnded() {
        // Reached only from onConferenceTerminated; after leaving and disposing, the field is
        // cleared so onDestroy's null-safe calls skip the view.
        meetView!!.leave()
        meetView!!.dispose()
        meetView = null
        JitsiMeetActivityDelegate.onHostDestroy(this)
        // The activity stays open, showing activity_meeting in place of the finished conference.
        setContentView(R.layout.activity_meeting)
    }

    override fun onDestroy() {
        meetView?.leave()
        meetView?.dispose()
        meetView = null
        super.onDestroy()
    }
}
