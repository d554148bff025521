// Stand-in for com.google.android.exoplayer2.Timeline (ExoPlayer 2, not served here): only the type the listener
// signature names; the stand-in player never reports a timeline change.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
