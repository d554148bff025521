// Stand-in for hotchemi.android.rate.AppRate (android-rate, not served here). Same rules as the library:
// monitor() records the install date on the first launch and counts launches, in the SharedPreferences file
// "android_rate_pref_file" (keys android_rate_install_date, android_rate_launch_times,
// android_rate_remind_interval, android_rate_is_agree_show_dialog). showRateDialogIfMeetsConditions(activity)
// shows an android.app.AlertDialog only when debug is on, or when the user has not declined / rated yet, the
// launches reach setLaunchTimes, setInstallDays days have passed since the install date and setRemindInterval
// days since "Remind Me Later". Buttons: "Rate It Now" (opens market://details?id=<package>, never asks again),
// "Remind Me Later" (shown with setShowLaterButton(true); restarts the remind interval), "No, Thanks" (never
// asks again); each is reported to the OnClickButtonListener. AppRate.with(context) returns one shared instance.
package hotchemi.android.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class AppRate {
    private static final String PREF_FILE_NAME = "android_rate_pref_file";
    private static final String PREF_KEY_INSTALL_DATE = "android_rate_install_date";
    private static final String PREF_KEY_LAUNCH_TIMES = "android_rate_launch_times";
    private static final String PREF_KEY_IS_AGREE_SHOW_DIALOG = "android_rate_is_agree_show_dialog";
    private static final String PREF_KEY_REMIND_INTERVAL = "android_rate_remind_interval";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static AppRate singleton;

    private Context context;
    private int installDays = 10;
    private int launchTimes = 10;
    private int remindInterval = 1;
    private boolean showLaterButton = true;
    private boolean debug = false;
    private OnClickButtonListener listener;

    private AppRate(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppRate with(Context context) {
        synchronized (AppRate.class) {
            if (singleton == null) {
                singleton = new AppRate(context);
            } else {
                singleton.context = context.getApplicationContext();
            }
            return singleton;
        }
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

    /** Call on each launch: stores the install date the first time and counts the launch. */
    public void monitor() {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.getLong(PREF_KEY_INSTALL_DATE, 0L) == 0L) {
            editor.putLong(PREF_KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(PREF_KEY_LAUNCH_TIMES, prefs.getInt(PREF_KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    public boolean shouldShowRateDialog() {
        SharedPreferences prefs = prefs(context);
        long now = System.currentTimeMillis();
        return prefs.getBoolean(PREF_KEY_IS_AGREE_SHOW_DIALOG, true)
                && prefs.getInt(PREF_KEY_LAUNCH_TIMES, 0) >= launchTimes
                && now - prefs.getLong(PREF_KEY_INSTALL_DATE, 0L) >= installDays * DAY_MILLIS
                && now - prefs.getLong(PREF_KEY_REMIND_INTERVAL, 0L) >= remindInterval * DAY_MILLIS;
    }

    /** Shows the rate dialog when due (or when debug is on); returns whether it was due. */
    public static boolean showRateDialogIfMeetsConditions(Activity activity) {
        AppRate appRate = singleton;
        if (appRate == null) {
            return false;
        }
        boolean meets = appRate.debug || appRate.shouldShowRateDialog();
        if (meets) {
            appRate.showRateDialog(activity);
        }
        return meets;
    }

    public void showRateDialog(final Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy using this app, would you mind taking a moment to rate it? "
                        + "It won't take more than a minute. Thanks for your support!")
                .setCancelable(false)
                .setPositiveButton("Rate It Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName()));
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException ignored) {
                            // no store on this device
                        }
                        setAgreeShowDialog(activity, false);
                        report(which);
                    }
                })
                .setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setAgreeShowDialog(activity, false);
                        report(which);
                    }
                });
        if (showLaterButton) {
            builder.setNeutralButton("Remind Me Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    prefs(activity).edit().putLong(PREF_KEY_REMIND_INTERVAL, System.currentTimeMillis()).apply();
                    report(which);
                }
            });
        }
        builder.create().show();
    }

    private void report(int which) {
        if (listener != null) {
            listener.onClickButton(which);
        }
    }

    private static void setAgreeShowDialog(Context context, boolean agree) {
        prefs(context).edit().putBoolean(PREF_KEY_IS_AGREE_SHOW_DIALOG, agree).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }
}
