// Stand-in for com.jaedongchicken.ytplayer.YoutubePlayerView (ytplayer by jaedongchicken, not served here).
// A WebView that loads nothing and plays nothing. It keeps the video id, parameters and listener given to
// initialize() and its play state, and tells the listener, synchronously on the calling thread:
//   initialize(id, params, listener)   keeps them, state UNSTARTED          -> listener.onReady()
//   play()                             state PLAYING                        -> onStateChange(PLAYING)
//   pause()                            state PAUSED (when playing)          -> onStateChange(PAUSED)
//   destroy()                          state NONE, listener dropped, the WebView destroyed; later calls do nothing
// pause() and destroy() before initialize() are harmless. It never buffers, ends, fails or reports time.
// Stand-in accessors: getVideoId(), getPlayerState().
package com.jaedongchicken.ytplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.jaedongchicken.ytplayer.model.YTParams;

public class YoutubePlayerView extends WebView {

    /**
     * The player states. A class of constants rather than an enum, so that Kotlin callers may match some of them
     * in a `when` statement without an else branch.
     */
    public static final class STATE {
        public static final STATE UNSTARTED = new STATE("UNSTARTED");
        public static final STATE ENDED = new STATE("ENDED");
        public static final STATE PLAYING = new STATE("PLAYING");
        public static final STATE PAUSED = new STATE("PAUSED");
        public static final STATE NONE = new STATE("NONE");

        private final String name;

        private STATE(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public interface YouTubeListener {
        void onReady();

        void onStateChange(STATE state);

        void onPlaybackQualityChange(String arg);

        void onPlaybackRateChange(String arg);

        void onError(String arg);

        void onApiChange(String arg);

        void onCurrentSecond(double second);

        void onDuration(double duration);

        void logs(String log);
    }

    private String videoId;
    private YTParams params;
    private YouTubeListener listener;
    private STATE state = STATE.NONE;
    private boolean destroyed;

    public YoutubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String videoId, YTParams params, YouTubeListener listener) {
        if (destroyed) return;
        this.videoId = videoId;
        this.params = params;
        this.listener = listener;
        this.state = STATE.UNSTARTED;
        if (listener != null) listener.onReady();
    }

    public void play() {
        if (destroyed || videoId == null) return;
        setState(STATE.PLAYING);
    }

    public void pause() {
        if (destroyed || state != STATE.PLAYING) return;
        setState(STATE.PAUSED);
    }

    @Override
    public void destroy() {
        if (destroyed) return;
        destroyed = true;
        state = STATE.NONE;
        listener = null;
        super.destroy();
    }

    /** Stand-in accessor: the video id given to initialize(), or null. */
    public String getVideoId() {
        return videoId;
    }

    /** Stand-in accessor: NONE before initialize() and after destroy(), else UNSTARTED, PLAYING or PAUSED. */
    public STATE getPlayerState() {
        return state;
    }

    private void setState(STATE newState) {
        if (state == newState) return;
        state = newState;
        if (listener != null) listener.onStateChange(newState);
    }
}
