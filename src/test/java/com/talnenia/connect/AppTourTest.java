package com.talnenia.connect;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import com.alvalix.talnenia.R;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import com.talnenia.connect.ui.login.OtpLoginActivity;
import com.talnenia.connect.ui.splash.SplashActivity;
import com.talnenia.stubserver.StubServer;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import okhttp3.OkHttpClient;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app started where a phone starts it (the launcher SplashActivity in App, against the server stand-in)
 * and walked through its own navigation (see {@link Tour}); each screen reached is printed with its visible texts.
 * Run: mvn -B test -Dtest=AppTourTest
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppTourTest {
    /** The app's HTTP log would bury the tour's output. */
    private static final Logger HTTP_LOG = Logger.getLogger("okhttp3");

    /**
     * The method order is fixed by name (tour1, tour2, tour3), but StubServer.INSTANCE lives for
     * the whole JVM. Resetting it before each test lets every tour start from the seed data.
     */
    @Before
    public void putTheSeedBack() {
        // Pass -Dtour.verbose=true to get the INFO-level HTTP log back.
        HTTP_LOG.setLevel(Boolean.getBoolean("tour.verbose") ? Level.INFO : Level.WARNING);
        StubServer.INSTANCE.reset();
        // Robolectric does not start content providers by itself; Picasso's provider is what hands
        // Picasso its context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // the tour sends traffic to the stand-in on loopback only: images the app names on other hosts are not fetched
        OkHttpClient loopbackOnly = new OkHttpClient.Builder().addInterceptor(chain -> {
            String host = chain.request().url().host();
            // Any host other than loopback fails with an IOException. That fails only the load of
            // that image, not the screen showing it.
            if (!host.equals("127.0.0.1") && !host.equals("localhost")) {
                throw new IOException("not fetched in the tour: " + host);
            }
            return chain.proceed(chain.request());
        }).build();
        try {
            // Picasso allows one singleton per process and throws IllegalStateException on a
            // second set. The instance from the earlier test, built the same way, then stays.
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).downloader(new OkHttp3Downloader(loopbackOnly)).build());
        } catch (IllegalStateException alreadySet) {
            // an earlier test of this run set it
        }
        // a phone has an Android ID (Robolectric's has none)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /** Signs in through the app's own screens (splash, welcome, OTP sign-in, institution choice), which set the Prefs. */
    private static void signIn(String phone, String otp) {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash starts the next screen asynchronously, so peek (which does not consume) until
        // something is queued, then take it.
        Screens.waitFor("the welcome", () -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent welcome = shadowOf(splash.get()).getNextStartedActivity();
        // The welcome screen is built from the intent the splash started, so that intent's extras
        // reach it.
        ActivityController<?> w = Robolectric.buildActivity(Tour.activityClass(welcome), welcome).setup();
        w.get().findViewById(R.id.btGetStarted).performClick();
        Intent toLogin = shadowOf(w.get()).getNextStartedActivity();
        ActivityController<OtpLoginActivity> lc = Robolectric.buildActivity(OtpLoginActivity.class, toLogin).setup();
        OtpLoginActivity login = lc.get();
        // The phone number is entered only once the sign-in screen has loaded the organisation id
        // "org1".
        Screens.waitFor("the institute of this package", () -> "org1".equals(login.getOrgId()));
        ((EditText) login.findViewById(R.id.phone_number_otp)).setText(phone);
        login.findViewById(R.id.getOtp).performClick();
        // The OTP field shows only after the OTP request has been answered.
        Screens.waitFor("the OTP field", () -> login.findViewById(R.id.otp_view).isShown());
        ((EditText) login.findViewById(R.id.otp_view)).setText(otp);
        // Entering the OTP is enough here, with no button click; the sign-in then starts the
        // institution choice.
        Screens.waitFor("the institution choice", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent choice = shadowOf(login).getNextStartedActivity();
        ActivityController<?> select = Robolectric.buildActivity(Tour.activityClass(choice), choice).setup();
        Screens.waitFor("the home", () -> shadowOf(select.get()).peekNextStartedActivity() != null);
        // The started home intent is consumed and never built; the tour later starts again from
        // the splash.
        shadowOf(select.get()).getNextStartedActivity();
        // Each screen is torn down so its pending work doesn't run into the tour. A screen that
        // already finished itself can throw here.
        for (ActivityController<?> c : Arrays.asList(splash, w, lc, select)) {
            try {
                c.pause().stop().destroy();
            } catch (Throwable ignored) {
                // a screen that already finished itself
            }
        }
        // Advances the main looper by 3 s of virtual time so posted and delayed work, such as the
        // Prefs the screens write, finishes before the tour starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static void assertReached(Tour tour, String... screens) {
        List<String> missing = tour.missing(screens);
        assertTrue("screens not reached: " + missing, missing.isEmpty());
    }

    /** A fresh install: no Prefs; splash, welcome, the sign-in and registration screens it leads to. */
    @Test
    public void tour1FreshInstall() {
        Tour tour = new Tour("fresh install");
        tour.run(SplashActivity.class);
        // Screens are named relative to com.talnenia.connect; the marketplace screen lies outside
        // that package, so its name is given in full.
        assertReached(tour, "ui.splash.SplashActivity", "ui.appintro.WelcomeActivity", "ui.login.OtpLoginActivity",
                "ui.login.LoginActivity", "com.talnenia.marketplace.ui.privatestore.view.PrivateStoreLandingActivity");
    }

    /** The seed student (token-student), signed in: the student home and what it opens. */
    @Test
    public void tour2Student() {
        // The phone and OTP pair must match the seed student; another pair does not sign in.
        signIn("9000000001", "1234");
        Tour tour = new Tour("student Asha Verma");
        tour.run(SplashActivity.class);
        assertReached(tour, "views.homepage.HomepageActivity", "views.notification.NotificationsListActivity",
                "views.homepage.ProfileViewActivity", "views.chat.ChatPeopleListActivity", "views.liveclasses.LiveClassesListActivity",
                "views.content.ContentActivity", "ui.parent.instructions.InstructionsActivity",
                "com.talnenia.marketplace.ui.mycourses.MyPurchasedCoursesActivity");
    }

    /** The seed admin (token-admin), signed in: the admin home and what it opens. */
    @Test
    public void tour3Admin() {
        // The phone and OTP pair of the seed admin.
        signIn("9000000002", "4321");
        Tour tour = new Tour("admin Ravi Kumar");
        tour.run(SplashActivity.class);
        assertReached(tour, "admin.views.main.activity.AdminHomePageActivity", "admin.views.main.activity.AdminSearchActivity",
                "admin.views.golive.activity.ZoomLectureCreateActivity", "admin.views.assignment.activity.AssignmentActivity",
                "admin.views.attendance.activity.AdminAttendanceActivity", "admin.views.content.activity.AdminContentActivity",
                "views.chat.ChatActivity", "admin.views.batch.activity.BatchCreateActivity", "admin.views.store.activity.AddProductsActivity");
    }
}
