// Stand-in for com.longtailvideo.jwplayer.core.PlaybackState (JW Player Android SDK, not served here): the states
// a JWPlayerView reports from getState().
package com.longtailvideo.jwplayer.core;

public enum PlaybackState {
    IDLE,
    BUFFERING,
    PLAYING,
    PAUSED,
    COMPLETE,
    ERROR
}
