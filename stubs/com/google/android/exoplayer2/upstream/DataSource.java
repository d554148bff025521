// Stand-in for com.google.android.exoplayer2.upstream.DataSource (ExoPlayer 2, not served here): only the type
// and its Factory type; the stand-in player reads no data.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
