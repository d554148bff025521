// Stand-in for com.google.android.exoplayer2.ui.SimpleExoPlayerView (ExoPlayer 2, old API; not served here).
// A FrameLayout that shows no video: it keeps the player it is given (getPlayer/setPlayer) and holds a
// PlaybackControlView with the app's controller layout (the "controller_layout_id" attribute on this view's tag,
// else the app's layout "exo_playback_control_view"; none when the tag says use_controller="false"), so the
// views of that layout (e.g. exo_fullscreen_icon) are found under this view.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {

    private final PlaybackControlView controller;
    private SimpleExoPlayer player;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PlaybackControlView.booleanAttribute(attrs, "use_controller", true)) {
            controller = new PlaybackControlView(context, PlaybackControlView.controllerLayoutId(context, attrs));
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            controller = null;
        }
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        if (controller != null) controller.setPlayer(player);
    }

    /** Stand-in accessor: the controller view (null when use_controller is false). */
    public PlaybackControlView getController() {
        return controller;
    }
}
