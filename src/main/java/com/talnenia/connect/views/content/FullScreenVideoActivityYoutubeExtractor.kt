/*
 * Decides which of FullScreenVideoActivity's two players shows an extracted video. If the
 * extracted files hold entry 18 with a non-blank URL, that stream plays in the ExoPlayer view and
 * the YouTube player layout is hidden. In every other case, a null result included, a video id is
 * taken from the original link and handed to the owner's YouTube player with the visibility
 * swapped and ytbPlaying set. Each path shows the same toast. A link containing neither "youtube"
 * nor "youtu.be" changes nothing on screen.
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
 * Keeps the activity whose views and player methods every branch drives, plus the original link
 * used whenever no direct stream can be played.
 */
class FullScreenVideoActivityYoutubeExtractor internal constructor(
	private val owner: FullScreenVideoActivity,
	private val youtubeUrl: String?,
	baseContext: Context,
) : YouTubeExtractor(baseContext) {

	/**
	 * The fallback block appears three times, for a blank URL, a missing entry 18 and a null
	 * array, so a change to one copy must be made to all three.
	 */
	override fun onExtractionComplete(ytFiles: SparseArray<YtFile>?) {
		if (ytFiles != null) {
			if (ytFiles.get(18) != null) {
				val googleUrl = ytFiles[18].url
				if (googleUrl.isNotBlank()) {
					owner.findViewById<SimpleExoPlayerView>(R.id.exoPlayerFull).visibility = View.VISIBLE
					owner.findViewById<RelativeLayout>(R.id.rlYtbPlayerFull).visibility = View.GONE
					owner.playSingleVideo(Uri.parse(ytFiles.get(18).url))
					Toast.makeText(owner, "Video Streaming in progress!!", Toast.LENGTH_SHORT)
						.show()
				} else {
					// No direct stream: play the video id from the link in the YouTube player
					if (youtubeUrl!!.contains("youtube")) {
						val ytbId = Uri.parse(youtubeUrl).run { getQueryParameter("v") ?: lastPathSegment } ?: youtubeUrl
						Toast.makeText(owner, "Video Streaming in progress!!", Toast.LENGTH_SHORT)
							.show()
						owner.findViewById<SimpleExoPlayerView>(R.id.exoPlayerFull).visibility =
							View.GONE
						owner.findViewById<RelativeLayout>(R.id.rlYtbPlayerFull).visibility = View.VISIBLE
						owner.ytbPlaying = true
						owner.playOnYTBplayer(ytbId)
					} else if (youtubeUrl.contains("youtu.be")) {
						// Skips the short-link prefix to get the video id
						val ytbId = Uri.parse(youtubeUrl).lastPathSegment ?: youtubeUrl
						Toast.makeText(owner, "Video Streaming in progress!!", Toast.LENGTH_SHORT)
							.show()
						owner.findViewById<SimpleExoPlayerView>(R.id.exoPlayerFull).visibility =
							View.GONE
						owner.findViewById<RelativeLayout>(R.id.rlYtbPlayerFull).visibility = View.VISIBLE
						owner.ytbPlaying = true
						owner.playOnYTBplayer(ytbId)
					}
				}
			} else {
				// youtubeUrl must be non-null on this path or the !! throws. The "youtube" test
				// runs first, but a youtu.be link never matches it because it lacks that
				// substring.
				if (youtubeUrl!!.contains("youtube")) {
					val ytbId = Uri.parse(youtubeUrl).run { getQueryParameter("v") ?: lastPathSegment } ?: youtubeUrl
					Toast.makeText(owner, "Video Streaming in progress!!", Toast.LENGTH_SHORT)
						.show()
					owner.findViewById<SimpleExoPlayerView>(R.id.exoPlayerFull).visibility =
						View.GONE
					owner.findViewById<RelativeLayout>(R.id.rlYtbPlayerFull).visibility = View.VISIBLE
					owner.ytbPlaying = true
					owner.playOnYTBplayer(ytbId)
				} else if (youtubeUrl.contains("youtu.be")) {
					val ytbId = Uri.parse(youtubeUrl).lastPathSegment ?: youtubeUrl
					Toast.makeText(owner, "Video Streaming in progress!!", Toast.LENGTH_SHORT)
						.show()
					owner.findViewById<SimpleExoPlayerView>(R.id.exoPlayerFull).visibility =
						View.GONE
					owner.findViewById<RelativeLayout>(R.id.rlYtbPlayerFull).visibility = View.VISIBLE
					owner.ytbPlaying = true
					owner.playOnYTBplayer(ytbId)
				}
			}
		} else {
			// With no extracted files at all, only the id taken from the link can be played.
			if (youtubeUrl!!.contains("youtube")) {
				val ytbId = Uri.parse(youtubeUrl).run { getQueryParameter("v") ?: lastPathSegment } ?: youtubeUrl
				Toast.makeText(owner, "Video Streaming in progress!!", Toast.LENGTH_SHORT)
					.show()
				owner.findViewById<SimpleExoPlayerView>(R.id.exoPlayerFull).visibility =
					View.GONE
				owner.findViewById<RelativeLayout>(R.id.rlYtbPlayerFull).visibility = View.VISIBLE
				owner.ytbPlaying = true
				owner.playOnYTBplayer(ytbId)
			} else if (youtubeUrl.contains("youtu.be")) {
				val ytbId = Uri.parse(youtubeUrl).lastPathSegment ?: youtubeUrl
				Toast.makeText(owner, "Video Streaming in progress!!", Toast.LENGTH_SHORT)
					.show()
				owner.findViewById<SimpleExoPlayerView>(R.id.exoPlayerFull).visibility =
					View.GONE
				owner.findViewById<RelativeLayout>(R.id.rlYtbPlayerFull).visibility = View.VISIBLE
				owner.ytbPlaying = true
				owner.playOnYTBplayer(ytbId)
			}
		}
	}

}
