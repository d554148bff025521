// Stand-in for com.longtailvideo.jwplayer.JWPlayerView (JW Player Android SDK, not served here), with the members
// the app's screens call. A FrameLayout that shows and plays nothing: the screens give it no media, so stop() and
// the activity lifecycle calls (onStart ... onDestroy) have nothing to do.
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class JWPlayerView extends FrameLayout {

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here; JW Player's stop() halts playback.
     */
    public void stop() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
