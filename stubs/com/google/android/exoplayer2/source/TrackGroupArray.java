// Stand-in for com.google.android.exoplayer2.source.TrackGroupArray (ExoPlayer 2, not served here): only the type
// the listener signature names; the stand-in player has no tracks.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    private TrackGroupArray() {
    }
}
