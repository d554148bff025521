/*
 * Ties a WebView's layer type and some playback state to ad and ready events. The constructor
 * registers this one object for four ad event types and the ready event, so each callback below
 * fires on the shared state `a_4`, provider `b` and WebView `c`. When a JavaScript or VPAID
 * creative plays, the provider is stopped and the WebView gets a hardware layer. A skipped
 * creative of that kind, or the end of a VAST ad break, sets it back to a software layer. On API
 * 18 and lower, ad completion, skips and ready events also call the playback state's methods.
 */
package com.longtailvideo.jwplayer.g;

import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.core.player.a;
import com.longtailvideo.jwplayer.events.AdBreakEndEvent;
import com.longtailvideo.jwplayer.events.AdCompleteEvent;
import com.longtailvideo.jwplayer.events.AdPlayEvent;
import com.longtailvideo.jwplayer.events.AdSkippedEvent;
import com.longtailvideo.jwplayer.events.ReadyEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.ads.AdSource;

public final class s implements AdvertisingEvents.OnAdBreakEndListener,
        AdvertisingEvents.OnAdCompleteListener,
        AdvertisingEvents.OnAdPlayListener,
        AdvertisingEvents.OnAdSkippedListener,
        VideoPlayerEvents.OnReadyListener {

    private final com.longtailvideo.jwplayer.core.t a_4;
    private final a b;
    private final WebView c;

    public s(WebView webView, com.longtailvideo.jwplayer.core.t playbackState,
            com.longtailvideo.jwplayer.core.a.a.a adEvents, com.longtailvideo.jwplayer.core.a.a.i playerEvents,
            a provider) {
        this.a_4 = playbackState;
        this.b = provider;
        this.c = webView;
        // Registration happens in the constructor, so the instance receives events as soon as it
        // is built.
        adEvents.a(com.longtailvideo.jwplayer.core.a.b.a.AD_BREAK_END, this);
        adEvents.a(com.longtailvideo.jwplayer.core.a.b.a.AD_COMPLETE, this);
        adEvents.a(com.longtailvideo.jwplayer.core.a.b.a.AD_SKIPPED, this);
        adEvents.a(com.longtailvideo.jwplayer.core.a.b.a.AD_PLAY, this);
        playerEvents.a(com.longtailvideo.jwplayer.core.a.b.f.READY, this);
    }

    @Override
    public final void onAdComplete(AdCompleteEvent event) {
        a();
    }

    @Override
    public final void onAdSkipped(final AdSkippedEvent event) {
        // `a()` runs for every skip, while the layer switch below happens only for JavaScript
        // creatives.
        a();
        if (a(event.getCreativeType())) {
            a(true);
        }
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent event) {
        // Only a VAST client restores the software layer here; other ad clients leave the layer
        // type unchanged.
        if (event.getClient() == AdSource.VAST) {
            a(true);
        }
    }

    @Override
    public final void onAdPlay(AdPlayEvent event) {
        if (a(event.getCreativeType())) {
            // The provider is stopped before the layer switch.
            b.stop();
            a(false);
        }
    }

    /**
     * True selects `LAYER_TYPE_SOFTWARE` and false `LAYER_TYPE_HARDWARE`; the null argument means
     * no Paint is set for the layer.
     */
    private void a(boolean cache) {
        int layerType = cache ? View.LAYER_TYPE_SOFTWARE : View.LAYER_TYPE_HARDWARE;
        c.setLayerType(layerType, null);
    }

    private void a() {
        // Runs only on API 18 or lower with controls enabled, and then calls `a_4.a` with false
        // followed by true, in that order.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                a_4.m().getControls()) {
            a_4.a(false);
            a_4.a(true);
        }

    }

    /**
     * Exact, case-sensitive match, and because `equals` is called on the literals, a null creative
     * type gives false.
     */
    private static boolean a(String creativeType) {
        return "application/javascript".equals(creativeType) ||
                "vpaid-js".equals(creativeType);
    }

    @Override
    public final void onReady(ReadyEvent event) {
        // On API 18 or lower with autostart set, calls `f()` then `e()` on the playback state, in
        // that order.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (a_4.m().getAutostart()) {
                a_4.f();
                a_4.e();
            }
        }
    }
}
