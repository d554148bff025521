/*
 * Decides how a course video is played once YouTube extraction finishes. If the extracted map
 * holds a non-blank URL under key 18, it shows the ExoPlayer view, hides the YouTube player
 * layout, clears activity.ytbPlaying and streams that URL through playSingleVideo. In every other
 * case (null map, no key-18 entry, blank URL) it falls back to the original link str, reduces it
 * to a video id, swaps the views the other way, sets ytbPlaying to true and calls playOnYTBplayer.
 * A link containing neither "youtube" nor "youtu.be" leaves the views and player untouched.
 */
package com.talnenia.marketplace.ui.accesscourse

import android.content.Context
import android.net.Uri
import android.util.SparseArray
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.talnenia.connect.extractorlibarary.extr.YouTubeExtractor
import com.talnenia.connect.extractorlibarary.extr.YtFile
import com.talnenia.marketplace.R

/**
 * The activity receives all view and playback changes, str is the link the fallback parses, and
 * context is passed on to YouTubeExtractor.
 */
class ViewCourseActivityYoutubeExtractor(
    private val activity: ViewCourseActivity,
    private val str: String?,
    context: Context
) : YouTubeExtractor(context) {

    /**
     * The same link-based fallback is written out three times below, once for each way the
     * extracted stream can be unusable.
     */
    override fun onExtractionComplete(ytFiles: SparseArray<YtFile>?) {
        if (ytFiles != null) {
            // Only key 18 is looked at; any other extracted entries are ignored.
            if (ytFiles[18] != null) {
                val downLoadLink = ytFiles[18].url
                // A blank URL counts as unusable, so control drops to the link fallback instead of
                // streaming.
                if (!downLoadLink.isBlank()) {
                    // Exactly one of the two player views is visible at a time: ExoPlayer here,
                    // the YouTube layout on the fallback paths.
                    activity.findViewById<SimpleExoPlayerView>(R.id.exoPlayerStore).visibility =
                        View.VISIBLE
                    activity.findViewById<RelativeLayout>(R.id.rlYtbPlayer).visibility =
                        View.GONE
                    activity.ytbPlaying = false
                    activity.playSingleVideo(Uri.parse(ytFiles[18].url))
                    Toast.makeText(
                        activity,
                        "Video Streaming in progress!!",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    //PAYLOAD IS A YOUTUBE VIDEO LINK(FULL URL)
                    if (str!!.contains("youtube")) {
                        val videoIdString = (Uri.parse(str).run { getQueryParameter("v") ?: lastPathSegment } ?: str)
                        Toast.makeText(activity, "Video Streaming in progress!!", Toast.LENGTH_SHORT).show()
                        activity.findViewById<SimpleExoPlayerView>(R.id.exoPlayerStore).visibility = View.GONE
                        activity.findViewById<RelativeLayout>(R.id.rlYtbPlayer).visibility = View.VISIBLE
                        activity.ytbPlaying = true
                        activity.playOnYTBplayer(videoIdString)

                    }
                    else if (str.contains("youtu.be")) {
                        val videoIdString = Uri.parse(str).lastPathSegment ?: str
                        Toast.makeText(activity, "Video Streaming in progress!!", Toast.LENGTH_SHORT).show()
                        activity.findViewById<SimpleExoPlayerView>(R.id.exoPlayerStore).visibility =
                            View.GONE
                        activity.findViewById<RelativeLayout>(R.id.rlYtbPlayer).visibility =
                            View.VISIBLE
                        activity.ytbPlaying = true
                        activity.playOnYTBplayer(videoIdString)
                    }
                }
            } else {
                //PAYLOAD IS A YOUTUBE VIDEO LINK(FULL URL)
                if (str!!.contains("youtube")) {
                    // Same id extraction as the blank-URL branch, reached here when the map has no
                    // entry under key 18.
                    val videoIdString =
                        (Uri.parse(str).run { getQueryParameter("v") ?: lastPathSegment } ?: str)
                    Toast.makeText(
                        activity,
                        "Video Streaming in progress!!",
                        Toast.LENGTH_SHORT
                    ).show()
                    activity.findViewById<SimpleExoPlayerView>(R.id.exoPlayerStore).visibility =
                        View.GONE
                    activity.findViewById<RelativeLayout>(R.id.rlYtbPlayer).visibility =
                        View.VISIBLE
                    activity.ytbPlaying = true
                    activity.playOnYTBplayer(videoIdString)

                }
                else if (str.contains("youtu.be")) {
                    val videoIdString = Uri.parse(str).lastPathSegment ?: str
                    Toast.makeText(activity, "Video Streaming in progress!!", Toast.LENGTH_SHORT).show()
                    activity.findViewById<SimpleExoPlayerView>(R.id.exoPlayerStore).visibility = View.GONE
                    activity.findViewById<RelativeLayout>(R.id.rlYtbPlayer).visibility = View.VISIBLE
                    activity.ytbPlaying = true
                    activity.playOnYTBplayer(videoIdString)
                }
            }
        } else {
            //PAYLOAD IS A YOUTUBE VIDEO LINK(FULL URL)
            if (str!!.contains("youtube")) {
                // Reached when extraction returned no map at all; str must still be non-null or
                // the !! above throws.
                val videoIdString =
                    (Uri.parse(str).run { getQueryParameter("v") ?: lastPathSegment } ?: str)
                Toast.makeText(
                    activity,
                    "Video Streaming in progress!!",
                    Toast.LENGTH_SHORT
                ).show()
                activity.findViewById<SimpleExoPlayerView>(R.id.exoPlayerStore).visibility =
                    View.GONE
                activity.findViewById<RelativeLayout>(R.id.rlYtbPlayer).visibility =
                    View.VISIBLE
                activity.ytbPlaying = true
                activity.playOnYTBplayer(videoIdString)

            }
            else if (str.contains("youtu.be")) {
                val videoIdString = Uri.parse(str).lastPathSegment ?: str
                Toast.makeText(activity, "Video Streaming in progress!!", Toast.LENGTH_SHORT).show()
                activity.findViewById<SimpleExoPlayerView>(R.id.exoPlayerStore).visibility =
                    View.GONE
                activity.findViewById<RelativeLayout>(R.id.rlYtbPlayer).visibility =
                    View.VISIBLE
                // ytbPlaying is set before playOnYTBplayer on every fallback path, matching the
                // order used in the other branches.
                activity.ytbPlaying = true
                activity.playOnYTBplayer(videoIdString)
            }
        }
    }
}
