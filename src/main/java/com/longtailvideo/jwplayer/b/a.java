/*
 * Watches ad playback and viewability: the constructor subscribes this object to viewable events
 * and to ad play, pause and complete events, and unregister removes those four subscriptions. A
 * 2000 ms Handler timer runs only while an ad is playing and the view is viewable. Pausing or
 * losing viewability clears the timer, and delayFired keeps the action from running again until an
 * ad completes.
 */
package com.longtailvideo.jwplayer.b;

import android.os.Handler;

import com.longtailvideo.jwplayer.core.a.a.g;
import com.longtailvideo.jwplayer.core.a.b.p;
import com.longtailvideo.jwplayer.events.AdCompleteEvent;
import com.longtailvideo.jwplayer.events.AdPauseEvent;
import com.longtailvideo.jwplayer.events.AdPlayEvent;
import com.longtailvideo.jwplayer.events.ViewableEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

/**
 * Runs the given action once, after an ad has been playing while viewable for two seconds.
 */
public final class a implements AdvertisingEvents.OnAdCompleteListener, AdvertisingEvents.OnAdPauseListener, AdvertisingEvents.OnAdPlayListener,
        VideoPlayerEvents.OnViewableListener {

    private Handler handler = new Handler();
    /**
     * Starts true, so an ad play that arrives before any viewability event starts the timer at
     * once.
     */
    private boolean viewable = true;
    private boolean delayFired = false;
    private Runnable action = null;
    private boolean adPlaying = false;
    private g<com.longtailvideo.jwplayer.core.a.b.a> adEvents;
    private g<p> viewEvents;

    public a(g<com.longtailvideo.jwplayer.core.a.b.a> adEvents, g<p> viewEvents, Runnable action) {
        this.adEvents = adEvents;
        this.viewEvents = viewEvents;
        viewEvents.a(p.VIEWABLE, this);
        adEvents.a(com.longtailvideo.jwplayer.core.a.b.a.AD_COMPLETE, this);
        adEvents.a(com.longtailvideo.jwplayer.core.a.b.a.AD_PAUSE, this);
        adEvents.a(com.longtailvideo.jwplayer.core.a.b.a.AD_PLAY, this);
        this.action = action;
    }

    @Override public final void onViewable(ViewableEvent event) {
        boolean hasBecomeViewable = event.getViewability();

        // state changed - let's see what we can do about it
        if (hasBecomeViewable != viewable) {
            if (!hasBecomeViewable) {
                cancelCallback();
            } else if (adPlaying) {
                scheduleCallback();
            }
        }
        viewable = hasBecomeViewable;
    }

    private void scheduleCallback() {
        if (!delayFired) {
            // The delay restarts rather than accumulating: if an ad plays at 0 ms, leaves view at
            // 1500 ms and returns at 3000 ms, the action runs at 5000 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // If two timers were posted, for example by two ad play events while viewable,
                    // only the first one runs the action.
                    if (delayFired) return;

                    delayFired = true;
                    if (action != null) {
                        action.run();
                    }
                }
            }, 2000);
        }
    }

    private void cancelCallback() {
        handler.removeCallbacksAndMessages(null);
    }

    public final void unregister() {
        adEvents.b(com.longtailvideo.jwplayer.core.a.b.a.AD_COMPLETE, this);
        adEvents.b(com.longtailvideo.jwplayer.core.a.b.a.AD_PAUSE, this);
        adEvents.b(com.longtailvideo.jwplayer.core.a.b.a.AD_PLAY, this);
        viewEvents.b(p.VIEWABLE, this);
    }

    @Override
    public final void onAdPause(AdPauseEvent event) {
        adPlaying = false;
        cancelCallback();
    }

    @Override
    public final void onAdPlay(AdPlayEvent event) {
        adPlaying = true;
        if (viewable) {
            scheduleCallback();
        }
    }

	@Override
	public final void onAdComplete(AdCompleteEvent event) {
		cancelCallback();
        adPlaying = false;
        // Clearing the flag lets the next ad run the action again.
        delayFired = false;
	}
}
