// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView (android-youtube-player,
// not served here). A FrameLayout that loads and shows nothing. initialize(initListener, handleNetworkEvents) makes
// a new YouTubePlayer (the previous one, if any, loses its listeners), synchronously: initListener.onInitSuccess(player),
// then every listener the player has by then hears onReady(). The player keeps its video and state and tells its listeners, synchronously:
//   cueVideo(id, start)   video id kept, state VIDEO_CUED   -> onVideoId(id), onStateChange(VIDEO_CUED)
//   loadVideo(id, start)  video id kept, state PLAYING      -> onVideoId(id), onStateChange(PLAYING)
//   play() / pause()      state PLAYING / PAUSED            -> onStateChange(...)
//   release()             listeners dropped; later calls do nothing
// It never buffers, ends or fails. getPlayer() (stand-in accessor) gives the player, or null before initialize().
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.ui.PlayerUIController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class YouTubePlayerView extends FrameLayout {

    private final PlayerUIController playerUIController = new PlayerUIController();
    private StandInPlayer player;
    private boolean released;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlayerUIController getPlayerUIController() {
        return playerUIController;
    }

    public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        if (released) return;
        if (player != null) player.listeners.clear();
        player = new StandInPlayer();
        if (initListener != null) initListener.onInitSuccess(player);
        for (YouTubePlayerListener l : player.listeners) l.onReady();
    }

    public void release() {
        released = true;
        if (player != null) player.listeners.clear();
    }

    /** Stand-in accessor: the player made by initialize(), or null. */
    public YouTubePlayer getPlayer() {
        return player;
    }

    private final class StandInPlayer implements YouTubePlayer {
        final List<YouTubePlayerListener> listeners = new CopyOnWriteArrayList<>();
        String videoId;
        int state = PlayerConstants.PlayerState.UNSTARTED;

        @Override
        public void cueVideo(String videoId, float startSeconds) {
            setVideo(videoId, PlayerConstants.PlayerState.VIDEO_CUED);
        }

        @Override
        public void loadVideo(String videoId, float startSeconds) {
            setVideo(videoId, PlayerConstants.PlayerState.PLAYING);
        }

        @Override
        public void play() {
            if (videoId != null) setState(PlayerConstants.PlayerState.PLAYING);
        }

        @Override
        public void pause() {
            if (state == PlayerConstants.PlayerState.PLAYING) setState(PlayerConstants.PlayerState.PAUSED);
        }

        @Override
        public boolean addListener(YouTubePlayerListener listener) {
            if (released || listener == null || listeners.contains(listener)) return false;
            return listeners.add(listener);
        }

        @Override
        public boolean removeListener(YouTubePlayerListener listener) {
            return listeners.remove(listener);
        }

        @Override
        public String getVideoId() {
            return videoId;
        }

        @Override
        public int getState() {
            return state;
        }

        private void setVideo(String id, int newState) {
            if (released) return;
            videoId = id;
            for (YouTubePlayerListener l : new ArrayList<>(listeners)) l.onVideoId(id);
            setState(newState);
        }

        private void setState(int newState) {
            if (released || state == newState) return;
            state = newState;
            for (YouTubePlayerListener l : listeners) l.onStateChange(newState);
        }
    }
}
