// Stand-in for com.google.android.exoplayer2.extractor.ExtractorsFactory (ExoPlayer 2, not served here).
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
