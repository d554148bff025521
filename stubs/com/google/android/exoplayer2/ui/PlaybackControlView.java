// Stand-in for com.google.android.exoplayer2.ui.PlaybackControlView (ExoPlayer 2, old API; not served here).
// A FrameLayout that inflates the app's controller layout "exo_playback_control_view" (when the app has one).
// Views with the ids exo_play / exo_pause in that layout set the player's playWhenReady when clicked (exo_play is
// shown while paused, exo_pause while playing). Nothing else is drawn.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlaybackControlView extends FrameLayout {

    private SimpleExoPlayer player;
    private final View playButton;
    private final View pauseButton;
    private final Player.EventListener stateListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updatePlayPauseButtons();
        }
    };

    PlaybackControlView(Context context) {
        super(context);
        int layoutId = getResources().getIdentifier("exo_playback_control_view", "layout", context.getPackageName());
        if (layoutId != 0) LayoutInflater.from(context).inflate(layoutId, this, true);
        playButton = findViewByName("exo_play");
        pauseButton = findViewByName("exo_pause");
        if (playButton != null) playButton.setOnClickListener(v -> {
            if (player != null) player.setPlayWhenReady(true);
        });
        if (pauseButton != null) pauseButton.setOnClickListener(v -> {
            if (player != null) player.setPlayWhenReady(false);
        });
        updatePlayPauseButtons();
    }

    void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        if (player != null) player.addListener(stateListener);
        updatePlayPauseButtons();
    }

    private void updatePlayPauseButtons() {
        boolean playing = player != null && player.getPlayWhenReady()
                && player.getPlaybackState() != Player.STATE_IDLE && player.getPlaybackState() != Player.STATE_ENDED;
        if (playButton != null) playButton.setVisibility(playing ? GONE : VISIBLE);
        if (pauseButton != null) pauseButton.setVisibility(playing ? VISIBLE : GONE);
    }

    private View findViewByName(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }
}
