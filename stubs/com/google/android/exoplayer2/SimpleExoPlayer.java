// Stand-in for com.google.android.exoplayer2.SimpleExoPlayer (ExoPlayer 2, old API; not served here).
// A player that decodes nothing: it keeps the media source it is given, its play state and
// its position, and tells its listeners, synchronously on the calling thread, of the changes the app's own calls
// make:
//   prepare(source)         keeps the source, position 0, state STATE_READY    -> onPlayerStateChanged
//   setPlayWhenReady(b)     when b changes                                      -> onPlayerStateChanged
//   seekTo(ms)              position = ms                                       -> onPositionDiscontinuity(SEEK), onSeekProcessed
//   setPlaybackParameters   speed / pitch                                       -> onPlaybackParametersChanged
//   stop()                  state STATE_IDLE (the source stays readable)        -> onPlayerStateChanged
//   release()               state STATE_IDLE, listeners dropped; later calls do nothing
// The position does not advance by itself (no clock, no duration) and it never buffers, ends or fails.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final Context context;
    private final TrackSelector trackSelector;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    private PlaybackParameters playbackParameters;
    private boolean released;

    protected SimpleExoPlayer(Context context, TrackSelector trackSelector) {
        this.context = context;
        this.trackSelector = trackSelector;
    }

    public void prepare(MediaSource mediaSource) {
        if (released) return;
        this.mediaSource = mediaSource;
        this.positionMs = 0;
        setState(mediaSource == null ? STATE_IDLE : STATE_READY);
    }

    @Override
    public void addListener(EventListener listener) {
        if (released || listener == null) return;
        listeners.add(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (released || this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        if (released) return;
        this.positionMs = Math.max(0, positionMs);
        for (EventListener l : listeners) l.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        for (EventListener l : listeners) l.onSeekProcessed();
    }

    @Override
    public long getCurrentPosition() {
        return positionMs;
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        if (released) return;
        this.playbackParameters = playbackParameters;
        for (EventListener l : listeners) l.onPlaybackParametersChanged(this.playbackParameters);
    }

    @Override
    public void stop() {
        if (released) return;
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        if (released) return;
        playbackState = STATE_IDLE;
        released = true;
        listeners.clear();
    }

    private void setState(int state) {
        if (playbackState == state) return;
        playbackState = state;
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }
}
