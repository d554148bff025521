// Stand-in for com.google.android.exoplayer2.ui.PlaybackControlView (ExoPlayer 2, old API; not served here).
// A FrameLayout that inflates the app's controller layout: the layout named by a "controller_layout_id"
// attribute (any namespace) on its tag, else the app's layout named "exo_playback_control_view" when the app has
// one, else nothing. Views with the ids exo_play / exo_pause in that layout set the player's playWhenReady when
// clicked (exo_play is shown while paused, exo_pause while playing). Nothing else is drawn.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlaybackControlView extends FrameLayout {

    static final String DEFAULT_CONTROLLER_LAYOUT = "exo_playback_control_view";

    private SimpleExoPlayer player;
    private View playButton;
    private View pauseButton;
    private final Player.EventListener stateListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updatePlayPauseButtons();
        }
    };

    public PlaybackControlView(Context context) {
        this(context, null);
    }

    public PlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(controllerLayoutId(context, attrs));
    }

    PlaybackControlView(Context context, int controllerLayoutId) {
        super(context);
        init(controllerLayoutId);
    }

    private void init(int layoutId) {
        if (layoutId != 0) LayoutInflater.from(getContext()).inflate(layoutId, this, true);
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

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(SimpleExoPlayer player) {
        if (this.player == player) return;
        if (this.player != null) this.player.removeListener(stateListener);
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

    /** The controller layout: a "controller_layout_id" attribute, else the app's exo_playback_control_view. */
    static int controllerLayoutId(Context context, AttributeSet attrs) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("controller_layout_id".equals(attrs.getAttributeName(i))) {
                    int id = attrs.getAttributeResourceValue(i, 0);
                    if (id != 0) return id;
                }
            }
        }
        return context.getResources().getIdentifier(DEFAULT_CONTROLLER_LAYOUT, "layout", context.getPackageName());
    }

    static boolean booleanAttribute(AttributeSet attrs, String name, boolean defaultValue) {
        if (attrs == null) return defaultValue;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) return attrs.getAttributeBooleanValue(i, defaultValue);
        }
        return defaultValue;
    }
}
