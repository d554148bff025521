// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer (android-youtube-player, not
// served here): the player a YouTubePlayerView hands to its YouTubePlayerInitListener. See YouTubePlayerView for
// what the stand-in does.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

public interface YouTubePlayer {

    void cueVideo(String videoId, float startSeconds);

    boolean addListener(YouTubePlayerListener listener);
}
