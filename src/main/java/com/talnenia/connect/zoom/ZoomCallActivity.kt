/*
 * Joins a Zoom meeting. onCreate reads the keys and meeting details from the intent. If the
 * process-wide SDK is not yet initialized, it initializes it with the keys and joins from the init
 * callback; otherwise it joins at once. The activity registers as a meeting listener before
 * joining and updates the status text as the meeting status changes. After a join, an idle status
 * means the meeting ended. A recurring meeting then hands everything to ZoomRecurringActivity, and
 * the screen closes in every case.
 */
package com.talnenia.connect.zoom

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import butterknife.BindView
import butterknife.ButterKnife
import com.airbnb.lottie.LottieAnimationView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import us.zoom.sdk.JoinMeetingOptions
import us.zoom.sdk.JoinMeetingParams
import us.zoom.sdk.MeetingError
import us.zoom.sdk.MeetingServiceListener
import us.zoom.sdk.MeetingStatus
import us.zoom.sdk.ZoomError
import us.zoom.sdk.ZoomSDK
import us.zoom.sdk.ZoomSDKInitializeListener

/**
 * Joins a live lecture's Zoom meeting with the decrypted keys the caller passes ("apikey", "secretkey") and the
 * meeting's "meetingno" / "password". When a recurring lecture ("recurring") ends, [ZoomRecurringActivity] waits
 * for the admin to restart it (Firebase zoomAuto/<zoomMeetingId>) and opens this screen again.
 */
class ZoomCallActivity : AppCompatActivity(), ZoomSDKInitializeListener, MeetingServiceListener {

    @BindView(R.id.llMeetingProgress)
    lateinit var llMeetingProgress: LottieAnimationView

    @BindView(R.id.tvStatus)
    lateinit var tvStatus: TextView

    /**
     * The keys and meeting details are kept so onMeetingEnded can pass them on to
     * ZoomRecurringActivity.
     */
    var apiKey: String = ""
    var secretKey: String = ""
    var meetingNo: String = ""
    var password: String = ""
    var zoomMeetingId: String = ""
    var recurring = false

    /**
     * Set only once the meeting is entered, so an idle status before joining does not end the
     * screen.
     */
    private var joined = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zoom_call)
        // Binding must come before the animation and status text below use the views.
        ButterKnife.bind(this)

        apiKey = intent.getStringExtra("apikey") ?: ""
        secretKey = intent.getStringExtra("secretkey") ?: ""
        meetingNo = intent.getStringExtra("meetingno") ?: ""
        password = intent.getStringExtra("password") ?: ""
        zoomMeetingId = intent.getStringExtra("zoomMeetingId") ?: ""
        recurring = intent.getBooleanExtra("recurring", false)

        llMeetingProgress.playAnimation()
        tvStatus.text = "Connecting to the live lecture, please wait..."

        val sdk = ZoomSDK.getInstance()
        // The SDK is initialized once per process; a later launch joins directly, and a first
        // launch waits for onZoomSDKInitializeResult.
        if (sdk.isInitialized) {
            joinMeeting()
        } else {
            sdk.initialize(this, apiKey, secretKey, this)
        }
    }

    override fun onZoomSDKInitializeResult(errorCode: Int, internalErrorCode: Int) {
        // On failure, the codes are logged and a message is shown, but the screen stays open.
        if (errorCode != ZoomError.ZOOM_ERROR_SUCCESS) {
            Log.i("ZoomCall", "initialize failed: $errorCode/$internalErrorCode")
            showFailure("Unable to start the live lecture. Please try again.")
            return
        }
        joinMeeting()
    }

    override fun onZoomAuthIdentityExpired() {
        showFailure("Your session for the live lecture has expired. Please join again.")
    }

    private fun joinMeeting() {
        val meetingService = ZoomSDK.getInstance().meetingService
        if (meetingService == null) {
            showFailure("Unable to start the live lecture. Please try again.")
            return
        }
        // The listener is added before joining so early status changes are not missed; it is
        // removed on a failed join and in onDestroy.
        meetingService.addListener(this)

        val params = JoinMeetingParams()
        params.meetingNo = meetingNo
        params.password = password
        // The display name falls back to "Student" when no user name is stored.
        params.displayName = Prefs.getString("userName", "Student")
        val options = JoinMeetingOptions()
        // Turns off the invite option in the meeting screen.
        options.no_invite = true

        val result = meetingService.joinMeetingWithParams(this, params, options)
        // joinMeetingWithParams reports request errors at once; later problems come through
        // onMeetingStatusChanged.
        if (result != MeetingError.MEETING_ERROR_SUCCESS) {
            meetingService.removeListener(this)
            if (result == MeetingError.MEETING_ERROR_INCORRECT_MEETING_NUMBER) {
                showFailure("This lecture's meeting number is not valid.")
            } else {
                showFailure("Unable to join the live lecture (error $result).")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onMeetingStatusChanged(meetingStatus: MeetingStatus, errorCode: Int, internalErrorCode: Int) {
        // Statuses not listed leave the screen unchanged.
        when (meetingStatus) {
            MeetingStatus.MEETING_STATUS_CONNECTING -> tvStatus.text = "Joining the live lecture..."
            MeetingStatus.MEETING_STATUS_WAITINGFORHOST -> tvStatus.text = "Waiting for the teacher to start the lecture..."
            MeetingStatus.MEETING_STATUS_INMEETING -> {
                joined = true
                llMeetingProgress.pauseAnimation()
                tvStatus.text = "You are in the live lecture"
            }
            MeetingStatus.MEETING_STATUS_FAILED -> showFailure("Unable to join the live lecture (error $errorCode).")
            // Idle after having been in the meeting means the meeting ended or was left.
            MeetingStatus.MEETING_STATUS_IDLE -> if (joined) onMeetingEnded()
            MeetingStatus.MEETING_STATUS_DISCONNECTING -> tvStatus.text = "Leaving the live lecture..."
        }
    }

    // A recurring lecture waits for the admin to restart it; any other lecture just closes.
    private fun onMeetingEnded() {
        joined = false
        // Both conditions are needed: a non-recurring meeting, or one without a zoomMeetingId,
        // just closes.
        if (recurring && zoomMeetingId.isNotEmpty()) {
            val intent = Intent(this, ZoomRecurringActivity::class.java)
            intent.putExtra("apikey", apiKey)
            intent.putExtra("secretkey", secretKey)
            intent.putExtra("meetingno", meetingNo)
            intent.putExtra("password", password)
            intent.putExtra("zoomMeetingId", zoomMeetingId)
            startActivity(intent)
        }
        // finish runs in both branches, so this screen closes whether or not the recurring screen
        // was started.
        finish()
    }

    private fun showFailure(message: String) {
        llMeetingProgress.cancelAnimation()
        // A failure stops the animation and shows the message but does not close the screen, so
        // the user leaves with back.
        tvStatus.text = message
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call skips removal when the SDK has no meeting service.
        ZoomSDK.getInstance().meetingService?.removeListener(this)
    }
}
