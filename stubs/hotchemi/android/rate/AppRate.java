// Stand-in for hotchemi.android.rate.AppRate (android-rate, not served here), written from the app's calls: the
// app sets when to ask for a rating (install days, launch times, remind interval, later button, debug, a button
// listener), calls monitor() on each launch and then showRateDialogIfMeetsConditions(activity). The stand-in keeps
// the settings and counts the launches; there is no store to rate the app on here, so it never shows a dialog and
// reports the conditions as not met.
package hotchemi.android.rate;

import android.app.Activity;
import android.content.Context;

public final class AppRate {

    private static final AppRate INSTANCE = new AppRate();

    private int installDays;
    private int launchTimes;
    private int remindInterval;
    private boolean showLaterButton;
    private boolean debug;
    private OnClickButtonListener listener;
    private int launches;

    private AppRate() {
    }

    public static AppRate with(Context context) {
        return INSTANCE;
    }

    public AppRate setInstallDays(int installDays) {
        this.installDays = installDays;
        return this;
    }

    public AppRate setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
        return this;
    }

    public AppRate setRemindInterval(int remindInterval) {
        this.remindInterval = remindInterval;
        return this;
    }

    public AppRate setShowLaterButton(boolean showLaterButton) {
        this.showLaterButton = showLaterButton;
        return this;
    }

    public AppRate setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public AppRate setOnClickButtonListener(OnClickButtonListener listener) {
        this.listener = listener;
        return this;
    }

    /** Counts a launch. */
    public void monitor() {
        launches++;
    }

    /** Shows no dialog (there is no store here): the conditions are never met. */
    public static boolean showRateDialogIfMeetsConditions(Activity activity) {
        return false;
    }
}
