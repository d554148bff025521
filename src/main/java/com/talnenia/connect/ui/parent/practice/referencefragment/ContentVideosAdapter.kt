package com.talnenia.connect.ui.parent.practice.referencefragment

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
        fun bindData(repository: String) {
            containerView.findViewById<YouTubePlayerView>(R.id.youtube_player_view).getPlayerUIController().showYouTubeButton(false)
            containerView.findViewById<YouTubePlayerView>(R.id.youtube_player_view).initialize(YouTubePlayerInitListener { initializedYouTubePlayer -> initializedYouTubePlayer.addListener(object : AbstractYouTubePlayerListener() {
                override fun onReady() {
                    // video id is the part after the last '='
                    val newvideoid=repository.substring(repository.lastIndexOf('=') + 1,repository.length)
                    initializedYouTubePlayer.cueVideo(newvideoid, 0F)

                }
            })}, true)
            containerView.findViewById<YouTubePlayerView>(R.id.youtube_player_view).getPlayerUIController().showFullscreenButton(false)
            containerView.setOnClickListener { onClick(repository)}

        }


    }
}
