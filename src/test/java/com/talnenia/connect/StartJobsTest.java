/*
 * Robolectric tests of where the splash screen routes. Each test builds SplashActivity, waits
 * until its shadow has recorded a started activity, and then reads the target class of that
 * intent. The first test starts from empty preferences. It also checks the app-name label and the
 * institute fields that the splash stores. The second test writes the sign-in preferences before
 * building the splash.
 */
package com.talnenia.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.alvalix.talnenia.R;
import com.pixplicity.easyprefs.library.Prefs;
import com.talnenia.connect.admin.views.main.activity.AdminHomePageActivity;
import com.talnenia.connect.ui.appintro.WelcomeActivity;
import com.talnenia.connect.ui.splash.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /** A fresh install: the splash names the app, keeps the institute the server knows for this package, then welcomes. */
    @Test
    public void freshInstallOpensWelcomeWithTheInstituteKept() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(splash.getString(R.string.flavored_name),
                ((TextView) splash.findViewById(R.id.appName)).getText().toString());
        ShadowActivity shadow = shadowOf(splash);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity further down
        // can still take it. The wait is needed because nothing has been recorded yet when setup
        // returns.
        Screens.waitFor("the next screen", () -> shadow.peekNextStartedActivity() != null);
        assertEquals("org1", Prefs.getString("my_organization", ""));
        assertEquals("https://facebook.example/sampleacademy", Prefs.getString("facebook", ""));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A signed-in tutor goes straight to the admin home. */
    @Test
    public void signedInTutorOpensTheAdminHome() {
        // All three preferences are written before the activity is built, because the splash reads
        // them while choosing where to go. Role 2 is the value this test expects to lead to the
        // admin home.
        Prefs.putBoolean("NotShownWelcomeActivity", true);
        Prefs.putBoolean("loggedIn", true);
        Prefs.putInt("user_role", 2);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        Screens.waitFor("the next screen", () -> shadow.peekNextStartedActivity() != null);
        assertEquals(AdminHomePageActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
