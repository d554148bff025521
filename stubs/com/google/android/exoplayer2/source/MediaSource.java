// Stand-in for com.google.android.exoplayer2.source.MediaSource (ExoPlayer 2, not served here): the media given
// to a player. The stand-in sources only keep what they were made from.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
