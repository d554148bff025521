/*
 * Robolectric tests that drive the student-side screens against an in-process stub server. Each
 * test builds an activity, waits for its server-backed list or text to fill, then checks the views
 * and the records the stub server kept. The @Before method signs in a student and stores a batch
 * id and display name in Prefs before every test, so the screens read those values. All tests
 * share the StubServer.INSTANCE singleton, so several of them compare collection sizes taken
 * before and after an action instead of relying on absolute counts.
 */
package com.talnenia.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alvalix.talnenia.R;
import com.google.gson.JsonObject;
import com.pixplicity.easyprefs.library.Prefs;
import com.talnenia.connect.ui.parent.profile.EditProfileActivity;
import com.talnenia.connect.views.chat.ChatPeopleListActivity;
import com.talnenia.connect.views.leave.LeaveRequestActivity;
import com.talnenia.connect.admin.views.attendance.activity.AttendanceMarkActivity;
import com.talnenia.connect.admin.views.attendance.adapter.AttendanceStoreAdapter;
import com.talnenia.connect.admin.views.attendance.adapter.AttendanceUpdateAdapter;
import com.talnenia.connect.views.attendance.AttendanceMainActivity;
import com.talnenia.connect.ui.parent.profile.attendance.AttendanceActivity;
import com.talnenia.connect.views.leave.MyLeaveRequestActivity;
import com.talnenia.connect.ProfileActivity;
import com.talnenia.connect.views.complain.ComplainActivity;
import com.talnenia.connect.views.profile.MyInstituteActivity;
import org.robolectric.Shadows;
import com.talnenia.connect.views.follow.FindFollowers;
import com.talnenia.connect.views.follow.MyPendingRequestActivity;
import com.talnenia.connect.views.notification.NotificationsListActivity;
import com.talnenia.stubserver.StubServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StudentScreensJobsTest {

    @Before
    public void signInStudent() {
        // Runs before every test, so each screen starts signed in as stu1 with the student token.
        // The stored name is what the chat-list test expects to be left out and what the profile
        // test waits for.
        Screens.signIn("stu1", "token-student", 1);
        Prefs.putString("current_batch_id", "batch1");
        Prefs.putString("userName", "Asha Verma");
    }

    /** The texts of the view with this id in every bound row of the list. */
    private static List<String> rowTexts(RecyclerView list, int id) {
        // Without a measure and layout pass the RecyclerView attaches no children, so the loop
        // below would see none. The very tall bounds let all rows of a short list be bound at
        // once.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row whose layout lacks this id makes findViewById return null, and the getText
            // call then throws NullPointerException instead of skipping the row.
            TextView t = list.getChildAt(i).findViewById(id);
            texts.add(t.getText().toString());
        }
        return texts;
    }

    /** The chat list shows the institute's people from the server, leaving out the signed-in student. */
    @Test
    public void chatListShowsThePeopleOfTheInstituteButNotMe() {
        ChatPeopleListActivity chat = Robolectric.buildActivity(ChatPeopleListActivity.class, new Intent()).setup().get();
        RecyclerView list = chat.findViewById(R.id.rvChatPeopleList);
        // The adapter is set only once the server's answer is handled, so a non-null adapter marks
        // the list as loaded before its rows are read.
        Screens.waitFor("the people of org1", () -> list.getAdapter() != null);
        List<String> names = rowTexts(list, R.id.tvChatUserName);
        assertTrue(names.toString(), names.contains("Meera Shah"));
        assertTrue(names.toString(), names.contains("Ravi Kumar"));
        // The signed-in student's own name, stored in the @Before method, must be filtered out of
        // the people list.
        assertTrue(names.toString(), !names.contains("Asha Verma"));
    }

    /** A search of fewer than 3 letters asks nothing; a full name finds the student, and Follow keeps a request. */
    @Test
    public void searchingAndFollowingSomeoneKeepsTheRequest() {
        FindFollowers find = Robolectric.buildActivity(FindFollowers.class, new Intent()).setup().get();
        EditText search = find.findViewById(R.id.etSearchFriends);
        RecyclerView list = find.findViewById(R.id.rvFriendsList);
        // The request count is recorded before searching, so the test can show that a two-letter
        // query sends nothing to the server.
        int asked = StubServer.INSTANCE.getRequests().size();
        search.setText("Me");
        find.findViewById(R.id.tvSearch).performClick();
        // The condition is already true, so this call serves only for whatever settling the helper
        // does before the count is compared.
        Screens.waitFor("nothing", () -> true);
        assertEquals(asked, StubServer.INSTANCE.getRequests().size());
        // No result was handed to the list, so its adapter is still unset.
        assertEquals(null, list.getAdapter());

        search.setText("Meera Shah");
        find.findViewById(R.id.tvSearch).performClick();
        Screens.waitFor("the search results", () -> list.getAdapter() != null);
        // A full-name search must match exactly one person in the stub data.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Meera Shah", rowTexts(list, R.id.componentName).get(0));
        TextView follow = list.getChildAt(0).findViewById(R.id.tvFollow);
        assertEquals("Follow", follow.getText().toString());
        // The size before the click is also the index the new follow record takes. For example,
        // with 3 follows kept, the new one is read at index 3 and the wait below expects a size of
        // 4.
        int follows = StubServer.INSTANCE.collection("follows").size();
        follow.performClick();
        Screens.waitFor("the follow request", () -> StubServer.INSTANCE.collection("follows").size() == follows + 1);
        JsonObject kept = StubServer.INSTANCE.collection("follows").get(follows).getAsJsonObject();
        // The target is stu2, so the searched name belongs to user stu2 in the stub data, and the
        // request is scoped to the signed-in institute.
        assertEquals("stu2", kept.get("to").getAsString());
        assertEquals("org1", kept.get("orgId").getAsString());
        // The button changes to Requested once the follow has been sent.
        assertEquals("Requested", follow.getText().toString());

        search.setText("shah");
        find.findViewById(R.id.tvSearch).performClick();
        // Since asked was taken, the full-name search and the follow each added a request, giving
        // asked + 2. Only a third request, the new search, makes the size exceed asked + 2.
        Screens.waitFor("the search again", () -> StubServer.INSTANCE.getRequests().size() > asked + 2);
        // A lowercase partial query must still find the same single person.
        Screens.waitFor("the answer", () -> list.getChildCount() == 1);
        // The row is freshly bound from the new search, so Requested here shows the pending follow
        // comes back with the results and is not only the old button's text.
        assertEquals("Requested", ((TextView) list.getChildAt(0).findViewById(R.id.tvFollow)).getText().toString());
    }

    /** The notifications screen lists the student's notifications of the institute. */
    @Test
    public void notificationsListShowsMyNotifications() {
        NotificationsListActivity screen = Robolectric.buildActivity(NotificationsListActivity.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvNotifications);
        Screens.waitFor("the notifications", () -> list.getAdapter() != null);
        // The stub data holds exactly two notifications for this student, and the rows keep the
        // server's order.
        assertEquals(2, list.getAdapter().getItemCount());
        List<String> titles = rowTexts(list, R.id.tvTitle);
        assertEquals("Fee reminder", titles.get(0));
        // Index 1 is the second row, which is checked by its description rather than its title.
        assertEquals("A Physics quiz is live now", rowTexts(list, R.id.tvDesc).get(1));
    }

    /** The profile screen shows the student's name and her counts, worked out from her follows, doubts,
     *  practice and batches; a follow request she accepts adds a follower. */
    @Test
    public void profileShowsMyCounts() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent()).setup().get();
        TextView name = profile.findViewById(R.id.tvName);
        Screens.waitFor("the profile", () -> "Asha Verma".equals(name.getText().toString()));
        // These counts come from the stub server's follows, doubts, practice and batch records for
        // stu1. Followers starts at 1 so the accepted request below can raise it to 2.
        assertEquals("1", ((TextView) profile.findViewById(R.id.tvFollowersCount)).getText().toString());
        assertEquals("1", ((TextView) profile.findViewById(R.id.tvFollowingCount)).getText().toString());
        assertEquals("2", ((TextView) profile.findViewById(R.id.tvDoubtsAsked)).getText().toString());
        assertEquals("0", ((TextView) profile.findViewById(R.id.tvPracticeQuestions)).getText().toString());
        assertEquals("1", ((TextView) profile.findViewById(R.id.tvCourseCount)).getText().toString());

        MyPendingRequestActivity requests = Robolectric.buildActivity(MyPendingRequestActivity.class, new Intent()).setup().get();
        RecyclerView pending = requests.findViewById(R.id.rvPendingList);
        Screens.waitFor("Kabir's request", () -> pending.getAdapter() != null && pending.getAdapter().getItemCount() == 1);
        // This is the same forced layout as in rowTexts, because the Follow button can only be
        // clicked on a bound row.
        pending.measure(0, 0);
        pending.layout(0, 0, 1080, 20000);
        pending.getChildAt(0).findViewById(R.id.tvFollow).performClick();
        // Accepting the request removes it from the pending list, which then has no items.
        Screens.waitFor("the request accepted", () -> pending.getAdapter().getItemCount() == 0);
        // A new profile activity is built so the counts are fetched again after the accept. The
        // wait then expects the follower count to go from 1 to 2.
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class, new Intent()).setup().get();
        TextView followers = again.findViewById(R.id.tvFollowersCount);
        Screens.waitFor("two followers", () -> "2".equals(followers.getText().toString()));

        // Record 0 of users is the signed-in student's, as the name check at the end confirms.
        JsonObject me = StubServer.INSTANCE.collection("users").get(0).getAsJsonObject();
        // userImage is set from the stored avatar before the edit screen is built, so the screen
        // starts with it in Prefs.
        Prefs.putString("userImage", me.getAsJsonObject("extras").get("avatar").getAsString());
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, new Intent()).setup().get();
        ((EditText) edit.findViewById(R.id.cityEditText)).setText("Nashik");
        // Only the city field is changed before saving.
        edit.findViewById(R.id.btSaveChanges).performClick();
        Screens.waitFor("the saved profile", () -> "Nashik".equals(me.getAsJsonObject("extras").get("city").getAsString()));
        // Saving the city must leave the stored name untouched.
        assertEquals("Asha Verma", me.get("name").getAsString());
    }

    /** The day an admin marks the student absent shows in her attendance: its count and the day itself. */
    @Test
    public void anAbsenceTheAdminMarksShowsInMyAttendance() {
        // Marking attendance is an admin action, so the token is switched to the admin's before
        // the sheet is opened and back to the student's afterwards.
        Prefs.putString("token", "token-admin");
        Intent mark = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AttendanceMarkActivity.class)
                .putExtra("batchID", "batch1").putExtra("batch_name", "Class 10 Science");
        AttendanceMarkActivity sheet = Robolectric.buildActivity(AttendanceMarkActivity.class, mark).setup().get();
        RecyclerView students = sheet.findViewById(R.id.rvStudentsList);
        // The sheet shows an AttendanceStoreAdapter before marking and an AttendanceUpdateAdapter
        // once the marks are stored, so the change of adapter type signals that the save finished.
        Screens.waitFor("the students", () -> students.getAdapter() instanceof AttendanceStoreAdapter);
        sheet.findViewById(R.id.btnMarkAttendance).performClick();
        Screens.waitFor("the marked sheet", () -> students.getAdapter() instanceof AttendanceUpdateAdapter);

        Prefs.putString("token", "token-student");
        AttendanceMainActivity batches = Robolectric.buildActivity(AttendanceMainActivity.class).setup().get();
        RecyclerView rows = batches.findViewById(R.id.rvAttendanceBatch);
        Screens.waitFor("my batches", () -> rows.getAdapter() != null && rows.getChildCount() > 0);
        // The student has exactly one batch row, with its attended and total counts as shown.
        assertEquals(java.util.Arrays.asList("Attended - 3"), rowTexts(rows, R.id.tvAttended));
        assertEquals(java.util.Arrays.asList("Total - 5"), rowTexts(rows, R.id.tvTotal));
        rows.getChildAt(0).findViewById(R.id.batchattendancelayout).performClick();
        // The intent that the row click started is reused, so the days screen gets the same extras
        // the app passed to it.
        AttendanceActivity days = Robolectric.buildActivity(AttendanceActivity.class, Shadows.shadowOf(batches).getNextStartedActivity()).setup().get();
        ((TextView) days.findViewById(R.id.start_date_text)).setText("2026-12-04");
        ((TextView) days.findViewById(R.id.end_date_text)).setText(sheet.getAttendanceDate());
        days.findViewById(R.id.getAttendance).performClick();
        RecyclerView list = days.findViewById(R.id.my_attendance_recycler);
        Screens.waitFor("my days", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Two days come back in this order; the second, Absent, is the day the admin's sheet
        // marked.
        assertEquals(java.util.Arrays.asList("Present", "Absent"), rowTexts(list, R.id.attendance_status_text));
    }

    /** A leave request sent from Request Leave is listed in My requests. */
    @Test
    public void leaveRequestIsListedInMyRequests() {
        LeaveRequestActivity screen = Robolectric.buildActivity(LeaveRequestActivity.class, new Intent()).setup().get();
        screen.findViewById(R.id.start_date_text).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date listener's work run before the next picker is
        // opened.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(R.id.end_date_text).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.etLeaveReason)).setText("Cousin's wedding");
        int kept = StubServer.INSTANCE.collection("leaveApplications").size();
        screen.findViewById(R.id.btSubmit).performClick();
        Screens.waitFor("the leave request", () -> StubServer.INSTANCE.collection("leaveApplications").size() == kept + 1);
        // The start date is sent as a UTC timestamp whose milliseconds are zero, which is why the
        // stored value ends in .000Z.
        assertTrue(StubServer.INSTANCE.collection("leaveApplications").get(kept).getAsJsonObject().get("from").getAsString().endsWith(".000Z"));

        MyLeaveRequestActivity mine = Robolectric.buildActivity(MyLeaveRequestActivity.class, new Intent()).setup().get();
        RecyclerView list = mine.findViewById(R.id.rvMyRequest);
        Screens.waitFor("my requests", () -> list.getAdapter() != null);
        // My requests lists every kept application, so its count is the size taken before sending
        // plus the new one.
        assertEquals(kept + 1, list.getAdapter().getItemCount());
        assertTrue(rowTexts(list, R.id.tvHeading).contains("Cousin's wedding"));
    }

    /** My Institute (from the statistics tab) shows the institute's contacts from the server; Call dials its number. */
    @Test
    public void myInstituteShowsContactsAndDials() {
        MyInstituteActivity institute = Robolectric.buildActivity(MyInstituteActivity.class, new Intent()).setup().get();
        TextView name = institute.findViewById(R.id.tvInstituteName);
        Screens.waitFor("the institute", () -> "Sample Academy".equals(name.getText().toString()));
        assertEquals("020-4000-1000", ((TextView) institute.findViewById(R.id.tvPhNumber)).getText().toString());
        assertEquals("office@sampleacademy.example", ((TextView) institute.findViewById(R.id.tvInstMail)).getText().toString());
        assertEquals("12 FC Road, Pune", ((TextView) institute.findViewById(R.id.tvInstAddress)).getText().toString());
        // ACTION_DIAL opens the dialer with the number filled in and places no call itself. The
        // tel: URI carries the same number the screen shows.
        institute.findViewById(R.id.cdCall).performClick();
        Intent dial = Shadows.shadowOf(institute).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:020-4000-1000", dial.getData().toString());
    }

    /** A fee complaint, written and sent without anonymity, is kept by the server with its category and text. */
    @Test
    public void feeComplaintIsKept() {
        ComplainActivity complain = Robolectric.buildActivity(ComplainActivity.class, new Intent()).setup().get();
        // The Fees button picks the category that is stored as type 1.
        complain.findViewById(R.id.btFees).performClick();
        ((EditText) complain.findViewById(R.id.et_enter_message)).setText("The fee receipt for November is missing");
        complain.findViewById(R.id.btUpload).performClick();
        // After Upload, No answers the anonymity question, which is why the kept record has
        // anonymus set to false.
        complain.findViewById(R.id.btNo).performClick();
        // The size is checked against 1, so this test expects the complaints collection to start
        // empty.
        Screens.waitFor("the complaint", () -> StubServer.INSTANCE.collection("complaints").size() == 1);
        JsonObject kept = StubServer.INSTANCE.collection("complaints").get(0).getAsJsonObject();
        assertEquals("The fee receipt for November is missing", kept.get("body").getAsString());
        assertEquals(false, kept.get("anonymus").getAsBoolean());
        assertEquals(1, kept.get("type").getAsInt()); // the Fees category
        assertEquals("org1", kept.get("orgId").getAsString());
        assertEquals("stu1", kept.get("userId").getAsString());
        RecyclerView chat = complain.findViewById(R.id.rvComplain);
        assertEquals(5, chat.getAdapter().getItemCount());
    }

    /** The profile's Bookmarks lists my bookmark categories with their counts; a category opens its bookmarks. */
    @Test
    public void bookmarksShowMyCategoriesAndTheirBookmarks() {
        com.talnenia.connect.ui.parent.profile.bookmarks.BookmarksActivity screen = Robolectric.buildActivity(
                com.talnenia.connect.ui.parent.profile.bookmarks.BookmarksActivity.class, new Intent()).setup().get();
        RecyclerView categories = screen.findViewById(R.id.rvBookmarkCategories);
        Screens.waitFor("the categories", () -> categories.getAdapter() != null);
        assertEquals(java.util.Arrays.asList("Questions", "Concepts"), rowTexts(categories, R.id.tvBookmarkTitle));
        assertEquals(java.util.Arrays.asList("2 bookmarks", "1 bookmark"), rowTexts(categories, R.id.tvBookmarkSubtitle));
        // The first category is Questions, whose subtitle says 2 bookmarks, and opening it lists
        // exactly two titles.
        categories.getChildAt(0).performClick();
        RecyclerView bookmarks = screen.findViewById(R.id.rvBookmarks);
        Screens.waitFor("the bookmarks", () -> bookmarks.getAdapter() != null);
        assertEquals(java.util.Arrays.asList("SI unit of velocity?", "Whose law says a body at rest stays at rest?"), rowTexts(bookmarks, R.id.tvBookmarkTitle));
        assertEquals("Revise units before the test", rowTexts(bookmarks, R.id.tvBookmarkSubtitle).get(0));
    }

    /** After a quiz, its analysis asks for a rating; the stars and comment sent are kept for that attempt. */
    @Test
    public void quizFeedbackIsKept() {
        // The stored feedbackid becomes the feedbackableId of the kept feedback.
        Prefs.putString("feedbackid", "att1");
        com.talnenia.connect.ui.parent.analysis.QuizAnalysisActivity analysis = Robolectric.buildActivity(
                com.talnenia.connect.ui.parent.analysis.QuizAnalysisActivity.class, new Intent().putExtra("callingactivity", "Quiz")).setup().get();
        // The analysis screen shows the rating sheet under this tag as soon as it is set up, so
        // its view can be used directly.
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) analysis.getSupportFragmentManager().findFragmentByTag("Rating fragment");
        View view = sheet.requireView();
        ((android.widget.RatingBar) view.findViewById(R.id.feedbackRating)).setRating(4);
        ((EditText) view.findViewById(R.id.etFeedbackComment)).setText("Too many questions on units");
        view.findViewById(R.id.btFeedbackSubmit).performClick();
        // Once the sheet is dismissed its dialog is gone, which marks the submit as handled.
        Screens.waitFor("the sheet closed", () -> sheet.getDialog() == null);
        // Record 0 is read because no other test here writes to the feedback collection.
        JsonObject kept = StubServer.INSTANCE.collection("feedback").get(0).getAsJsonObject();
        assertEquals("4", kept.get("rating").getAsString());
        assertEquals("Too many questions on units", kept.get("comment").getAsString());
        assertEquals("quiz", kept.get("feedbackType").getAsString());
        assertEquals("att1", kept.get("feedbackableId").getAsString());
        assertEquals("stu1", kept.get("userId").getAsString());
    }
}
