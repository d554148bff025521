// Stand-in for com.google.android.exoplayer2.ExoPlaybackException (ExoPlayer 2, not served here): only the type the
// listener signature names. The stand-in player decodes nothing, so it never raises one.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    private ExoPlaybackException() {
    }
}
