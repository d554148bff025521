// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView (android-youtube-player,
// not served here). A FrameLayout that loads and shows nothing. initialize(initListener, handleNetworkEvents) makes
// a new YouTubePlayer (the previous one, if any, loses its listeners), synchronously: initListener.onInitSuccess(player),
// then every listener the player has by then hears onReady(). The player keeps the video id cued (cueVideo) and
// plays nothing.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.ui.PlayerUIController;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout {

    private final PlayerUIController playerUIController = new PlayerUIController();
    private StandInPlayer player;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerUIController getPlayerUIController() {
        return playerUIController;
    }

    public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        if (player != null) player.listeners.clear();
        player = new StandInPlayer();
        initListener.onInitSuccess(player);
        for (YouTubePlayerListener l : new ArrayList<>(player.listeners)) l.onReady();
    }

    private static final class StandInPlayer implements YouTubePlayer {
        final List<YouTubePlayerListener> listeners = new ArrayList<>();
        String videoId;

        @Override
        public void cueVideo(String videoId, float startSeconds) {
            this.videoId = videoId;
        }

        @Override
        public boolean addListener(YouTubePlayerListener listener) {
            return listeners.add(listener);
        }
    }
}
