// Stand-in for com.google.android.exoplayer2.ExoPlayerFactory (ExoPlayer 2, old API; not served here): makes the
// stand-in SimpleExoPlayer (see there: it keeps its media and play state and decodes nothing).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer(context, trackSelector);
    }
}
