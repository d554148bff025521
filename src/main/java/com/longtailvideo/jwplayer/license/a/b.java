/*
 * Checks license editions against per-feature allow lists and reports problems through the Android
 * error log. A static table built once at class load maps each feature to its approved editions.
 * The private lookup scans that table, and the public variants log an error when a check fails.
 * One method checks the edition and expiry for setup. The last one derives from a `PlayerConfig`
 * the features it needs.
 */
package com.longtailvideo.jwplayer.license.a;

import android.content.Context;
import android.util.Log;

import com.longtailvideo.jwplayer.common.R;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.media.ads.dai.ImaDaiAdvertising;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public final class b {
    /**
     * Only the six features named in the switch get an entry, each the same five editions, and the
     * lookup below expects the feature to be one of them.
     */
    private static final HashMap<c, a[]> a_4 = new HashMap<>();
    static  {
        for (c feature : c.values()) {
            switch (feature) {
                case ADS:
                case CASTING:
                case RECOMMENDATIONS:
                case IMA_DAI:
                case DRM:
                case SETUP: {
                    a_4.put(feature,
                            new a[] {a.ENTERPRISE, a.UNLIMITED, a.LEGACY_ADS,
                                    a.TRIAL, a.DEVELOPER} );
                    break;
                }
            }
        }
    }

    public static boolean a(Context context, c feature, a edition) {
        // The log message is formatted with the edition, and the boolean result is returned
        // whether or not an error was logged.
        boolean allowed = a(feature, edition);
        if (!allowed) {
            Log.e("LICENSE ERROR", context.getString(R.string.invalid_key_edition, edition));
        }

        return allowed;
    }

    private static boolean a(c feature, a edition) {
        a[] approvedEditions = a_4.get(feature);

        // Linear scan over at most five editions, comparing by identity.
        for (a e : approvedEditions) {
            if (e == edition) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only logs and never throws or returns a result, so callers cannot tell from here whether the
     * license passed.
     */
    public static void a(Context context, a edition, long expires) {
        if (!a(c.SETUP, edition)) {
            Log.e("LICENSE ERROR",
                    context.getString(R.string.license_edition_not_valid_for_player, edition));
        }

        // INVALID with a positive expiry is reported as expired, and the return skips the
        // expiration check below.
        if (edition == a.INVALID && expires > 0) {
            Log.e("LICENSE ERROR", context.getString(R.string.license_has_expired));
            return;
        }

        // For example, ENTERPRISE with `expires` 1 logs `license_contains_expiration`, while TRIAL
        // with `expires` 1 logs nothing here.
        boolean isTrial = edition == a.TRIAL || edition == a.DEVELOPER;
        if (!isTrial && expires > 0) {
            Log.e("LICENSE ERROR", context.getString(R.string.license_contains_expiration));
        }
    }

    public static c[] a(PlayerConfig config) {
        List<c> features = new LinkedList<>();

        if (config.usesAdvertising()) {
            features.add(c.ADS);
        }

        if (config.usesDrm()) {
            features.add(c.DRM);
        }

        boolean hasDai = false;
        // An `ImaDaiAdvertising` config adds IMA_DAI and skips the playlist scan, so IMA_DAI is
        // added at most once.
        if (config.getAdvertising() != null && config.getAdvertising() instanceof ImaDaiAdvertising) {
            hasDai = true;
            features.add(c.IMA_DAI);
        }

        if (!hasDai && config.getPlaylist() != null) {
            // Stops at the first playlist item with IMA DAI settings.
            for (PlaylistItem item : config.getPlaylist()) {
                if (item.getImaDaiSettings() != null) {
                    features.add(c.IMA_DAI);
                    break;
                }
            }
        }

        // Order is ADS, DRM, IMA_DAI as found, and the array is empty when the config uses none.
        return features.toArray(new c[features.size()]);
    }
}
