// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer (android-youtube-player, not
// served here): the player a YouTubePlayerView hands to its YouTubePlayerInitListener. See YouTubePlayerView for
// what the stand-in does; getVideoId() and getState() are stand-in accessors.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

public interface YouTubePlayer {

    void cueVideo(String videoId, float startSeconds);

    void loadVideo(String videoId, float startSeconds);

    void play();

    void pause();

    boolean addListener(YouTubePlayerListener listener);

    boolean removeListener(YouTubePlayerListener listener);

    /** Stand-in accessor: the video last cued or loaded, or null. */
    String getVideoId();

    /** Stand-in accessor: one of PlayerConstants.PlayerState. */
    int getState();
}
