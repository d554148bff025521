/*
 * Builds and manages the video render view. It is an `AspectRatioFrameLayout` holding a texture or
 * surface view plus a black cover view, inserted into the `JWPlayerView`. View changes are posted
 * to handler `c`. Handing the surface to player `e` is gated by latch `f`: `a()` creates the latch
 * and starts view creation, `b()` releases it, and the surface-ready callback waits on it before
 * passing the surface on. Video size changes set the resize mode from the configured stretching,
 * and `f()` hides the cover. `d()`, `e()` and `a(boolean)` are empty hooks for subclasses.
 */
package com.longtailvideo.jwplayer.player.b;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.core.m;
import com.longtailvideo.jwplayer.player.b.a.a;
import com.longtailvideo.jwplayer.player.h;

import java.util.concurrent.CountDownLatch;

public class a_2 implements com.longtailvideo.jwplayer.player.c.a {
    protected final Context a;
    protected final JWPlayerView b;
    protected final Handler c;
    protected final m d;
    protected h e;
    protected a g;
    /**
     * Set by subclasses while the view is detached; `C.INDEX_UNSET` means no value is stored.
     */
    protected int j = C.INDEX_UNSET;
    /**
     * True while a subclass has detached the render view, and `a()` skips creating a view while it
     * is set.
     */
    protected boolean i;
    protected AspectRatioFrameLayout h;
    private View k;

    /**
     * Replaced by each `a()` call and counted down by `b()`.
     */
    CountDownLatch f;
    private c l = new c() {
        @Override
        public void a() {
            try {
                if (f != null) {
                    f.await();
                    if (e != null) {
                        e.a(g.getSurface());
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void b() {
            if (e != null) {
                // A destroyed surface clears the player's output surface.
                e.a((Surface) null);
            }
        }
    };

    public a_2(Context context, JWPlayerView playerView, Handler handler, m core) {
        this.a = context;
        this.b = playerView;
        this.c = handler;
        this.d = core;
    }
 
    @Override
    public final void a() {
        // `b()` counts down this latch, so `a()` must run first.
        f = new CountDownLatch(1);
        // No new view is built if one exists or the view is detached.
        if (g == null && !i) {
            b(d.a_4.useTextureView());
        }
    }

    @Override
    public final void b() {
        f.countDown();
    }

    @Override
    public final void c() {
        // Re-delivers the existing surface to the player if it is still valid
        if (g != null) {
            Surface surface = g.getSurface();
            // An invalid surface is not handed on.
            if (surface.isValid()) {
                e.a(surface);
            }
        }
    }

    @Override
    public void d() {
        // subclasses implement if necessary
    }

    @Override
    public void e() {
        // subclasses implement if necessary
    }

    @Override
    public final void a(h player) {
        this.e = player;
    }

    @Override
    public void a(boolean completing) {
        // subclasses implement if necessary
    }

    protected final void b(final boolean useTextureView) {
        // View construction is posted so it runs on the handler's thread.
        c.post(() -> c(useTextureView));
    }

    private void c(boolean useTextureView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        h = new AspectRatioFrameLayout(a);
        h.setLayoutParams(layoutParams);

        // Chooses the texture-backed or surface-backed render view from the flag.
        g = useTextureView ? new com.longtailvideo.jwplayer.player.b.a.c(a) : new com.longtailvideo.jwplayer.player.b.a.b(a);
        g.getView().setLayoutParams(layoutParams);
        g.setSurfaceReadyListener(l);

        // Added after the render view, so it draws on top and hides it until `f()` makes it
        // invisible.
        k = new View(a);
        k.setBackgroundColor(Color.BLACK);
        k.setLayoutParams(layoutParams);

        h.addView(g.getView());
        h.addView(k);
        // Index 0 puts the container beneath the player view's other children.
        b.addView(h, 0);
    }

    @Override
    public final void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        float ratio;
        // For example, 1920x1080 gives about 1.78, and a zero height falls back to 1.
        if (height != 0) {
            ratio = ((float) width) / height;
        } else {
            ratio = 1;
        }

        String scale = d.a_4.getStretching();

        // Stretching values other than these four change nothing.
        switch (scale) {
            case "fill":
                c.post(() -> a(ratio));
                break;
            case "uniform":
            case "none":
                c.post(() -> b(ratio));
                break;
            case "exactfit":
                // `exactfit` uses FILL mode, which ignores the aspect ratio.
                c.post(this::g);
                break;
        }
    }

    private void b(float aspectRatio) {
        h.setAspectRatio(aspectRatio);
        h.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    private void a(float aspectRatio) {
        h.setAspectRatio(aspectRatio);
        h.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
    }

    private void g() {
        h.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
    }

    @Override
    public final void f() {
        // Posted to the handler, and a no-op if the cover view has not been built yet.
        c.post(() -> a(View.INVISIBLE));
    }

    private void a(int visibility) {
        if (k != null) {
            k.setVisibility(visibility);
        }
    }
}
