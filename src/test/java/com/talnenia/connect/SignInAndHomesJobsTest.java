/*
 * Drives sign-in, self-registration with approval, the student and tutor homes, and push handling
 * under Robolectric against StubServer. Each test resets StubServer, then prepares Prefs (and for
 * the OTP flows, Hawk and the Android ID) as an earlier screen would leave them. It then builds a
 * screen, types into or clicks its views, and waits with Screens.waitFor for server answers and
 * started activities. Assertions check the next activity's class and extras, the Prefs a screen
 * leaves, and the documents StubServer kept, such as OTP requests, devices and users.
 */
package com.talnenia.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.alvalix.talnenia.R;
import com.github.islamkhsh.CardSliderViewPager;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.pixplicity.easyprefs.library.Prefs;
import com.squareup.picasso.PicassoProvider;
import com.talnenia.connect.admin.views.main.activity.AdminHomePageActivity;
import com.talnenia.connect.firebase.MyFirebaseMessagingService;
import com.talnenia.connect.ui.login.LoginActivity;
import com.talnenia.connect.ui.login.OtpLoginActivity;
import com.talnenia.connect.ui.organisation.SelectOrganisation;
import com.talnenia.connect.views.events.EventDetailsActivity;
import com.talnenia.connect.views.homepage.HomepageActivity;
import com.talnenia.connect.views.selfonboarding.OrgBatchesActivity;
import com.talnenia.connect.views.selfonboarding.RegisterUserDetailsActivity;
import com.talnenia.connect.views.selfonboarding.RegisterUserOtpActivity;
import com.talnenia.connect.zoom.ZoomCallActivity;
import com.talnenia.connect.admin.views.batch.activity.PendingStudentsActivity;
import com.talnenia.stubserver.StubServer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Pair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInAndHomesJobsTest {

    @Before
    public void putTheSeedBack() {
        // Unlike QuizJobsTest nothing is signed in here; each test sets up the stored state its
        // screen expects.
        StubServer.INSTANCE.reset();
        // the provider Picasso's own manifest registers in the merged app
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** What the splash leaves for the sign-in screen: the package's institutes, the welcome already shown. */
    private static void afterTheSplash() {
        // a phone has an Android ID (Robolectric's has none)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a148faa8d76b100a");
        // Marks the welcome as already seen.
        Prefs.putBoolean("NotShownWelcomeActivity", true);
        Prefs.putString("my_organization", "org1");
        // Hawk holds the package's institute ids as a list; askForOtp then waits for the login
        // screen's org id to become "org1".
        Hawk.put("allorgforpackage", new ArrayList<>(Arrays.asList("org1")));
    }

    /**
     * Linear scan of StubServer's request log that compares only the first element of each pair,
     * "METHOD /path"; the second element is ignored.
     */
    private static boolean sent(String request) {
        for (Pair<String, String> r : StubServer.INSTANCE.getRequests()) {
            if (r.getFirst().equals(request)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the app's custom toast layout, so it looks up the text view my_custom_toast rather
     * than a plain toast message; with no toast, or a toast without a view, it gives false.
     */
    private static boolean toastSays(String text) {
        return ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.my_custom_toast)).getText().toString().equals(text);
    }

    /**
     * Opens the OTP sign-in for a phone number and returns once the OTP field is visible. Callers
     * then only set the OTP text: typing the code is what starts verification, since no button is
     * clicked afterwards.
     */
    private static OtpLoginActivity askForOtp(String phone) {
        OtpLoginActivity login = Robolectric.buildActivity(OtpLoginActivity.class).setup().get();
        // The number is entered only after the institute is known, so the OTP request is made for
        // "org1".
        Screens.waitFor("the institute of this package", () -> login.getOrgId().equals("org1"));
        ((EditText) login.findViewById(R.id.phone_number_otp)).setText(phone);
        login.findViewById(R.id.getOtp).performClick();
        Screens.waitFor("the OTP field", () -> login.findViewById(R.id.otp_view).getVisibility() == View.VISIBLE);
        return login;
    }

    /** A student asks for an OTP, types it, is signed in, and the one institute opens the student home;
     *  signing in again on that phone keeps its one device record. */
    @Test
    public void studentSignsInWithOtpAndReachesTheStudentHome() {
        afterTheSplash();
        OtpLoginActivity login = askForOtp("9000000001");
        // After reset the OTP request collection holds only this test's request, so index 0 is it;
        // the registration test below counts two after two requests.
        assertEquals("9000000001", StubServer.INSTANCE.collection("otpRequests").get(0).getAsJsonObject().get("mobile").getAsString());
        ShadowActivity loginShadow = shadowOf(login);
        ((EditText) login.findViewById(R.id.otp_view)).setText("1234");
        // Four digits typed are enough to send the verification; the wait ends when the next
        // activity is started.
        Screens.waitFor("the institution choice", () -> loginShadow.peekNextStartedActivity() != null);
        assertTrue(sent("POST /mkt/v1/pre-check"));
        assertEquals("token-student", Prefs.getString("token", ""));
        assertEquals("stu1", Prefs.getString("user_id", ""));
        assertEquals("Asha Verma", Prefs.getString("userName", ""));
        // The institution choice receives the phone number under "Mno".
        Intent choice = loginShadow.getNextStartedActivity();
        assertEquals(SelectOrganisation.class.getName(), choice.getComponent().getClassName());
        assertEquals("9000000001", choice.getStringExtra("Mno"));

        SelectOrganisation select = Robolectric.buildActivity(SelectOrganisation.class, choice).setup().get();
        ShadowActivity selectShadow = shadowOf(select);
        // With one institute for the package, the choice screen goes on to the student home by
        // itself, without a click.
        Screens.waitFor("the student home", () -> selectShadow.peekNextStartedActivity() != null);
        assertEquals(HomepageActivity.class.getName(), selectShadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("Sample Academy", Prefs.getString("orgname", ""));
        com.google.gson.JsonObject device = null;
        for (com.google.gson.JsonElement kept : StubServer.INSTANCE.collection("devices")) {
            if (kept.getAsJsonObject().has("apiKey")) device = kept.getAsJsonObject();  // the second phone: one is registered already
        }
        assertEquals("a148faa8d76b100a", device.get("apiKey").getAsString());
        assertEquals("stu1", device.get("studentId").getAsString());
        assertTrue(Prefs.getBoolean("QUIZVISIBLITY", false));
        assertTrue(Prefs.getBoolean("DOUBTSVISIBLITY", false));
        assertTrue(Prefs.getBoolean("loggedIn", false));

        // Taken after the first sign-in registered this phone, so an equal count after the second
        // pass shows no duplicate device record was added.
        int kept = StubServer.INSTANCE.collection("devices").size(); // signing in again on the phone now known
        // Reuses the same intent, as signing in again from the same phone would.
        SelectOrganisation again = Robolectric.buildActivity(SelectOrganisation.class, choice).setup().get();
        Screens.waitFor("the student home again", () -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(HomepageActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(kept, StubServer.INSTANCE.collection("devices").size());
    }

    /** The device check: a student whose two phones are already registered with the institute (its limit for
     *  mobiles) is refused on a third at the institution choice, which shows its device-limit panel. */
    @Test
    public void aDevicePastTheInstitutesLimitIsRefused() {
        afterTheSplash();
        // A second mobile record with another key is added to the one the student already has,
        // giving two phones; the third is the Android ID set in afterTheSplash.
        JsonObject second = new JsonObject();
        second.addProperty("studentId", "stu1");
        second.addProperty("orgId", "org1");
        second.addProperty("deviceType", "Mobile");
        second.addProperty("apiKey", "f0a3162e784e6c1a");
        StubServer.INSTANCE.collection("devices").add(second);
        int kept = StubServer.INSTANCE.collection("devices").size();
        OtpLoginActivity login = askForOtp("9000000001");
        ((EditText) login.findViewById(R.id.otp_view)).setText("1234");
        Screens.waitFor("the institution choice", () -> shadowOf(login).peekNextStartedActivity() != null);
        SelectOrganisation select = Robolectric.buildActivity(SelectOrganisation.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Refusal is visible only as the panel: no activity is started and no device record is
        // added.
        Screens.waitFor("the device-limit panel", () -> select.findViewById(R.id.lr_maxDeviceLimit).getVisibility() == View.VISIBLE);
        assertEquals(null, shadowOf(select).peekNextStartedActivity());
        assertEquals(kept, StubServer.INSTANCE.collection("devices").size());
    }

    /** A mistake: a wrong OTP is refused by the server and the screen says so, staying on the sign-in. */
    @Test
    public void wrongOtpIsRefused() {
        afterTheSplash();
        OtpLoginActivity login = askForOtp("9000000001");
        ((EditText) login.findViewById(R.id.otp_view)).setText("9999");
        // The code is refused by the server, and the message arrives as the app's custom toast.
        Screens.waitFor("the refusal", () -> toastSays("Incorrect OTP"));
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
        // An empty default means no token was stored at all.
        assertEquals("", Prefs.getString("token", ""));
    }

    /** By password: the password screen signs the seed student in and opens the institution choice. */
    @Test
    public void studentSignsInWithPassword() {
        afterTheSplash();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etLoginPhone)).setText("9000000001");
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText("asha@123");
        // The password screen needs the click, unlike the OTP screen.
        login.findViewById(R.id.btLogin).performClick();
        Screens.waitFor("the institution choice", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(SelectOrganisation.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("token-student", Prefs.getString("token", ""));
        assertEquals("Asha Verma", Prefs.getString("userName", ""));
    }

    /** An unknown number is sent to registration: it picks a batch of the institute, gives its details, confirms the OTP and is registered;
     *  its sign-in is refused until the institute approves the request in the Pending list of that batch; then the code sent signs it in
     *  and the student home shows the live classes of that batch. */
    @Test
    public void newStudentRegistersInABatchAndSignsInOnceApproved() {
        afterTheSplash();
        OtpLoginActivity login = askForOtp("9000000066");
        ShadowActivity loginShadow = shadowOf(login);
        ((EditText) login.findViewById(R.id.otp_view)).setText("0000");
        Screens.waitFor("the registration", () -> loginShadow.peekNextStartedActivity() != null);
        Intent toBatches = loginShadow.getNextStartedActivity();
        assertEquals(OrgBatchesActivity.class.getName(), toBatches.getComponent().getClassName());

        OrgBatchesActivity batches = Robolectric.buildActivity(OrgBatchesActivity.class, toBatches).setup().get();
        RecyclerView list = batches.findViewById(R.id.rvOrgBatch);
        // Two rows laid out, not just an adapter, because both rows are read next.
        Screens.waitFor("the institute's batches", () -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("Class 10 Science", ((TextView) list.getChildAt(0).findViewById(R.id.tvBatchName)).getText().toString());
        assertEquals("Class 12 Maths", ((TextView) list.getChildAt(1).findViewById(R.id.tvBatchName)).getText().toString());
        list.getChildAt(0).findViewById(R.id.cdBatches).performClick();
        // The batch is saved in Prefs on the click itself, before the details screen starts.
        assertEquals("batch1", Prefs.getString("register_batch", ""));
        Intent toDetails = shadowOf(batches).getNextStartedActivity();
        assertEquals(RegisterUserDetailsActivity.class.getName(), toDetails.getComponent().getClassName());

        RegisterUserDetailsActivity details = Robolectric.buildActivity(RegisterUserDetailsActivity.class, toDetails).setup().get();
        ((EditText) details.findViewById(R.id.etName)).setText("Ishita Pawar");
        ((EditText) details.findViewById(R.id.etMno)).setText("9000000066");
        ((EditText) details.findViewById(R.id.etEmail)).setText("ishita@mail.example");
        ((EditText) details.findViewById(R.id.etCity)).setText("Satara");
        details.findViewById(R.id.btRequestOtp).performClick();
        // Taken without waiting, because the move to the OTP screen happens synchronously in the
        // click.
        Intent toOtp = shadowOf(details).getNextStartedActivity();
        assertEquals(RegisterUserOtpActivity.class.getName(), toOtp.getComponent().getClassName());

        RegisterUserOtpActivity otp = Robolectric.buildActivity(RegisterUserOtpActivity.class, toOtp).setup().get();
        // Two OTP requests: one from askForOtp above and one sent by the registration OTP screen.
        Screens.waitFor("the OTP to be sent", () -> StubServer.INSTANCE.collection("otpRequests").size() == 2);
        ((EditText) otp.findViewById(R.id.otp_view_register)).setText("5678");
        TextView answer = otp.findViewById(R.id.tvResponse);
        // The answer panel becomes visible only after the server replies to the typed code.
        Screens.waitFor("the registration answer", () -> otp.findViewById(R.id.rlResponse).getVisibility() == View.VISIBLE);
        assertEquals("Registration successful. You can sign in once the institute approves.", answer.getText().toString());
        // Finds the registered user by phone; if several matched, the last one would be kept.
        JsonObject kept = null;
        for (JsonElement user : StubServer.INSTANCE.collection("users")) {
            if (user.getAsJsonObject().get("phone").getAsString().equals("9000000066")) {
                kept = user.getAsJsonObject();
            }
        }
        assertEquals("Ishita Pawar", kept.get("name").getAsString());
        assertEquals("org1", kept.get("orgId").getAsString());
        assertEquals("Satara", kept.get("city").getAsString());

        // Same phone and code as the registration, so only the pending approval stops sign-in
        // here.
        OtpLoginActivity early = askForOtp("9000000066"); // not approved yet: refused with the server's word
        ((EditText) early.findViewById(R.id.otp_view)).setText("5678");
        Screens.waitFor("the refusal", () -> toastSays("Your registration is awaiting the institute's approval"));
        assertEquals(null, shadowOf(early).peekNextStartedActivity());

        // the institute's Pending list of that batch shows the request (and the seed's one); the institute approves it
        PendingStudentsActivity pending = Robolectric.buildActivity(PendingStudentsActivity.class,
                new Intent().putExtra("batchID", "batch1")).setup().get();
        // The list view may not exist right away, hence the null check before counting its two
        // rows.
        Screens.waitFor("the requests pending", () -> pending.findViewById(R.id.rvApprovedStudents) != null
                && ((RecyclerView) pending.findViewById(R.id.rvApprovedStudents)).getChildCount() == 2);
        RecyclerView requests = pending.findViewById(R.id.rvApprovedStudents);
        // Both rows are scanned by name, since the order of the seed's request and the new one is
        // not fixed by the test.
        for (int i = 0; i < 2; i++) {
            if (((TextView) requests.getChildAt(i).findViewById(R.id.tvStudentTitle)).getText().toString().equals("Ishita Pawar")) {
                requests.getChildAt(i).findViewById(R.id.ibApprove).performClick();
            }
        }
        // A final copy for the lambda. The test relies on this being the same object StubServer
        // holds, so the approval shows up in it directly.
        JsonObject student = kept;
        Screens.waitFor("the approval", () -> !student.get("isSelfRegistered").getAsBoolean());

        // After approval the same phone and code lead to the institution choice and then the
        // student home.
        OtpLoginActivity again = askForOtp("9000000066");
        ((EditText) again.findViewById(R.id.otp_view)).setText("5678");
        Screens.waitFor("the institution choice", () -> shadowOf(again).peekNextStartedActivity() != null);
        SelectOrganisation select = Robolectric.buildActivity(SelectOrganisation.class, shadowOf(again).getNextStartedActivity()).setup().get();
        Screens.waitFor("the student home", () -> shadowOf(select).peekNextStartedActivity() != null);
        Intent toHome = shadowOf(select).getNextStartedActivity();
        assertEquals(HomepageActivity.class.getName(), toHome.getComponent().getClassName());
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class, toHome).setup().get();
        Screens.waitFor("her name", () -> ((TextView) home.findViewById(R.id.tvStudentNameDrawer)).getText().toString().equals("Ishita Pawar"));
        RecyclerView live = home.findViewById(R.id.rvLiveLectures); // the live classes of her batch not over yet
        // Two live classes of the approved batch are expected, the ones not yet over.
        Screens.waitFor("the live classes", () -> live.getAdapter() != null && live.getAdapter().getItemCount() == 2);
    }

    /** What the sign-in and the institution choice leave for the student home. */
    private static void signedInStudent() {
        // Holds the keys the student home reads. current_batch_id is left empty, and the
        // visibility flags switch quiz, practice and store on and doubts off.
        Prefs.putBoolean("NotShownWelcomeActivity", true);
        Prefs.putBoolean("loggedIn", true);
        Prefs.putString("token", "token-student");
        Prefs.putString("user_id", "stu1");
        Prefs.putString("userName", "Asha Verma");
        Prefs.putString("my_organization", "org1");
        Prefs.putString("orgname", "Sample Academy");
        Prefs.putString("current_batch_id", "");
        Prefs.putInt("user_role", 1);
        Prefs.putBoolean("QUIZVISIBLITY", true);
        Prefs.putBoolean("PRACTICEVISIBLITY", true);
        Prefs.putBoolean("DOUBTSVISIBLITY", false);
        Prefs.putBoolean("storevisiblity", true);
    }

    /** The student home shows the tabs its rights allow, the profile in the drawer, passes the subscription check
     *  and lists the live classes of her batch; "Join Now" opens the meeting with the licence's keys. */
    /** The registration form takes an address whose domain has a hyphen. */
    @Test
    public void registrationTakesAnAddressWithAHyphenatedDomain() {
        // Only name, phone and email are filled. The OTP screen must start straight from the
        // click, so the email check has to accept a hyphen in the domain without any server round
        // trip.
        RegisterUserDetailsActivity details = Robolectric.buildActivity(RegisterUserDetailsActivity.class, new Intent()).setup().get();
        ((EditText) details.findViewById(R.id.etName)).setText("Ishita Pawar");
        ((EditText) details.findViewById(R.id.etMno)).setText("9000000066");
        ((EditText) details.findViewById(R.id.etEmail)).setText("ishita@pune-school.example");
        details.findViewById(R.id.btRequestOtp).performClick();
        assertEquals(RegisterUserOtpActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void studentHomeShowsTabsProfileAndPassesTheSubscriptionCheck() {
        signedInStudent();
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        TextView drawerName = home.findViewById(R.id.tvStudentNameDrawer);
        Screens.waitFor("the profile", () -> drawerName.getText().toString().equals("Asha Verma"));
        // Waiting until the request is merely in the log does not mean its answer was handled.
        Screens.waitFor("the subscription check", () -> sent("POST /orgSubscription/payment/validity"));
        long answered = System.currentTimeMillis() + 1000;
        // A further second of wall-clock time; each waitFor pass also idles the looper 100 ms,
        // which lets the validity answer be processed before the checks below.
        Screens.waitFor("the answer to be handled", () -> System.currentTimeMillis() > answered);
        assertEquals("Dashboard", ((TextView) home.findViewById(R.id.tvOne)).getText().toString());
        // Four pages in the pager match the tabs her rights allow.
        assertEquals(4, ((ViewPager) home.findViewById(R.id.vp)).getAdapter().getCount());
        // No rating dialog is expected after the validity check.
        assertEquals(null, home.getSupportFragmentManager().findFragmentByTag("Rating fragment"));
        RecyclerView live = home.findViewById(R.id.rvLiveLectures); // the live classes of her batch not over yet
        Screens.waitFor("the live classes", () -> live.getAdapter() != null && live.getAdapter().getItemCount() == 2);
        live.getChildAt(0).findViewById(R.id.tvStream).performClick(); // "Join Now": the meeting's keys, decrypted
        Screens.waitFor("the meeting screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(ZoomCallActivity.class.getName(), call.getComponent().getClassName());
        // The keys handed to the meeting screen are compared as exact strings.
        assertEquals("zk-api-7Hq2Lp9X", call.getStringExtra("apikey"));
        assertEquals("zk-secret-R4tW8nB1", call.getStringExtra("secretkey"));
    }

    /** The tutor home shows the tutor and institute, the setup progress and the institute's banners for tutors. */
    @Test
    public void adminHomeShowsTutorProgressAndBanners() {
        Prefs.putBoolean("NotShownWelcomeActivity", true);
        Prefs.putBoolean("loggedIn", true);
        // Marks an admin session; together with role 2 it gives the tutor home its account.
        Prefs.putBoolean("admin_logged_in", true);
        Prefs.putString("token", "token-admin");
        Prefs.putString("user_id", "adm1");
        Prefs.putString("userName", "Ravi Kumar");
        Prefs.putString("my_organization", "org1");
        Prefs.putString("orgname", "Sample Academy");
        Prefs.putInt("user_role", 2);
        AdminHomePageActivity home = Robolectric.buildActivity(AdminHomePageActivity.class).setup().get();
        TextView tutor = home.findViewById(R.id.tvTutorName);
        Screens.waitFor("the profile", () -> tutor.getText().toString().equals("Ravi Kumar"));
        assertEquals("Sample Academy", ((TextView) home.findViewById(R.id.tvInstName)).getText().toString());
        TextView progress = home.findViewById(R.id.tvProgress);
        // The progress text includes the space before the percent sign.
        Screens.waitFor("the setup progress", () -> progress.getText().toString().equals("100 %")); // batches, students and a live class kept
        CardSliderViewPager banners = home.findViewById(R.id.viewPager);
        Screens.waitFor("the banners", () -> banners.getAdapter() != null);
        assertEquals(2, banners.getAdapter().getItemCount());
        // The pending-payments check is sent, yet no payment dialog is expected from it.
        assertTrue(sent("POST /tutorFees/pending/payments"));
        assertEquals(null, home.getSupportFragmentManager().findFragmentByTag("Payment fragment"));
    }

    /** The new device token is kept by the server; an event push for this institute opens the event it names. */
    @Test
    public void eventPushOpensTheEventAndTheTokenIsKept() {
        signedInStudent();
        // create() runs the service's onCreate before the callbacks are called directly.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("fcm-token-abc");
        // Index 0 is taken as the signed-in student; the wait below watches that same object for
        // the token field.
        JsonObject student = StubServer.INSTANCE.collection("users").get(0).getAsJsonObject();
        Screens.waitFor("the token to be kept", () -> student.has("fcmToken"));
        assertEquals("fcm-token-abc", student.get("fcmToken").getAsString());

        Bundle push = new Bundle();
        // The message comes from the institute's topic, and field8 and field9 name the institute
        // and this app's package, so the push matches the signed-in institute and app.
        push.putString("from", "/topics/org1");
        push.putString("title", "Science fair");
        push.putString("message", "Bring your projects on Friday");
        // field7 marks the push as an event, which is what makes the notification open event
        // details.
        push.putString("field7", "event");
        push.putString("field2", "Science fair");
        push.putString("field3", "Projects of classes 9 and 10");
        push.putString("field4", "https://meet.example/fair");
        push.putString("field8", "org1");
        push.putString("field9", service.getPackageName());
        service.onMessageReceived(new RemoteMessage(push));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Bring your projects on Friday", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A PendingIntent can carry a stack of intents; the last one is the screen shown on top,
        // here the event.
        Intent[] opened = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        Intent event = opened[opened.length - 1];
        assertEquals(EventDetailsActivity.class.getName(), event.getComponent().getClassName());
        // The event screen built from that intent shows the title and description the push carried
        // in field2 and field3.
        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class, event).setup().get();
        assertEquals("Science fair", ((TextView) details.findViewById(R.id.tvEventTitle)).getText().toString());
        assertEquals("Projects of classes 9 and 10", ((TextView) details.findViewById(R.id.tvEventDesc)).getText().toString());
    }
}
