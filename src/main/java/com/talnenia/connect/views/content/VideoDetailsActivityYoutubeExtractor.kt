/*
 * Extends YouTubeExtractor to choose a player once extraction finishes. It uses ExoPlayer with a
 * direct stream URL, or falls back to the embedded YouTube player with a video id parsed from
 * sourceUrl. Each path shows one player container, hides the other, and sets
 * detailsActivity.ytbPlaying to match before starting playback. If there is no usable stream and
 * sourceUrl holds neither "youtube" nor "youtu.be", nothing is shown or played.
 */
package com.talnenia.connect.views.content

import android.content.Context
import android.net.Uri
import android.util.SparseArray
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.alvalix.talnenia.R
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.talnenia.connect.extractorlibarary.extr.YouTubeExtractor
import com.talnenia.connect.extractorlibarary.extr.YtFile

/**
 * sourceUrl is only read in the fallback paths, and context is passed straight to the base
 * extractor.
 */
class VideoDetailsActivityYoutubeExtractor(
    private val detailsActivity: VideoDetailsActivity,
    private val sourceUrl: String?,
    context: Context
) : YouTubeExtractor(context) {

    // Plays the itag 18 stream in ExoPlayer when available, else falls back to the YouTube player
    override fun onExtractionComplete(ytFiles: SparseArray<YtFile>?) {
        if (ytFiles != null) {
            // The entry under key 18 must exist and have a non-blank url. Otherwise the YouTube
            // fallback below is tried.
            if (ytFiles.get(18) != null && ytFiles.get(18).url.isNotBlank()) {
                detailsActivity.findViewById<SimpleExoPlayerView>(R.id.exoPlayer).visibility =
                    View.VISIBLE
                detailsActivity.findViewById<RelativeLayout>(R.id.rlYtbPlayer).visibility =
                    View.GONE
                // False marks ExoPlayer, not the YouTube view, as the active player.
                detailsActivity.ytbPlaying = false
                val videoUri = Uri.parse(ytFiles[18].url)
                detailsActivity.playSingleVideo(videoUri)
                Toast.makeText(
                    detailsActivity,
                    "Video Streaming in progress!!",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                if (sourceUrl!!.contains("youtube")) {
                    val videoid =
                        (Uri.parse(sourceUrl).run { getQueryParameter("v") ?: lastPathSegment } ?: sourceUrl)
                    Toast.makeText(
                        detailsActivity,
                        "Video Streaming in progress!!",
                        Toast.LENGTH_SHORT
                    ).show();
                    detailsActivity.findViewById<SimpleExoPlayerView>(R.id.exoPlayer).visibility =
                        View.GONE
                    detailsActivity.findViewById<RelativeLayout>(R.id.rlYtbPlayer).visibility =
                        View.VISIBLE
                    // Set before playOnYTBplayer, so the flag already reflects the YouTube player
                    // while it starts.
                    detailsActivity.ytbPlaying = true
                    detailsActivity.playOnYTBplayer(videoid)
                } else if (sourceUrl.contains("youtu.be")) {
                    val videoid = Uri.parse(sourceUrl).lastPathSegment ?: sourceUrl
                    Toast.makeText(
                        detailsActivity,
                        "Video Streaming in progress!!",
                        Toast.LENGTH_SHORT
                    ).show();
                    detailsActivity.findViewById<SimpleExoPlayerView>(R.id.exoPlayer).visibility =
                        View.GONE
                    detailsActivity.findViewById<RelativeLayout>(R.id.rlYtbPlayer).visibility =
                        View.VISIBLE
                    detailsActivity.ytbPlaying = true
                    detailsActivity.playOnYTBplayer(videoid)
                }
            }
        } else {
            // With no extraction result at all, ExoPlayer is never tried and the same id parsing
            // as above decides the YouTube fallback.
            if (sourceUrl!!.contains("youtube")) {
                val videoid =
                    (Uri.parse(sourceUrl).run { getQueryParameter("v") ?: lastPathSegment } ?: sourceUrl)
                Toast.makeText(
                    detailsActivity,
                    "Video Streaming in progress!!",
                    Toast.LENGTH_SHORT
                ).show();
                detailsActivity.findViewById<SimpleExoPlayerView>(R.id.exoPlayer).visibility =
                    View.GONE
                detailsActivity.findViewById<RelativeLayout>(R.id.rlYtbPlayer).visibility =
                    View.VISIBLE
                detailsActivity.ytbPlaying = true
                detailsActivity.playOnYTBplayer(videoid)
            } else if (sourceUrl.contains("youtu.be")) {
                // Same short-link parsing as the branch above.
                val videoid = Uri.parse(sourceUrl).lastPathSegment ?: sourceUrl
                Toast.makeText(
                    detailsActivity,
                    "Video Streaming in progress!!",
                    Toast.LENGTH_SHORT
                ).show();
                detailsActivity.findViewById<SimpleExoPlayerView>(R.id.exoPlayer).visibility =
                    View.GONE
                detailsActivity.findViewById<RelativeLayout>(R.id.rlYtbPlayer).visibility =
                    View.VISIBLE
                detailsActivity.ytbPlaying = true
                detailsActivity.playOnYTBplayer(videoid)
            }
        }
    }

}
