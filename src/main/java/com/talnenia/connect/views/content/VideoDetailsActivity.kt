/*
 * Shows a lecture-video screen that blocks screenshots, requests the class's encrypted video
 * details, and offers two playback paths: ExoPlayer for a media URI and an embedded YouTube view
 * for a video id. onCreate wires the toolbar, sort, fullscreen, description and speed controls,
 * starts a timer that blinks the stored user ID over the video, and sends the details request to a
 * separate callback class. logEvent records a visit and, only on a 200 reply, decrypts the given
 * URL and hands it to the YouTube extractor; a 426 reply sets hasExceeded instead. The
 * isYtbPlaying flag decides which player the lifecycle methods pause or tear down.
 */
package com.talnenia.connect.views.content

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import android.widget.Toast.LENGTH_SHORT

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.alvalix.talnenia.R
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlaybackControlView
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.jaedongchicken.ytplayer.YoutubePlayerView
import com.jaedongchicken.ytplayer.model.YTParams
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.content.ReqLogStudentVisit
import com.talnenia.connect.model.content.RespLogStudentVisit
import com.talnenia.connect.model.liveclasses.ReqVideoDetails
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.CryptLib
import com.talnenia.connect.utils.SecurityUtils

import kotlinx.android.synthetic.main.activity_video_details.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VideoDetailsActivity : AppCompatActivity() {
    lateinit var videoTitleAdapter: VideoTitleAdapter
    lateinit var player: SimpleExoPlayer
    lateinit var dataSourceFactory: DefaultDataSourceFactory
    private var mExoPlayerView: SimpleExoPlayerView? = null
    var fullscreenButton: ImageView? = null
    /**
     * True while the description is expanded; the expand button flips it and turns its icon by 180
     * degrees each way.
     */
    var isCheck = false
    val userService: UserService = ApiUtils.getUserService()
    lateinit var pbPlayer: ProgressBar
    /**
     * Class id read from the launching intent and sent as classId in the first details request.
     */
    var cid = ""
    var isYtbPlaying = false
    /**
     * A Kotlin property named isYtbPlaying already produces a JVM setter called setYtbPlaying, so
     * this alias needs a different JVM setter name to avoid a signature clash; both properties
     * read and write the same flag.
     */
    @set:JvmName("setYtbPlayingValue")
    var ytbPlaying: Boolean
        get() = isYtbPlaying
        set(value) { isYtbPlaying = value }
    /**
     * Holds the still-encrypted URL given to logEvent, not the decrypted one, and both fullscreen
     * buttons pass it on as the "videoId" extra.
     */
    var url = ""
    /**
     * Index into the speed arrays in setSpeed; 2 is "Normal" (1.0x), so the dialog starts with
     * normal speed checked.
     */
    var selectedIndex = 2
    val key = "videoLibrary"
    val cryptLib = CryptLib()
    var hasExceeded = false
    var filterValue = 1

    private var controlView: PlaybackControlView? = null

    var prevposition = 0
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //disable screenshot
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.activity_video_details)
        pbPlayer = findViewById(R.id.pbPlayer)

        // The "cid" extra must be present; if it is missing, the !! throws and onCreate fails.
        cid = intent.getStringExtra("cid")!!
        mExoPlayerView = exoPlayer
        fullscreenButton  = mExoPlayerView!!.findViewById(R.id.exo_fullscreen_icon)
        fullscreenButton!!.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_expand))
        showUserID()
        player = ExoPlayerFactory.newSimpleInstance(this, DefaultTrackSelector())
        dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, "androidwave"))

        tvToolbarHeading.text = "Content Video"

        btToolbarBack.setOnClickListener{
            super.onBackPressed()
        }

        rlHeader.setOnClickListener (VideoDetailsActivityHeaderClickListener)
        rlRight.setOnClickListener (VideoDetailsActivityTopRightClickListener)

        sort.setOnClickListener (VideoDetailsActivitySortClickListener(this))


        imgFullScreen.setOnClickListener{
            val intent = Intent(this, FullScreenVideoActivity::class.java)
            intent.putExtra("videoId", url)
            startActivity(intent)
        }

        fullscreenButton!!.setOnClickListener{
            val intent = Intent(this, FullScreenVideoActivity::class.java)
            intent.putExtra("videoId", url)
            startActivity(intent)
        }

        // Video details are requested only when this combined check fails, so the first list load
        // depends on it.
        if (SecurityUtils.vpnActive(this)&&SecurityUtils.isRootedDevice(this)){
               Toast.makeText(this, "Turn off VPN to continue", Toast.LENGTH_SHORT).show()
        }else{
            fetchVideoDetails(cid, 1)
        }

        ibExpandDesc.setOnClickListener {
            isCheck = if(!this.isCheck)
            {
                ibExpandDesc.animate().rotationBy(180f).setDuration(200).start()
                true
            }
            else
            {
                ibExpandDesc.animate().rotationBy(-180f).setDuration(200).start()
                false
            }
            // Animates maxLines between 2 and the full line count; for example, a 7-line
            // description grows from 2 to 7 lines, and the next tap brings it back to 2.
            ObjectAnimator.ofInt(tvDesc, "maxLines", if(tvDesc.maxLines == 2) tvDesc.lineCount else 2).setDuration(200).start()
        }

        findViewById<ImageButton>(R.id.exo_speed).setOnClickListener{
            setSpeed()
        }
    }

    private fun pausePlayer() {

        player.playWhenReady = false
        player.playbackState
    }

    /**
     * Prepares a progressive media source for the URI and starts playback at once, then attaches
     * the listener and binds the player to the view.
     */
    fun playSingleVideo(mp4VideoUri: Uri) {
        val videoSource = ExtractorMediaSource(mp4VideoUri, dataSourceFactory, DefaultExtractorsFactory(), null, null)
        player.prepare(videoSource)
        player.playWhenReady = true

        player.addListener(object : Player.EventListener {
            override fun onTimelineChanged(timeline: Timeline?, manifest: Any?, reason: Int) {
            }

            override fun onTracksChanged(trackGroups: TrackGroupArray?, trackSelections: TrackSelectionArray?) {
            }

            // Loading and buffering both drive the same spinner, so whichever callback fires last
            // decides if it shows.
            override fun onLoadingChanged(isLoading: Boolean) {
                if (isLoading) {
                    pbPlayer.visibility = View.VISIBLE
                } else {
                    pbPlayer.visibility = View.GONE
                }
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_BUFFERING) {
                    pbPlayer.visibility = View.VISIBLE
                } else {
                    pbPlayer.visibility = View.GONE
                }
            }

            override fun onRepeatModeChanged(repeatMode: Int) {
            }

            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
            }

            override fun onPlayerError(error: ExoPlaybackException?) {
                // error is dereferenced with !!, so a null error argument would throw here.
                Toast.makeText(this@VideoDetailsActivity, error!!.localizedMessage, LENGTH_SHORT).show()
            }

            override fun onPositionDiscontinuity(reason: Int) {
            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {
            }

            override fun onSeekProcessed() {
            }
        })
        exoPlayer.player = player
    }

    /**
     * Playback pauses while the dialog is open; choosing an entry applies speedF at the same index
     * with pitch kept at 1, for example index 3 gives 1.5x speed.
     */
    private fun setSpeed(){
        player.playWhenReady = false
        var spf = 0f
        val speed = arrayOf<CharSequence>("0.25x","0.5x", "Normal", "1.5x","2x")
        val speedF = arrayOf(0.25f,0.5f, 1.0f, 1.5f,2.0f)
        AlertDialog.Builder(this)
            .setTitle("Select Video Speed")
            .setSingleChoiceItems(speed,selectedIndex, DialogInterface.OnClickListener { dialogInterface, i ->
                selectedIndex = i
                spf = speedF[i]
                val param = PlaybackParameters(spf, 1f)
                player.setPlaybackParameters(param)
                player.playWhenReady = true
                dialogInterface.dismiss()

            })
            .setOnDismissListener(DialogInterface.OnDismissListener {
                // Runs on any dismissal, including cancel or back, so playback always resumes once
                // the dialog closes.
                player.playWhenReady = true
            }).show()


    }

    /**
     * 0 hides the user ID and any other value shows it; posting to the UI thread makes the call
     * safe from any thread.
     */
    private fun viewToggle(v:Int){
        runOnUiThread {
            if (v == 0){
                tvVideoUserID.visibility = View.GONE
            } else{
                tvVideoUserID.visibility = View.VISIBLE
            }
        }
    }

    private fun showUserID(){

        // Falls back to the literal "User ID" when no user id is stored.
        tvVideoUserID.text = Prefs.getString("user_id", "User ID")
        var counter = 0
        var isAppear = false
        var runnable: Runnable? = null
        val handler = Handler()

        // ticks every second and flips the user ID's visibility every three seconds
        runnable = object : Runnable {
            override fun run() {
                // Stops the loop after the activity is destroyed; otherwise it would reschedule
                // itself forever and keep the activity referenced.
                if (isDestroyed) return
                // The runnable reposts itself through the nullable var, because an object cannot
                // name itself while its own initializer runs.
                runnable?.let {
                    handler.postDelayed(it, 1000)
                }
                counter += 1000
                // First run is at zero delay, so the counter reads 1000, 2000 and then 3000 about
                // two seconds in, which shows the ID; after that, each toggle comes three seconds
                // after the last.
                if (counter == 3000){
                    if (!isAppear){
                        viewToggle(1)
                    }else{
                        viewToggle(0)
                    }
                    isAppear = !isAppear
                    counter = 0

                }
            }
        }
        handler.postDelayed(runnable, 0)
    }

    /**
     * Null and blank inputs each produce a different toast, and any exception thrown while
     * building or starting the extractor is shown as a toast instead of crashing.
     */
    private fun extractYoutubeUrl(youtubeUrl: String?) {
        try {
            val v = VideoDetailsActivityYoutubeExtractor(this, youtubeUrl, this)
            if (youtubeUrl != null) {
                if (youtubeUrl.isNotBlank()) {
                    v.extract(youtubeUrl, true, true)
                } else {
                    Toast.makeText(this, "empty 2", LENGTH_SHORT).show()
                }
            }else {
                Toast.makeText(this, "empty 1", LENGTH_SHORT).show()
            }
        }catch (e: Exception){
            Toast.makeText(this, "exception  ${e.localizedMessage}", LENGTH_SHORT).show()
        }

    }

    fun logEvent(id:String, videoUrl: String){
        // The token header uses a single space when none is stored, so the request still goes out
        // with a "Bearer" prefix.
        val token = "Bearer ${Prefs.getString("token", " ")}"
        val req = ReqLogStudentVisit()
        req.lectureId = id
        req.orgId = Prefs.getString("my_organization", "")
        userService.logStudentVisit(token, req).enqueue(object : Callback<RespLogStudentVisit> {
            override fun onFailure(call: Call<RespLogStudentVisit>, t: Throwable) {
                Log.i("failed", "failed")
            }

            override fun onResponse(
                call: Call<RespLogStudentVisit>,
                response: Response<RespLogStudentVisit>
            ) {
                // Only 200 and 426 change state; any other code leaves hasExceeded and url
                // unchanged and only reaches the log line below.
                when(response.code()){
                    200 ->{
                        hasExceeded = false
                        // Decryption uses the field key, and the decrypted result is what goes to
                        // the extractor.
                        val finalUrl = cryptLib.decryptCipherTextWithRandomIV(videoUrl, key)
                        extractYoutubeUrl(finalUrl)
                        url = videoUrl
                    }
                   426->{
                       // This flag is set here and cleared on a 200 reply, so it reflects the most
                       // recent visit log reply.
                       hasExceeded = true

                       Toast.makeText(this@VideoDetailsActivity, "You have reached maximum limit to view this" +
                               " video.", Toast.LENGTH_LONG).show()
                   }
                }
                Log.i("Success", "success")

            }

        })
    }

    /**
     * filter is sent as sectionFilter; onCreate always asks with 1, and
     * VideoDetailsActivityVideoListCallback handles the reply.
     */
    fun fetchVideoDetails(cId: String, filter: Int) {
        val token = "Bearer ${Prefs.getString("token", " ")}"
        val request = ReqVideoDetails()
        request.classId = cId
        request.sectionFilter = filter
        userService.fetchEncryptedVideoDetails(token, request).enqueue(VideoDetailsActivityVideoListCallback(this))
    }

    /**
     * Autohide is set to 1, and playback starts as soon as the view reports ready; the other
     * YouTube events are ignored.
     */
    fun playOnYTBplayer(videoId: String){
        val options = YTParams()
        options.setAutohide(1)

        youtubePlayerView.initialize(
            videoId,
            options, object : YoutubePlayerView.YouTubeListener {
                override fun onReady() {
                    youtubePlayerView.play()
                }

                override fun logs(log: String) {
                }

                override fun onStateChange(state: YoutubePlayerView.STATE) {
                }

                override fun onApiChange(arg: String) {
                }

                override fun onPlaybackQualityChange(arg: String) {
                }

                override fun onPlaybackRateChange(arg: String) {
                }

                override fun onCurrentSecond(second: Double) {
                }

                override fun onError(error: String) {
                }

                override fun onDuration(duration: Double) {
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()

        // Either condition alone is enough here: the player is released and the screen closes on
        // every resume while it holds.
        if (SecurityUtils.vpnActive(this)||SecurityUtils.isRootedDevice(this)){
            Toast.makeText(this, "Turn off VPN to continue", Toast.LENGTH_SHORT).show()
            player.release()
            super.onBackPressed()
        }
    }
    override fun onPause() {
        super.onPause()
        // Only the player that isYtbPlaying marks as active is paused, so the flag must be kept
        // current when switching between the two paths.
        if (!isYtbPlaying){
            pausePlayer()
        }else{

            youtubePlayerView.pause()
        }

    }

    override fun onStop() {

        super.onStop()
        if (!isYtbPlaying){
            // Stops ExoPlayer output without releasing it, so playback can resume if the activity
            // comes back.
            player.playWhenReady = false
        }else{

            youtubePlayerView.pause()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // ExoPlayer is released in both branches because it is created in onCreate either way; the
        // YouTube view is destroyed only when it is the active player.
        if (!isYtbPlaying){
            player.release()
        }else{

            player.release()
            youtubePlayerView.destroy()
        }

    }

}
