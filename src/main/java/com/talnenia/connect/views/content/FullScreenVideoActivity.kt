/*
 * Plays one video full screen, either through an ExoPlayer bound to exoPlayerFull or through a
 * YoutubePlayerView, with FLAG_SECURE set and a blinking user-ID overlay shown over the video.
 * onCreate reads the video id and start position from the intent, builds the ExoPlayer and data
 * source factory, and wires the controls. It then hands the id to an extractor, decrypting it with
 * cryptLib first unless it came from the marketplace. isYtbPlaying decides which of the two
 * players the pause, stop and destroy callbacks act on. Collapsing returns the ExoPlayer position
 * under the same "playback seek" key the intent supplied.
 */
package com.talnenia.connect.views.content

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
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
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlaybackControlView
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.jaedongchicken.ytplayer.YoutubePlayerView
import com.jaedongchicken.ytplayer.model.YTParams
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.utils.CryptLib
import com.talnenia.connect.utils.SecurityUtils

class FullScreenVideoActivity : AppCompatActivity() {

    /**
     * Created in onCreate before any listener or lifecycle callback that touches it;
     * sendResultBack, setSpeed and onResume use it even when the YouTube view is the one playing.
     */
    lateinit var player: SimpleExoPlayer
    lateinit var ytp: YouTubePlayer
    lateinit var dataSourceFactory: DefaultDataSourceFactory
    lateinit var pbFullSCreen: ProgressBar
    private var mExoPlayerView: SimpleExoPlayerView? = null
    private var controlView: PlaybackControlView? = null
    var videoId = ""
    var fullscreenButton: ImageView? = null
    var isYtbPlaying = false
    /**
     * Kotlin gives isYtbPlaying a JVM setter named setYtbPlaying, and this property would produce
     * the same signature, so its setter is renamed to avoid the clash; both names read and write
     * the same flag.
     */
    @set:JvmName("setYtbPlayingValue")
    var ytbPlaying: Boolean
        get() = isYtbPlaying
        set(value) { isYtbPlaying = value }
    val key = "videoLibrary"
    val cryptLib = CryptLib()
    /**
     * Index into the parallel label and speed arrays in setSpeed; 2 picks "Normal" (1.0f) and is
     * kept so the dialog reopens on the last choice.
     */
    var selectedIndex = 2
    /**
     * Starts at the intent's "playback seek" value (0 if absent), is applied by playSingleVideo's
     * seek, and is overwritten with the live position in sendResultBack.
     */
    private var currentVideoPlaybackPosition:Long = 0
    private var isFromMarketplace = false
    /**
     * Shared by the overlay loop in showUserID and onDestroy, which clears all its pending posts
     * so the self-reposting runnable stops.
     */
    private val userIdHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE treats the window as secure content, blocking screenshots and display on
        // non-secure outputs.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        setContentView(R.layout.activity_full_screen_video)
        if (intent != null) {
            isFromMarketplace = intent.getBooleanExtra("isFromMarketPlace", false)
            // The !! throws if the caller omits "videoId", so every launching intent must carry
            // it.
            videoId = intent.getStringExtra("videoId")!!
            currentVideoPlaybackPosition= intent.getLongExtra("playback seek",0)
        }
        pbFullSCreen = findViewById(R.id.pbFullSCreen)
        mExoPlayerView = findViewById(com.contemper.connect.R.id.exoPlayerFull)

        // The fullscreen icon sits inside the player view's control layout, so it is looked up on
        // that view and given the shrink icon, since here it leaves full screen.
        fullscreenButton = mExoPlayerView!!.findViewById(R.id.exo_fullscreen_icon)
        fullscreenButton!!.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_fullscreen_skrink
            )
        )
        // Starts the overlay loop before the player exists; the loop only touches the text view.
        showUserID()
        player = ExoPlayerFactory.newSimpleInstance(this, DefaultTrackSelector())
        dataSourceFactory =
            DefaultDataSourceFactory(
                this,
                Util.getUserAgent(this, "androidwave")
            )
        findViewById<RelativeLayout>(R.id.rlHeaderFull).setOnClickListener(
            FullScreenVideoActivityHeaderClickListener
        )
        findViewById<RelativeLayout>(R.id.rlRightFull).setOnClickListener(
            FullScreenVideoActivityTopRightClickListener
        )
        // The collapse image and the fullscreen button both store the result before finishing;
        // plain back navigation skips sendResultBack and sets no result.
        findViewById<ImageView>(R.id.imgCollapse).setOnClickListener {
            sendResultBack()
            super.onBackPressed()
        }
        fullscreenButton!!.setOnClickListener {
            sendResultBack()
            super.onBackPressed()
        }
        findViewById<ImageButton>(R.id.exo_speed).setOnClickListener {
            setSpeed()

        }
        // Playback is only started from the else branch; when this condition holds, only the toast
        // is shown.
        if (SecurityUtils.vpnActive(this) && SecurityUtils.isRootedDevice(this)) {
            Toast.makeText(this, "Turn off VPN to continue", Toast.LENGTH_SHORT).show()
        } else {
            // Marketplace ids are used as given; the others are decrypted with the key field
            // first.
            if (isFromMarketplace)
                extractYoutubeUrl(videoId)
            else
                extractYoutubeUrl(cryptLib.decryptCipherTextWithRandomIV(videoId, key))
        }
    }

    /**
     * Must run before finishing, because setResult only reaches the caller if it is set before the
     * activity finishes.
     */
    private fun sendResultBack() {
        currentVideoPlaybackPosition = player.currentPosition
        val intent = Intent()
        // Uses the same extra key onCreate reads, so the position can travel back and forth
        // between this screen and its caller.
        intent.putExtra("playback seek",currentVideoPlaybackPosition)
        setResult(Activity.RESULT_OK, intent)
    }

    override fun onPause() {
        super.onPause()
        // isYtbPlaying selects the active player, so only one of the two is paused, stopped or
        // released in each callback.
        if (!isYtbPlaying)
            pausePlayer()
        else
            findViewById<YoutubePlayerView>(R.id.youtubePlayerViewFull).pause()
    }

    override fun onStop() {
        super.onStop()
        if (!isYtbPlaying)
            player.playWhenReady = false
        else
            findViewById<YoutubePlayerView>(R.id.youtubePlayerViewFull).pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        userIdHandler.removeCallbacksAndMessages(null)
        if (!isYtbPlaying)
            player.release()
        else
            findViewById<YoutubePlayerView>(R.id.youtubePlayerViewFull).destroy()
    }

    private fun pausePlayer() {
        player.playWhenReady = false
        player.getPlaybackState()
    }

    // private method to start the player
    private fun startPlayer() {
        player.playWhenReady = true
        player.getPlaybackState()

    }

    private fun setSpeed() {
        player.playWhenReady = false
        // Labels and speeds line up by index: choosing "1.5x" (which = 3) gives speeds[3] = 1.5f.
        val ss = arrayOf("0.25x", "0.5x", "Normal", "1.5x", "2x")
        val speeds = arrayOf(0.25f, 0.5f, 1.0f, 1.5f, 2.0f)
        var selectedSpeed = 0f
        AlertDialog.Builder(this)
            .setTitle("Select Video Speed")
            .setSingleChoiceItems(ss, selectedIndex, DialogInterface.OnClickListener { dialog, which ->
                selectedIndex = which
                // selectedIndex is updated before the speed is applied so the next dialog
                // highlights this choice.
                selectedSpeed = speeds[which]

                //Speed at {1.0f = Normal} {0.5f = Half} {2.0f = Double The Normal Speed}
                val param = PlaybackParameters(selectedSpeed, 1f)
                // PlaybackParameters takes speed then pitch; pitch stays 1f so only the tempo
                // changes.
                player.setPlaybackParameters(param)
                player.playWhenReady = true
                dialog.dismiss()
            }).setOnDismissListener(DialogInterface.OnDismissListener {
                // Also runs when the dialog is cancelled without a choice, so the pause from
                // opening the dialog always ends.
                player.playWhenReady = true
            })
            .show()

    }

    /**
     * Any argument other than 0 shows the ID; runOnUiThread runs the change at once when already
     * on the main thread.
     */
    private fun viewToggle(v: Int) {
        runOnUiThread {
            if (v == 0)
                findViewById<TextView>(R.id.tvVideoUserID).visibility = View.GONE
            else
                findViewById<TextView>(R.id.tvVideoUserID).visibility = View.VISIBLE
        }
    }

    // Shows the user ID overlay and toggles its visibility every 3 seconds
    private fun showUserID() {
        // Falls back to the text "User ID" when no "user_id" preference is stored.
        findViewById<TextView>(R.id.tvVideoUserID).text = Prefs.getString("user_id", "User ID")
        var i = 0
        var isHiding = false
        var runnable: Runnable? = null
        val handler = userIdHandler
        runnable = object : Runnable {
            override fun run() {
                // Reposts itself before counting, so the loop ticks every 1000 ms until onDestroy
                // clears the handler.
                runnable?.let { handler.postDelayed(it, 1000) }
                i += 1000
                // i reaches 3000 on the third tick, about 2 s after the first run, which shows the
                // ID; every third tick after that flips it, giving 3 s shown and 3 s hidden.
                if (i == 3000) {
                    if (!isHiding){
                        viewToggle(1)
                    }
                    else viewToggle(0)
                    isHiding =!isHiding
                    i = 0
                }
            }
        }
        // A zero delay makes the first tick run on the next pass of the handler's message queue.
        handler.postDelayed(runnable, 0)
    }

    /**
     * A null id shows "empty 1" and a blank one shows "empty 2"; failures thrown while building
     * the extractor or extracting are reported in a toast.
     */
    private fun extractYoutubeUrl(context: String?) {
        try {
            val extractor =
                FullScreenVideoActivityYoutubeExtractor(this, context, this)
            if (context != null) {
                if (!context.isBlank()) {
                    extractor.extract(context, true, true)
                } else
                    Toast.makeText(this, "empty 2", Toast.LENGTH_SHORT).show()
            } else
                Toast.makeText(this, "empty 1", Toast.LENGTH_SHORT).show()
        } catch (e: java.lang.Exception) {
            // Caught here so a failed extraction leaves the activity open with a message.
            Toast.makeText(this, "exception  ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Public, and not called from within this class; it expects dataSourceFactory and player to be
     * set up, which onCreate does.
     */
    fun playSingleVideo(mp4VideoUri: Uri) {
        val videoSource: MediaSource = ExtractorMediaSource(
            mp4VideoUri,
            dataSourceFactory, DefaultExtractorsFactory(), null, null
        )
        player.prepare(videoSource)
        // Seeking right after prepare starts playback at the position handed over through the
        // intent.
        player.seekTo(currentVideoPlaybackPosition)
        player.playWhenReady = true
        // Each call registers another listener on the same player.
        player.addListener(object : Player.EventListener {
            override fun onTimelineChanged(timeline: Timeline?, manifest: Any?, reason: Int) {

            }

            override fun onTracksChanged(
                trackGroups: TrackGroupArray?,
                trackSelections: TrackSelectionArray?
            ) {

            }

            // Both this and onPlayerStateChanged drive the progress bar, so whichever event
            // arrives last decides its visibility.
            override fun onLoadingChanged(isLoading: Boolean) {
                if (isLoading)
                    pbFullSCreen.visibility = View.VISIBLE
                else pbFullSCreen.visibility = View.GONE
            }

            // Only STATE_BUFFERING shows the spinner; idle, ready and ended hide it.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_BUFFERING) {
                   pbFullSCreen.visibility = View.VISIBLE
                } else pbFullSCreen.visibility = View.GONE
            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {

            }

            override fun onSeekProcessed() {

            }

            override fun onPlayerError(error: ExoPlaybackException?) {
                // The !! throws if a null error is ever passed.
                Toast.makeText(this@FullScreenVideoActivity, error!!.localizedMessage, Toast.LENGTH_SHORT).show()
            }

            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

            }

            override fun onPositionDiscontinuity(reason: Int) {

            }

            override fun onRepeatModeChanged(repeatMode: Int) {

            }

        });
        val playerView =
            findViewById<SimpleExoPlayerView>(R.id.exoPlayerFull)
        // Binding the player to the view last attaches the on-screen controls to the prepared
        // source.
        playerView.player = player
    }

    /**
     * Public, like playSingleVideo; it plays in the YouTube view and does not touch the ExoPlayer.
     */
    fun playOnYTBplayer(videoId: String) {
        val params = YTParams()
        // Autohide 1 is passed through YTParams to the embedded YouTube player.
        params.setAutohide(1)
        findViewById<YoutubePlayerView>(R.id.youtubePlayerViewFull).initialize(
            videoId,
            params,
            object : YoutubePlayerView.YouTubeListener {
                override fun onReady() {
                    // Playback starts only once the view reports ready, since play before
                    // initialisation has nothing to act on.
                    findViewById<YoutubePlayerView>(R.id.youtubePlayerViewFull).play()
                }

                override fun onStateChange(state: YoutubePlayerView.STATE) {
                }

                override fun onPlaybackQualityChange(arg: String) {

                }

                override fun onPlaybackRateChange(arg: String) {

                }

                override fun onApiChange(arg: String) {

                }

                override fun onCurrentSecond(second: Double) {

                }

                override fun onDuration(duration: Double) {

                }

                override fun logs(log: String) {

                }

                override fun onError(error: String) {

                }

            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the screen closes when either condition holds, releasing the
        // ExoPlayer before leaving.
        if (SecurityUtils.vpnActive(this) || SecurityUtils.isRootedDevice(this)) {
            Toast.makeText(this, "Turn off VPN to continue", Toast.LENGTH_SHORT).show()
            player.release()
            super.onBackPressed()
        }
    }
}
