/*
 * Shows a list of videos in a RecyclerView, with each row holding a YouTubePlayerView that cues
 * the link from its Videos item's videoType. Each holder initializes its player only once.
 * Initialization finishes later, so the holder keeps the latest link in currentRepository and
 * builds cueVideo only when the player reports ready. Binds made before then are cued in onReady,
 * and later binds are cued directly. Tapping a row passes the link string to onClick.
 */
package com.talnenia.connect.ui.parent.practice.referencefragment

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener
import com.talnenia.connect.data.model.practice.Videos
import kotlinx.android.extensions.LayoutContainer

class ContentVideosAdapter(
    private val repositories: List<Videos>,
    private val onClick: (String) -> Unit) : RecyclerView.Adapter<ContentVideosAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bindData(repositories[position].videoType)

    override fun getItemCount(): Int = repositories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_content_videos, parent, false), onClick)


    class ViewHolder(
        override val containerView: View,
        val onClick: (String) -> Unit
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        // Holds the latest bound link, so onReady cues the newest video if the holder was rebound
        // while the player was still initializing.
        private var currentRepository = ""
        private var playerInitialized = false
        private var cueVideo: ((String) -> Unit)? = null
        fun bindData(repository: String) {
            currentRepository = repository
            containerView.findViewById<YouTubePlayerView>(R.id.youtube_player_view).getPlayerUIController().showYouTubeButton(false)
            // Null until onReady runs, so before that this call does nothing and the cue waits for
            // onReady.
            cueVideo?.invoke(repository)
            // The flag is set before initialize, so later binds of this recycled holder skip
            // initialization and rely on cueVideo.
            if (!playerInitialized) {
            playerInitialized = true
            containerView.findViewById<YouTubePlayerView>(R.id.youtube_player_view).initialize(YouTubePlayerInitListener { initializedYouTubePlayer -> initializedYouTubePlayer.addListener(object : AbstractYouTubePlayerListener() {
                override fun onReady() {
                    cueVideo = { repo ->
                    // video id is the v= parameter, else the link's last path segment
                    val newvideoid=(Uri.parse(repo).run { getQueryParameter("v") ?: lastPathSegment } ?: repo)
                    initializedYouTubePlayer.cueVideo(newvideoid, 0F)
                    }
                    cueVideo?.invoke(currentRepository)

                }
            })}, true)
            }
            containerView.findViewById<YouTubePlayerView>(R.id.youtube_player_view).getPlayerUIController().showFullscreenButton(false)
            containerView.setOnClickListener { onClick(repository)}

        }


    }
}
