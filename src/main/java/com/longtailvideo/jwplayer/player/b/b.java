/*
 * Adds detach and restore on top of the base render view. `e()` saves an index from the player,
 * gives it a `DummySurface` and removes the render view. `d()` passes that index back, rebuilds
 * the view when none exists and clears the detached state. `a(true)` removes the view as well.
 */
package com.longtailvideo.jwplayer.player.b;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.video.DummySurface;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.core.m;

public final class b extends a_2 {
    public b(Context context, JWPlayerView playerView, Handler handler, m core) {
        super(context, playerView, handler, core);
    }

    @Override
    public void d() {
        if (i) {
            if (e != null) {
                // Passes the saved index back to the player before the view is rebuilt.
                e.a(0, j);
            }
            if (g == null) {
                b(d.a_4.useTextureView());
            }
            // Resets the flag so `a()` can create views again.
            j = C.INDEX_UNSET;
            i = false;
        }
    }

    @Override
    public void e() {
        if (e != null) {
            i = true;
            // Saved so `d()` can hand the same index back.
            j = e.b(0);
            // Gives the player an output surface while no render view exists; false requests a
            // non-secure surface.
            DummySurface dummySurface = DummySurface.newInstanceV17(a, false);
            e.a(dummySurface);
            g();
        }
    }

    private void g() {
        if (g != null) {
            // The listener is cleared before the view is removed, so later surface callbacks no
            // longer reach the latch logic.
            g.setSurfaceReadyListener(null);
            h.removeView(g.getView());
            g = null;
        }
        // Removing the container from the player view is posted to the handler thread.
        c.post(this::h);
    }

    private void h() {
        if (h != null) {
            b.removeView(h);
        }
    }

    @Override
    public void a(boolean completing) {
        if (completing) {
            g();
        }
    }
}
