/*
 * Robolectric tests that walk an institute admin through Go Live, leads, enquiries, events,
 * feedback, profile, support and device-limit screens against StubServer, checking both the views
 * and the records the stub keeps. Each test signs in as the admin in signInAsAdmin, starts screens
 * with start, taps views, and waits with Screens.waitFor until a list, fragment, toast or finished
 * screen shows that the app's background work is done. The private helpers share one flow: a
 * screen is started, its next Intent is read with next and fed to the following start, and the
 * results are checked in StubServer.INSTANCE collections, usually the newest record through last.
 */
package com.talnenia.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.abdeveloper.library.MultiSelectDialog;
import com.alvalix.talnenia.R;
import com.google.android.material.chip.Chip;
import com.google.gson.JsonObject;
import com.hsalf.smilerating.SmileRating;
import com.pixplicity.easyprefs.library.Prefs;
import com.razorpay.Checkout;
import com.talnenia.connect.admin.views.enquiry.activity.EnquiryAddActivity;
import com.talnenia.connect.admin.views.enquiry.activity.EnquiryDetailsActivity;
import com.talnenia.connect.admin.views.enquiry.activity.EnquiryListActivity;
import com.talnenia.connect.admin.views.events.activity.AdminEventsActivity;
import com.talnenia.connect.admin.views.events.activity.CreateAdminEventActivity;
import com.talnenia.connect.views.events.EventsActivity;
import com.talnenia.connect.views.events.HomeCollection;
import com.talnenia.connect.admin.views.feedback.activity.AdminFeedbackActivity;
import com.talnenia.connect.admin.views.golive.activity.ZoomLectureCreateActivity;
import com.talnenia.connect.views.liveclasses.LiveClassesListActivity;
import com.talnenia.connect.admin.views.golive.activity.ZoomMeetingHistoryActivity;
import com.talnenia.connect.admin.views.golive.activity.ZoomMeetingStudentsListActivity;
import com.talnenia.connect.admin.views.leads.activity.LeadDetailsActivity;
import com.talnenia.connect.admin.views.leads.activity.LeadUpdateActivity;
import com.talnenia.connect.admin.views.leads.activity.LeadsActivity;
import com.talnenia.connect.admin.views.main.activity.DeviceLimitActivity;
import com.talnenia.connect.admin.views.main.activity.ProfileDetailsActivity;
import com.talnenia.connect.admin.views.main.activity.SupportActivity;
import com.talnenia.connect.admin.views.tutorpayment.activity.TutorPaymentActivity;
import com.talnenia.stubserver.StubServer;
import com.wafflecopter.multicontactpicker.ContactResult;
import com.wafflecopter.multicontactpicker.MultiContactPicker;
import com.wafflecopter.multicontactpicker.RxContacts.PhoneNumber;
import java.util.function.Supplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs every test on the JVM through Robolectric, so screens are driven through shadows and the
 * main Looper is idled by hand instead of by a device.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminOtherJobsTest {

    /** Signed in as the institute's admin, with the Prefs SelectOrganisation sets for role 2. */
    @Before
    public void signInAsAdmin() {
        // Role 2 is the admin role here, which the rest of the setup and every test assume; the
        // user id adm1 is what givingFeedback later expects in the posted record.
        Screens.signIn("adm1", "token-admin", 2);
        // Clears the Checkout recorder before each test, so the open count of 1 and the last
        // opened options checked in goingLiveOnZoomAndItsAttendance come only from that test.
        Checkout.reset();
        Prefs.putString("orgname", "Sample Academy");
        // An empty current batch id means no batch is preselected, so batch choices come only from
        // the choose calls below.
        Prefs.putString("current_batch_id", "");
        Prefs.putBoolean("admin_logged_in", true);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create and resume, so the returned screen is visible
        // and has begun any loading it does when it opens.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the given one started, checked to be of the expected class. */
    private static Intent next(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the Intent from the shadow's queue, so calling this twice
        // reads two different launches; if nothing was started, intent is null and getComponent
        // throws before the assertion runs.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Waits until the adapter reports exactly rows items, not at least that many, so a list that
     * is still filling is not read too early.
     */
    private static RecyclerView list(Activity screen, int id, int rows) {
        RecyclerView list = screen.findViewById(id);
        Screens.waitFor("rows of " + screen.getResources().getResourceEntryName(id),
                () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        // RecyclerView creates its child rows only during layout, so without this measure and
        // layout getChildAt would return null; the 1000 by 3000 area is where the rows are laid
        // out, and the indexes used later assume they all fit.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /**
     * Reads a TextView inside a list row or fragment view by id; the cast fails if the id belongs
     * to another kind of view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, plain or the app's CustomToast. */
    private static String toast() {
        // Returns null when no toast has been shown yet, which lets waitFor conditions keep
        // polling instead of failing.
        Toast latest = ShadowToast.getLatestToast();
        if (latest == null) return null;
        // The custom toast holds its text in its own view under my_custom_toast, so that view is
        // read first; a plain toast falls through to ShadowToast's recorded text.
        if (latest.getView() != null && latest.getView().findViewById(R.id.my_custom_toast) != null) {
            return ((TextView) latest.getView().findViewById(R.id.my_custom_toast)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Waits for both the fragment under the tag and its view, because callers go straight on to
     * requireView().findViewById.
     */
    private static <F extends Fragment> F shown(AppCompatActivity screen, String tag) {
        Screens.waitFor("the " + tag, () -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && screen.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        // The cast is unchecked: a wrong type parameter fails only where the caller first uses the
        // fragment as that type.
        @SuppressWarnings("unchecked") F fragment = (F) screen.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment;
    }

    /** Ticks the named rows of a MultiSelectDialog shown under the tag and presses Done. */
    private static void choose(AppCompatActivity screen, String tag, String... names) {
        // A MultiSelectDialog is added before its Dialog exists, so the wait also requires
        // getDialog() to be non-null before the list view is read.
        Screens.waitFor("the " + tag, () -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        MultiSelectDialog chooser = (MultiSelectDialog) screen.getSupportFragmentManager().findFragmentByTag(tag);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) chooser.getDialog();
        ListView rows = dialog.getListView();
        // Matches rows by the item name, not by position, so the call still works if the server
        // returns items in another order.
        for (int i = 0; i < chooser.getItems().size(); i++) {
            if (java.util.Arrays.asList(names).contains(chooser.getItems().get(i).getName())) {
                // Each click toggles a row, so naming a row that is already ticked unticks it;
                // workingTheLeads relies on this to swap one course for another.
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the Done listener's posted work on the main thread, so the screen has the
        // chosen items before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the newest record of a stub collection; an empty collection makes get(-1) throw, so
     * call it only after a wait has shown that a record was added.
     */
    private static JsonObject last(String collection) {
        com.google.gson.JsonArray records = StubServer.INSTANCE.collection(collection);
        return records.get(records.size() - 1).getAsJsonObject();
    }

    /**
     * Go Live lists the licences (the one in use refused), schedules a class on a free one, starts the
     * running class at its decrypted URL; buying a licence opens Razorpay, which stays unpaid; the attendance
     * history of a licence's day leads to the students who attended.
     */
    @Test
    public void goingLiveOnZoomAndItsAttendance() {
        // The screen loads its licences, meetings and batches itself after setup; each step below
        // waits for the piece it reads.
        ZoomLectureCreateActivity live = start(ZoomLectureCreateActivity.class, new Intent());
        Spinner licences = live.findViewById(R.id.spLicense);
        // Two licences are expected: index 0 is marked in use, index 1 is the free one picked
        // below.
        Screens.waitFor("the licences", () -> licences.getAdapter() != null && licences.getAdapter().getCount() == 2);
        assertEquals("live1@sampleacademy.example  (In Use)", licences.getAdapter().getItem(0));
        // When the list first loads, the in-use licence at index 0 is the selection, which is why
        // the refusal toast shows up before the test selects anything.
        Screens.waitFor("the in-use refusal", () -> "License already in use".equals(toast()));
        assertEquals(View.VISIBLE, live.findViewById(R.id.etEmail).getVisibility()); // one free licence
        // Passing false selects without animation; the idle that follows delivers onItemSelected
        // for the free licence.
        licences.setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The batch chooser can only list batches once getBatchList holds them, so the test waits
        // for that before it opens the chooser.
        Screens.waitFor("the batches", () -> live.getBatchList().contains("Class 10 Science"));
        live.findViewById(R.id.clSelectBatch).performClick();
        choose(live, "TAG", "Class 10 Science");
        // Keeps the meeting count from before the tap, so the wait below detects exactly one new
        // meeting rather than any count.
        int kept = StubServer.INSTANCE.collection("zoommeetings").size();
        live.findViewById(R.id.btCreateLecture).performClick();
        Screens.waitFor("the class scheduled", () -> StubServer.INSTANCE.collection("zoommeetings").size() == kept + 1);
        // The new meeting must carry the free licence's email, the chosen batch's id and the
        // organisation, showing that the spinner choice and the MultiSelectDialog choice both
        // reach the request.
        JsonObject scheduled = last("zoommeetings");
        assertEquals("live2@sampleacademy.example", scheduled.get("email").getAsString());
        assertEquals("batch1", scheduled.getAsJsonArray("batches").get(0).getAsString());
        assertEquals("org1", scheduled.get("orgId").getAsString());
        Screens.waitFor("the server's answer", () -> "Live class scheduled".equals(toast()));

        // Three rows are expected after scheduling: the running class at index 0 and the newly
        // scheduled one at index 2.
        RecyclerView lectures = list(live, R.id.rvLecture, 3); // the running class, the one in 2099 and the new one
        assertEquals("live2@sampleacademy.example", text(lectures.getChildAt(2), R.id.tvPaymentType));
        View running = lectures.getChildAt(0);
        assertEquals("live1@sampleacademy.example", text(running, R.id.tvPaymentType));
        running.findViewById(R.id.tvStart).performClick();
        // Start opens the class in a browser, so the check is on the started Intent's data URI,
        // not on another screen of the app.
        Intent browser = shadowOf(live).getNextStartedActivity();
        assertEquals("https://zoom.example/s/81234567890?zak=tok1", browser.getDataString());
        // The same stored meeting object is polled until the app's follow-up request sets its
        // active flag after the start tap.
        JsonObject zm1 = StubServer.INSTANCE.collection("zoommeetings").get(0).getAsJsonObject();
        Screens.waitFor("the licence marked in use", () -> zm1.has("active"));
        assertTrue(zm1.get("active").getAsBoolean());

        live.findViewById(R.id.cdBuyLicense).performClick();
        DialogFragment email = shown(live, "License Purchase");
        ((EditText) email.requireView().findViewById(R.id.etLicenseEmail)).setText("live3@sampleacademy.example");
        email.requireView().findViewById(R.id.btnProceed).performClick();
        // peekNextStartedActivity leaves the Intent queued, so next below can still take it and
        // check its class.
        Screens.waitFor("the payment screen", () -> shadowOf(live).peekNextStartedActivity() != null);
        Intent pay = next(live, TutorPaymentActivity.class);
        assertEquals("license", pay.getStringExtra("type"));
        // Starting the payment screen is enough to open Checkout once, with the order id of the
        // first stored licence purchase.
        TutorPaymentActivity payment = start(TutorPaymentActivity.class, pay);
        assertEquals(1, Checkout.getOpenCount());
        assertEquals(StubServer.INSTANCE.collection("licensepurchases").get(0).getAsJsonObject().get("_id").getAsString(),
                Checkout.getLastOpenedOptions().optString("order_id"));
        // Reporting a payment error moves the screen to its failed card; the licence count staying
        // at 2 shows the cancelled purchase added no licence.
        Checkout.reportPaymentError(0, "Payment cancelled by user");
        assertEquals(View.VISIBLE, payment.findViewById(R.id.cdFailed).getVisibility());
        assertEquals(2, StubServer.INSTANCE.collection("zoomlicenses").size());

        live.findViewById(R.id.rvViewZoomAttendance).performClick();
        // The history screen is started with the exact Intent the Go Live screen launched, so any
        // extras it passes reach the history screen.
        ZoomMeetingHistoryActivity history = start(ZoomMeetingHistoryActivity.class, next(live, ZoomMeetingHistoryActivity.class));
        Spinner emails = history.findViewById(R.id.spZoomLicense);
        Screens.waitFor("the licences", () -> emails.getAdapter() != null && emails.getAdapter().getCount() == 2);
        // Picks the second licence in the history screen's own spinner, then idles so the
        // selection is applied before the search.
        emails.setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) history.findViewById(R.id.etDateRangeMeetingHistory)).setText("2026-12-10");
        history.findViewById(R.id.btSearch).performClick();
        View meeting = list(history, R.id.rvMeetingHistory, 1).getChildAt(0);
        assertEquals("Class 10 Science, Class 12 Maths", text(meeting, R.id.tvBatches));
        meeting.findViewById(R.id.tvShowAttendance).performClick();
        Intent attendance = next(history, ZoomMeetingStudentsListActivity.class);
        assertEquals("zh1", attendance.getStringExtra("zoomMeetingId"));
        // Two students attended that meeting, and row 1 is the second of them.
        RecyclerView students = list(start(ZoomMeetingStudentsListActivity.class, attendance), R.id.rvMeetingStudents, 2);
        assertEquals("Kabir Rao", text(students.getChildAt(1), R.id.tvStudentTitle));

        // Switching the stored token and user id to a student makes the next screen load that
        // student's data; signInAsAdmin restores the admin at the start of the next test.
        Prefs.putString("token", "token-student"); // the class scheduled for Class 10 Science is among Asha's live classes
        Prefs.putString("user_id", "stu1");
        // Three live classes are listed for the student, and the row at index 1 must be the class
        // scheduled above for the student's batch.
        RecyclerView classes = list(start(LiveClassesListActivity.class, new Intent()), R.id.rvLiveClasses, 3);
        assertEquals("Live Lecture", text(classes.getChildAt(1), R.id.tvLname));
    }

    /** The leads, filtered to the potential ones; a lead added by hand and two from the contacts; a lead's details and its update. */
    @Test
    public void workingTheLeads() {
        LeadsActivity leads = start(LeadsActivity.class, new Intent());
        // Waits for all three leads before filtering, so the filter acts on the full list.
        list(leads, R.id.rvLeads, 3);
        leads.findViewById(R.id.btnFilter).performClick();
        DialogFragment filter = shown(leads, "LeadFilterFragment");
        ((Chip) filter.requireView().findViewById(R.id.chipClaimed)).setChecked(false);
        ((Chip) filter.requireView().findViewById(R.id.chipLost)).setChecked(false);
        // With the Claimed and Lost chips unticked, only potential leads should remain, and the
        // list shrinks to one row.
        filter.requireView().findViewById(R.id.btnDone).performClick();
        View potential = list(leads, R.id.rvLeads, 1).getChildAt(0);
        assertEquals("Kiran Patil", text(potential, R.id.tvStudentTitle));
        assertEquals("Potential Lead", text(potential, R.id.tvViewCount));

        leads.findViewById(R.id.mcvAddLead).performClick();
        DialogFragment add = shown(leads, "AddLeadContainerFragment");
        // The container fragment shows its first page after its own view exists, so the wait looks
        // for a view on that page, not just the fragment.
        Screens.waitFor("the first page", () -> add.getView().findViewById(R.id.mcvAddSingleLead) != null);
        add.requireView().findViewById(R.id.mcvAddSingleLead).performClick();
        // Tapping the single-lead card swaps in the form, which may not exist yet when the click
        // returns.
        Screens.waitFor("the form", () -> add.getView().findViewById(R.id.etName) != null);
        ((EditText) add.requireView().findViewById(R.id.etName)).setText("Pooja Nair");
        ((EditText) add.requireView().findViewById(R.id.etPhone)).setText("9000000024");
        add.requireView().findViewById(R.id.btnAddLead).performClick();
        // The list reaching four rows shows the new lead was saved and the list reloaded.
        list(leads, R.id.rvLeads, 4);
        JsonObject added = last("leads");
        assertEquals("Pooja Nair", added.get("name").getAsString());
        // The stored leadType has no space, unlike the label shown in the list, so the display
        // text is mapped from this value.
        assertEquals("PotentialLead", added.get("leadType").getAsString());
        assertEquals("org1", added.get("orgId").getAsString());

        // READ_CONTACTS is granted first, so tapping the contacts card is expected to start the
        // picker for a result.
        shadowOf(leads.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        leads.findViewById(R.id.mcvAddLead).performClick();
        DialogFragment again = shown(leads, "AddLeadContainerFragment");
        Screens.waitFor("the first page", () -> again.getView().findViewById(R.id.mcvAddFromContacts) != null);
        again.requireView().findViewById(R.id.mcvAddFromContacts).performClick();
        Intent picker = shadowOf(leads).getNextStartedActivityForResult().intent;
        // The picker result is faked with two contacts whose numbers are written in different
        // formats, to check how the app normalises them.
        shadowOf(leads).receiveResult(picker, Activity.RESULT_OK, MultiContactPicker.resultIntent(java.util.Arrays.asList(
                new ContactResult("c1", "Farhan Shaikh", java.util.Arrays.asList(new PhoneNumber("mobile", "+919000000025")), null),
                new ContactResult("c2", "Divya Iyer", java.util.Arrays.asList(new PhoneNumber("mobile", "(900) 000-0026")), null))));
        // Returning from the picker opens a third fragment showing how many contacts came back.
        DialogFragment many = shown(leads, "AddMultipleLeadsFragment");
        assertEquals("Selected 2 contacts", text(many.requireView(), R.id.tvSelectedContacts));
        many.requireView().findViewById(R.id.btnAddLead).performClick();
        // Six records means the three seeded leads, the hand-added one and the two contacts.
        Screens.waitFor("the contacts added", () -> StubServer.INSTANCE.collection("leads").size() == 6);
        // Skipping four records leaves the two contact leads; sorting makes the check independent
        // of their order. Both numbers come back as bare 10-digit strings, so a leading plus sign,
        // a country prefix, brackets, spaces and dashes are all stripped.
        assertEquals("[9000000025, 9000000026]", java.util.stream.StreamSupport.stream(StubServer.INSTANCE.collection("leads")
                .spliterator(), false).skip(4).map(l -> l.getAsJsonObject().get("contact").getAsString())
                .sorted().collect(java.util.stream.Collectors.toList()).toString());
        assertEquals("Potential Lead", text(list(leads, R.id.rvLeads, 6).getChildAt(5), R.id.tvViewCount));

        // The details button of row 0 opens the first lead, the one the filter showed earlier.
        list(leads, R.id.rvLeads, 6).getChildAt(0).findViewById(R.id.btnViewStudent).performClick();
        LeadDetailsActivity details = start(LeadDetailsActivity.class, next(leads, LeadDetailsActivity.class));
        assertEquals("Kiran Patil", ((TextView) details.findViewById(R.id.tvLeadName)).getText().toString());
        TextView courses = details.findViewById(R.id.tvLeadCourses);
        Screens.waitFor("the lead's course", () -> "Science Foundation".equals(courses.getText().toString()));
        details.findViewById(R.id.ivEdit).performClick();
        // The edit icon starts the update screen for a result, so the Intent is read from the
        // for-result queue, not with next.
        LeadUpdateActivity update = start(LeadUpdateActivity.class, shadowOf(details).getNextStartedActivityForResult().intent);
        ((AutoCompleteTextView) update.findViewById(R.id.actvType)).setText("Claimed Lead", false);
        // The update screen asks for linked courses twice, and the chooser is opened only after
        // both answers have arrived.
        Screens.waitFor("the courses", () -> StubServer.INSTANCE.getRequests().stream()
                .filter(r -> r.getFirst().endsWith("/courses/linked")).count() == 2);
        // Moves the main Looper clock forward 300 ms, so tasks posted with a delay up to that
        // length run before the chooser opens.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        update.findViewById(R.id.clSelectCourse).performClick();
        choose(update, "LeadUpdateActivityTAG", "Science Foundation");
        update.findViewById(R.id.clSelectCourse).performClick(); // second thoughts: Maths Advanced instead
        // Passing both names toggles both rows: the course ticked a moment ago is unticked and the
        // other is ticked, which leaves only course2 in the stored lead.
        choose(update, "LeadUpdateActivityTAG", "Science Foundation", "Maths Advanced");
        update.findViewById(R.id.btnUpdateLead).performClick();
        // The update screen finishing is the sign that the server accepted the change.
        Screens.waitFor("the update", update::isFinishing);
        JsonObject lead = StubServer.INSTANCE.collection("leads").get(0).getAsJsonObject();
        assertEquals("ClaimedLead", lead.get("leadType").getAsString());
        assertEquals("[\"course2\"]", lead.getAsJsonArray("course").toString());
        assertEquals("Lead updated", toast());
    }

    /** The enquiries; an SMS to one; its details, deleted; a new enquiry recorded from the Add button. */
    @Test
    public void handlingEnquiries() {
        EnquiryListActivity enquiries = start(EnquiryListActivity.class, new Intent());
        // Two enquiries are seeded, and the first row is the one messaged, viewed and deleted
        // below.
        View first = list(enquiries, R.id.rvEnquiry, 2).getChildAt(0);
        assertEquals("Sneha Kulkarni", text(first, R.id.tvStudentName));
        first.findViewById(R.id.btnSendMessage).performClick();
        DialogFragment sms = shown(enquiries, "Enquiry SMS");
        ((EditText) sms.requireView().findViewById(R.id.etMessage)).setText("Our counsellor will call you today.");
        // The dialog's send button shares the row button's id but is found in the dialog's own
        // view, so the right one is tapped.
        sms.requireView().findViewById(R.id.btnSendMessage).performClick();
        Screens.waitFor("the SMS sent", () -> "Message sent".equals(toast()));
        // The message record holds the enquiry's phone in its mobiles array, so the SMS goes to
        // that enquiry's number.
        assertEquals("9000000031", last("messages").getAsJsonArray("mobiles").get(0).getAsString());

        first.findViewById(R.id.btnViewEnquiry).performClick();
        EnquiryDetailsActivity details = start(EnquiryDetailsActivity.class, next(enquiries, EnquiryDetailsActivity.class));
        assertEquals("Science Foundation", ((TextView) details.findViewById(R.id.tvCourse)).getText().toString());
        assertEquals("Anil Kulkarni", ((TextView) details.findViewById(R.id.tvParentsName)).getText().toString());
        details.findViewById(R.id.imgDelete).performClick();
        // Delete closes the details screen; the collection dropping from two to one confirms the
        // server removed the record.
        Screens.waitFor("the enquiry deleted", details::isFinishing);
        assertEquals(1, StubServer.INSTANCE.collection("enquiries").size());

        enquiries.findViewById(R.id.mcvAddEnquiry).performClick();
        EnquiryAddActivity add = start(EnquiryAddActivity.class, next(enquiries, EnquiryAddActivity.class));
        // The phone has 10 digits, the length the form accepts.
        fillEnquiry(add, "9000000034");
        add.findViewById(R.id.btnSaveEnquiry).performClick();
        Screens.waitFor("the enquiry kept", add::isFinishing);
        JsonObject kept = last("enquiries");
        // Name and course are stored under details, with the course as an object carrying its id,
        // while orgId sits at the record's top level.
        assertEquals("Nikhil Rane", kept.getAsJsonObject("details").get("name").getAsString());
        assertEquals("course2", kept.getAsJsonObject("details").getAsJsonObject("course").get("_id").getAsString());
        assertEquals("org1", kept.get("orgId").getAsString());
        // A freshly started list shows two rows, the enquiry left after the delete and the new one
        // at index 1.
        assertEquals("Nikhil Rane", text(list(start(EnquiryListActivity.class, new Intent()), R.id.rvEnquiry, 2).getChildAt(1), R.id.tvStudentName));
    }

    /** A mistake the form checks: a 9-digit phone number is refused and nothing is sent. */
    @Test
    public void anEnquiryWithAShortPhoneNumberIsRefused() {
        EnquiryAddActivity add = start(EnquiryAddActivity.class, new Intent());
        // Nine digits, one short of what the form accepts.
        fillEnquiry(add, "900000003");
        add.findViewById(R.id.btnSaveEnquiry).performClick();
        // Idling runs any work the save tap posted, so the field error and the unchanged count are
        // checked only after it has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enter a 10 digit mobile number",
                ((EditText) add.findViewById(R.id.etEnquiryPhone)).getError().toString());
        // Only the phone field is flagged; the name field stays without an error.
        assertNull(((EditText) add.findViewById(R.id.etEnquiryName)).getError());
        // The collection still holds two records, so the refused form posted nothing.
        assertEquals(2, StubServer.INSTANCE.collection("enquiries").size());
        assertFalse(add.isFinishing());
    }

    /**
     * Fills every field the enquiry form reads, with the phone supplied by the caller so one
     * helper serves both the accepted and the refused case.
     */
    private static void fillEnquiry(EnquiryAddActivity add, String phone) {
        AutoCompleteTextView course = add.findViewById(R.id.actvEnquiryCourse);
        // Waits for both courses to load, because the chosen course is looked up from the loaded
        // list when the form is saved.
        Screens.waitFor("the courses", () -> course.getAdapter() != null && course.getAdapter().getCount() == 2);
        // Passing false sets the text without filtering, so no dropdown opens over the form.
        course.setText("Maths Advanced", false);
        ((EditText) add.findViewById(R.id.etEnquiryName)).setText("Nikhil Rane");
        ((EditText) add.findViewById(R.id.etEnquiryPhone)).setText(phone);
        ((EditText) add.findViewById(R.id.etEnquiryText)).setText("Timings of the Class 12 Maths batch");
    }

    /** The institute's events; one opened, kept open through a turn of the screen, and deleted; a new event created for a batch shows in the student's calendar. */
    @Test
    public void managingEvents() {
        // The controller is kept rather than only the screen, because the recreate below needs it.
        ActivityController<AdminEventsActivity> shownEvents = Robolectric.buildActivity(AdminEventsActivity.class, new Intent()).setup();
        list(shownEvents.get(), R.id.rvEvent, 5).getChildAt(0).findViewById(R.id.rlEvent).performClick();
        shown(shownEvents.get(), "Payment fragment");
        // recreate destroys and rebuilds the screen as on rotation; the fragment manager restores
        // the open dialog under the same tag, which the next line waits for.
        AdminEventsActivity events = shownEvents.recreate().get(); // turned with the event open: it comes back
        DialogFragment detail = shown(events, "Payment fragment");
        assertEquals("Parent-teacher meeting", text(detail.requireView(), R.id.tvEventName));
        assertEquals("https://meet.example/ptm-faculty", text(detail.requireView(), R.id.tvFacultyJoinUrl));
        // Deleting from the dialog reloads the list, which drops to four rows with a new event at
        // the top.
        detail.requireView().findViewById(R.id.tvEventDelete).performClick();
        assertEquals("Science exhibition", text(list(events, R.id.rvEvent, 4).getChildAt(0), R.id.tvEvent));
        assertEquals(4, StubServer.INSTANCE.collection("events").size());

        events.findViewById(R.id.cdCreateEvent).performClick();
        CreateAdminEventActivity create = start(CreateAdminEventActivity.class, next(events, CreateAdminEventActivity.class));
        ((EditText) create.findViewById(R.id.etEventName)).setText("Annual day");
        ((EditText) create.findViewById(R.id.etEventDesc)).setText("Cultural programme and prize distribution");
        // Each date field opens a date picker and then a time picker; idling after each OK lets
        // the next dialog appear before getLatestDialog reads it.
        for (int id : new int[] {R.id.tvEventStart, R.id.tvEventEnd}) {
            create.findViewById(id).performClick();
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // As on the Go Live screen, the batch chooser needs getBatchList filled before it is
        // opened.
        Screens.waitFor("the batches", () -> create.getBatchList().contains("Class 12 Maths"));
        create.findViewById(R.id.clSelectEventBatch).performClick();
        choose(create, "HomeWorkCreate", "Class 12 Maths");
        create.findViewById(R.id.tvCreateEvent).performClick();
        Screens.waitFor("the event created", create::isFinishing);
        JsonObject made = last("events");
        assertEquals("Annual day", made.get("title").getAsString());
        assertEquals("batch2", made.getAsJsonArray("batches").get(0).getAsString());
        // The stored start is the screen's own start string with ".000Z" appended, so the screen's
        // value is seconds-precision UTC without a zone suffix.
        assertEquals(create.getStart() + ".000Z", made.get("scheduleStart").getAsString());
        assertEquals("Event created", ShadowToast.getTextOfLatestToast());
        // A newly started list shows five events again, with the new one last at index 4.
        assertEquals("Annual day", text(list(start(AdminEventsActivity.class, new Intent()), R.id.rvEvent, 5).getChildAt(4), R.id.tvEvent));

        Prefs.putString("token", "token-student");
        // date_collection_arr is a static list that lives on across screens and tests, so it is
        // cleared before the student's calendar fills it.
        HomeCollection.date_collection_arr.clear();
        start(EventsActivity.class, new Intent());
        Screens.waitFor("the student's calendar", () -> HomeCollection.date_collection_arr.stream().anyMatch(day -> "Annual day".equals(day.subject)));
    }

    /** The admin's feedback, page by page from the start page to the end page, is posted. */
    @Test
    public void givingFeedback() {
        AdminFeedbackActivity feedback = start(AdminFeedbackActivity.class, new Intent());
        // Pages are found by position, so each step waits for that page to become current before
        // its view is used.
        page(feedback, 0).findViewById(R.id.btnStartFeedback).performClick();
        ((SmileRating) page(feedback, 1).findViewById(R.id.smileyFeedback)).setSelectedSmile(SmileRating.GREAT);
        page(feedback, 1).findViewById(R.id.btnNextQuestion).performClick();
        ((SmileRating) page(feedback, 2).findViewById(R.id.smileyFeedback)).setSelectedSmile(SmileRating.GOOD);
        page(feedback, 2).findViewById(R.id.btnNextQuestion).performClick();
        // Moving on from page 3 with nothing ticked is refused with a toast, and the page stays
        // current.
        page(feedback, 3).findViewById(R.id.btnNextQuestion).performClick();
        assertEquals("Please select one or more options", ShadowToast.getTextOfLatestToast());
        ((android.widget.CompoundButton) page(feedback, 3).findViewById(R.id.mcb1)).setChecked(true);
        page(feedback, 3).findViewById(R.id.btnNextQuestion).performClick();
        ((RadioGroup) page(feedback, 4).findViewById(R.id.radioGroupFour)).check(R.id.mcb2);
        page(feedback, 4).findViewById(R.id.btnNextQuestion).performClick();
        // Pages 5 to 8 take a smile rating, except page 7, which is a radio group.
        for (int i = 5; i <= 8; i++) {
            if (i == 7) {
                ((RadioGroup) page(feedback, 7).findViewById(R.id.radioGroupSeven)).check(R.id.mcb4);
            } else {
                ((SmileRating) page(feedback, i).findViewById(R.id.smileyFeedback)).setSelectedSmile(SmileRating.GOOD);
            }
            page(feedback, i).findViewById(R.id.btnNextQuestion).performClick();
        }
        ((EditText) page(feedback, 9).findViewById(R.id.etComments)).setText("Helpful live classes");
        page(feedback, 9).findViewById(R.id.btnFinish).performClick();
        // Page 10 holds the submit button; the screen finishing marks the post as done.
        page(feedback, 10).findViewById(R.id.btnSubmitFeedback).performClick();
        Screens.waitFor("the feedback posted", feedback::isFinishing);
        JsonObject posted = last("adminfeedback");
        // Page 1's GREAT smile arrives as recommend 5, and the radio choices on pages 4 and 7 are
        // stored as their labels.
        assertEquals(5, posted.get("recommend").getAsInt());
        assertEquals("Somewhat satisfied", posted.get("satisfaction").getAsString());
        assertEquals("Above Average", posted.get("valueForMoney").getAsString());
        assertEquals("Helpful live classes", posted.get("comment").getAsString());
        assertEquals("adm1", posted.get("userId").getAsString());
    }

    /** The view of the feedback pager's page, once it is the current page. */
    private static View page(AppCompatActivity screen, int position) {
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" followed by its item id,
        // which defaults to the position.
        Supplier<Fragment> page = () -> screen.getSupportFragmentManager().findFragmentByTag("f" + position);
        // Only the current page of a ViewPager2 is resumed, so waiting for isResumed waits until
        // that page is shown.
        Screens.waitFor("feedback page " + position, () -> page.get() != null && page.get().isResumed());
        return page.get().requireView();
    }

    /** The profile's coaching and personal info, the support manager's contacts, and the device limit set. */
    @Test
    public void profileSupportAndDeviceLimit() {
        // The completion status is set before the profile screen starts, because the screen reads
        // it when it is created.
        Prefs.putInt("Profile_completion_status", 1);
        ProfileDetailsActivity profile = start(ProfileDetailsActivity.class, new Intent());
        // The profile pager uses the same "f" tag scheme, so the feedback helper serves its pages
        // too.
        TextView institute = page(profile, 0).findViewById(R.id.tvCoachingName);
        Screens.waitFor("the institute", () -> "Sample Academy".equals(institute.getText().toString()));
        ((androidx.viewpager2.widget.ViewPager2) profile.findViewById(R.id.profileViewPager)).setCurrentItem(1);
        TextView email = page(profile, 1).findViewById(R.id.tvEmail);
        Screens.waitFor("the admin's profile", () -> "ravi@mail.example".equals(email.getText().toString()));

        SupportActivity support = start(SupportActivity.class, new Intent());
        TextView name = support.findViewById(R.id.tvName);
        Screens.waitFor("the manager", () -> "Hi, I am Neha Sharma".equals(name.getText().toString()));
        support.findViewById(R.id.imgCall).performClick();
        // The call icon starts a dialler Intent with a tel: URI holding the support number.
        assertEquals("tel:9000000050", shadowOf(support).getNextStartedActivity().getDataString());
        support.findViewById(R.id.imgWhatsapp).performClick();
        // Robolectric's package manager has no WhatsApp installed, so the app shows its
        // not-installed toast instead of launching an Intent.
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());

        DeviceLimitActivity limit = start(DeviceLimitActivity.class, new Intent());
        TextView mobile = limit.findViewById(R.id.tvMobCount);
        // The screen starts with 2 mobile and 1 web device; one increment of the mobile count
        // takes it to 3.
        Screens.waitFor("the limits", () -> "2".equals(mobile.getText().toString()));
        assertEquals("1", ((TextView) limit.findViewById(R.id.tvWebCount)).getText().toString());
        limit.findViewById(R.id.tvMobInc).performClick();
        limit.findViewById(R.id.tvUpdateLimit).performClick();
        Screens.waitFor("the new limit", () -> "Device limit updated".equals(toast()));
        // The organisation record keeps the limits under deviceAllowed; only the mobile count
        // changed, and the web count stays at 1.
        JsonObject allowed = StubServer.INSTANCE.collection("organisations").get(0).getAsJsonObject().getAsJsonObject("deviceAllowed");
        assertEquals(3, allowed.get("mobile").getAsInt());
        assertEquals(1, allowed.get("web").getAsInt());
    }
}
