// Stand-in for com.google.android.exoplayer2.source.TrackGroupArray (ExoPlayer 2, not served here): only the type
// the listener signature names; the stand-in player has no tracks.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    public final int length = 0;

    private TrackGroupArray() {
    }
}
