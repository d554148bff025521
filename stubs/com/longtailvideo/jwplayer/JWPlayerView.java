// Stand-in for com.longtailvideo.jwplayer.JWPlayerView (JW Player Android SDK, not served here), with the members
// the app's screens call. A FrameLayout that shows and plays nothing: the screens give it no media, so its state
// (getState()) stays IDLE; stop() keeps it IDLE. The activity lifecycle calls (onStart ... onDestroy) are recorded:
// getLifecycleState() is "created", "started", "resumed", "paused", "stopped" or "destroyed"; after onDestroy()
// the view is released (isReleased()) and stop() does nothing.
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.longtailvideo.jwplayer.core.PlaybackState;

public class JWPlayerView extends FrameLayout {

    private PlaybackState state = PlaybackState.IDLE;
    private String lifecycleState = "created";
    private boolean released;

    public JWPlayerView(Context context) {
        super(context);
    }

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stop() {
        if (released) return;
        state = PlaybackState.IDLE;
    }

    public PlaybackState getState() {
        return state;
    }

    public void onStart() {
        lifecycleState = "started";
    }

    public void onResume() {
        lifecycleState = "resumed";
    }

    public void onPause() {
        lifecycleState = "paused";
    }

    public void onStop() {
        lifecycleState = "stopped";
    }

    public void onDestroy() {
        lifecycleState = "destroyed";
        state = PlaybackState.IDLE;
        released = true;
    }

    /** Stand-in accessor: the last lifecycle call received. */
    public String getLifecycleState() {
        return lifecycleState;
    }

    /** Stand-in accessor: whether onDestroy() has been called. */
    public boolean isReleased() {
        return released;
    }
}
