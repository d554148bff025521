/*
 * Robolectric tests that drive the admin's batch, student, attendance and homework screens against
 * StubServer. They check both what the screens show and what the server's JSON collections hold
 * afterwards. Every test starts signed in as admin; a few sign in again or reset the server first.
 * Screens are built with Robolectric.buildActivity, and rows are read only after measure and
 * layout have created them. Results that arrive later are awaited with Screens.waitFor on a
 * condition. Most expected counts come from kept, which counts matching server records using has's
 * rule, so the assertions follow the stub data rather than fixed numbers.
 */
package com.talnenia.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.abdeveloper.library.MultiSelectDialog;
import com.alvalix.talnenia.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnenia.connect.admin.views.assignment.activity.AssignmentActivity;
import com.talnenia.connect.admin.views.assignment.activity.AssignmentDetailsActivity;
import com.talnenia.connect.admin.views.assignment.activity.AssignmentModifyActivity;
import com.talnenia.connect.admin.views.assignment.activity.AssignmentSubmissionActivity;
import com.talnenia.connect.admin.views.assignment.activity.CreateAssignmentActivity;
import com.talnenia.connect.admin.views.attendance.activity.AttendanceMarkActivity;
import com.talnenia.connect.admin.views.attendance.adapter.AttendanceStoreAdapter;
import com.talnenia.connect.admin.views.attendance.adapter.AttendanceUpdateAdapter;
import com.talnenia.connect.admin.views.batch.activity.BatchAddStudentsManuallyActivity;
import com.talnenia.connect.admin.views.batch.activity.BatchManageActivity;
import com.talnenia.connect.admin.views.batch.activity.BatchStudentProfileActivity;
import com.talnenia.connect.admin.views.batch.activity.PendingStudentsActivity;
import com.talnenia.connect.admin.views.main.activity.AdminSearchActivity;
import com.talnenia.connect.admin.views.main.fragment.AdminBatchFragment;
import com.talnenia.connect.views.notification.NotificationsListActivity;
import com.talnenia.stubserver.StubServer;
import com.pixplicity.easyprefs.library.Prefs;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdminBatchJobsTest {

    /**
     * Runs before each test, so every test begins signed in as adm1 with token-admin. A test
     * needing another user signs in again inside, as facultyChoosesAmongHerBatches does, or
     * switches the token in Prefs.
     */
    @Before
    public void signInAsAdmin() {
        Screens.signIn("adm1", "token-admin", 2);
    }

    /** The Batches tab lists the institute's registered batches from the server, the deleted batch left out. */
    @Test
    public void batchesTabListsRegisteredBatches() {
        // A bare AppCompatActivity hosts the fragment, and commitNow attaches it synchronously so
        // its views exist before the wait starts.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AdminBatchFragment fragment = new AdminBatchFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Screens.waitFor("the registered batches", () -> {
            RecyclerView list = host.findViewById(R.id.rvBatchesRegistered);
            return list != null && list.getAdapter() != null;
        });
        RecyclerView list = host.findViewById(R.id.rvBatchesRegistered);
        // The expected count is computed from the server's org1 batches whose deletedAt is absent
        // or null, so the list must leave out deleted ones. The title check below then relies on
        // Class 10 Science being the first row.
        assertEquals(kept("batches", "orgId", "org1", "deletedAt", null), list.getAdapter().getItemCount());
        // Measuring and laying out the RecyclerView at a real size makes it create its rows;
        // without this, getChildAt(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Class 10 Science",
                ((TextView) list.getChildAt(0).findViewById(R.id.tvBatchTitle)).getText().toString());
    }

    /** A student added by hand to batch1 is registered on the server, not with her number as password (a blank name is refused first); the search finds her by part of her name. */
    @Test
    public void studentAddedManuallyIsRegistered() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchAddStudentsManuallyActivity.class)
                .putExtra("batchID", "batch1");
        BatchAddStudentsManuallyActivity screen =
                Robolectric.buildActivity(BatchAddStudentsManuallyActivity.class, intent).setup().get();
        TextInputEditText name = screen.findViewById(R.id.etStudentName);
        TextInputEditText phone = screen.findViewById(R.id.etStudentPhone);
        phone.setText("9000000077");
        screen.findViewById(R.id.btnAddStudent).performClick();
        assertEquals("Enter student name", name.getError().toString());
        // usersBefore is read after the refused click, so the later +1 shows that only the
        // accepted click added a user.
        int usersBefore = StubServer.INSTANCE.collection("users").size();

        name.setText("Kavya Nair");
        screen.findViewById(R.id.btnAddStudent).performClick();
        Screens.waitFor("the student to be added", screen::isFinishing);
        assertEquals(usersBefore + 1, StubServer.INSTANCE.collection("users").size());
        // The new record is read at index usersBefore, which takes it that the server appends to
        // the end of the users collection.
        JsonObject added = StubServer.INSTANCE.collection("users").get(usersBefore).getAsJsonObject();
        assertEquals("Kavya Nair", added.get("name").getAsString());
        assertEquals("9000000077", added.get("phone").getAsString());
        assertEquals("batch1", added.get("batchId").getAsString());
        assertNotEquals("9000000077", added.get("password").getAsString()); // not her number, which others know
        assertEquals("Student added successfully", ShadowToast.getTextOfLatestToast());

        // The lowercase fragment kavya must match Kavya Nair, and her result row shows her batch
        // title as its status.
        RecyclerView results = searchByName("kavya", 1);
        assertEquals("Kavya Nair", ((TextView) results.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("Class 10 Science", ((TextView) results.getChildAt(0).findViewById(R.id.tvStatus)).getText().toString());
    }

    /** A student's profile shows the server's record and devices; deactivating one removes it there. */
    @Test
    public void studentProfileShowsDetailsAndRemovesADevice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchStudentProfileActivity.class)
                .putExtra("student_id", "stu1").putExtra("student_name", "Asha Verma")
                .putExtra("student_phone", "9000000001").putExtra("batchID", "batch1");
        BatchStudentProfileActivity screen =
                Robolectric.buildActivity(BatchStudentProfileActivity.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.tvStudentName);
        Screens.waitFor("the profile", () -> "Asha Verma".equals(name.getText().toString()));
        assertEquals("9000000001", ((TextView) screen.findViewById(R.id.tvStudentMobile)).getText().toString());
        // The email is not in the Intent, so it can only come from the server's record of stu1.
        assertEquals("asha@mail.example", ((TextView) screen.findViewById(R.id.tvStudentEmail)).getText().toString());
        RecyclerView devices = screen.findViewById(R.id.rvDevices);
        // Devices of stu1 are counted on the server first. The list must show exactly that many,
        // and one fewer after the click.
        int devicesKept = kept("devices", "studentId", "stu1", null, null);
        Screens.waitFor("the devices", () -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == devicesKept);
        devices.measure(0, 0);
        devices.layout(0, 0, 1000, 2000);
        assertEquals("Pixel 7", ((TextView) devices.getChildAt(0).findViewById(R.id.tvDeviceName)).getText().toString());
        devices.getChildAt(0).findViewById(R.id.tvDeactivate).performClick();
        Screens.waitFor("the device to go", () -> devices.getAdapter().getItemCount() == devicesKept - 1);
        assertEquals("Device removed", ShadowToast.getTextOfLatestToast());
        // Checked on the server as well: removal must change the stored devices, not only the
        // adapter.
        assertEquals(devicesKept - 1, kept("devices", "studentId", "stu1", null, null));
    }

    /** Searching by mobile number finds the student and her batch; "View" opens her profile. */
    @Test
    public void searchByMobileFindsTheStudent() {
        AdminSearchActivity screen = Robolectric.buildActivity(AdminSearchActivity.class).setup().get();
        Spinner type = screen.findViewById(R.id.spSearchType);
        // setSelection with animate false selects position 1. Measure and layout let the spinner
        // report the selection, which is awaited as the screen's search type.
        type.setSelection(1, false);
        type.measure(0, 0);
        type.layout(0, 0, 1000, 100);
        Screens.waitFor("the search type", () -> "Search by Mobile No.".equals(screen.getSearchType()));
        EditText query = screen.findViewById(R.id.etSearchStudent);
        query.setText("9000000001");
        // onEditorAction with IME_ACTION_SEARCH triggers the screen's search the way the
        // keyboard's search key would.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = screen.findViewById(R.id.rvViewStudents);
        Screens.waitFor("the results", () -> results.getAdapter() != null);
        assertEquals(1, results.getAdapter().getItemCount());
        results.measure(0, 0);
        results.layout(0, 0, 1000, 2000);
        assertEquals("Asha Verma", ((TextView) results.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("Class 10 Science", ((TextView) results.getChildAt(0).findViewById(R.id.tvStatus)).getText().toString());
        results.getChildAt(0).findViewById(R.id.tvView).performClick();
        // The View click is checked through the Intent it starts: its extras must carry stu1 and
        // batch1.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BatchStudentProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("stu1", next.getStringExtra("student_id"));
        assertEquals("batch1", next.getStringExtra("batchID"));
    }

    /** A batch with no attendance for today lists its students; marking one present stores the day's sheet; a mark
     *  on it can be corrected. */
    @Test
    public void attendanceMarkedForABatchIsStored() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceMarkActivity.class)
                .putExtra("batchID", "batch1").putExtra("batch_name", "Class 10 Science");
        AttendanceMarkActivity screen = Robolectric.buildActivity(AttendanceMarkActivity.class, intent).setup().get();
        RecyclerView students = screen.findViewById(R.id.rvStudentsList);
        // The adapter type marks the state. It is AttendanceStoreAdapter while today's sheet is
        // unmarked and AttendanceUpdateAdapter once the sheet is stored.
        Screens.waitFor("the students", () -> students.getAdapter() instanceof AttendanceStoreAdapter);
        // Counts users whose batches array contains batch1, using has's array rule.
        assertEquals(kept("users", "batches", "batch1", null, null), students.getAdapter().getItemCount());
        students.measure(0, 0);
        students.layout(0, 0, 1000, 2000);
        assertEquals("Asha Verma", ((TextView) students.getChildAt(0).findViewById(R.id.tvStudentTitle)).getText().toString());
        // Only the first row, Asha Verma (stu1), is ticked. The stored sheet must therefore mark
        // stu1 present and every other student absent.
        students.getChildAt(0).findViewById(R.id.cbMarkAttendance).performClick();
        screen.findViewById(R.id.btnMarkAttendance).performClick();
        Screens.waitFor("the marked sheet", () -> students.getAdapter() instanceof AttendanceUpdateAdapter);

        // There must be exactly one sheet for batch1 on the screen's date, stored as that date
        // followed by T00:00:00.000Z.
        assertEquals(1, kept("attendance", "batchId", "batch1", "date", screen.getAttendanceDate() + "T00:00:00.000Z"));
        // The loop leaves sheet at the last attendance record, which is taken to be the one just
        // stored.
        JsonObject sheet = null;
        for (int i = 0; i < StubServer.INSTANCE.collection("attendance").size(); i++) {
            sheet = StubServer.INSTANCE.collection("attendance").get(i).getAsJsonObject();
        }
        assertEquals("batch1", sheet.get("batchId").getAsString());
        assertEquals(screen.getAttendanceDate() + "T00:00:00.000Z", sheet.get("date").getAsString());
        JsonArray marks = sheet.getAsJsonArray("userDetails");
        assertEquals(students.getAdapter().getItemCount(), marks.size());
        for (int i = 0; i < marks.size(); i++) {
            JsonObject mark = marks.get(i).getAsJsonObject();
            // Each mark's present flag must equal whether its userId is stu1.
            assertEquals("stu1".equals(mark.get("userId").getAsString()), mark.get("present").getAsBoolean());
        }
        assertEquals(marks.size(), students.getAdapter().getItemCount());

        // her mark corrected from the sheet: she is absent, on the server and on the sheet shown again
        students.measure(0, 0);
        students.layout(0, 0, 1000, 2000);
        // btnAttStatus opens a popup menu. Idling the main looper lets the popup show before the
        // latest popup window is read.
        students.getChildAt(0).findViewById(R.id.btnAttStatus).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 1, 0); // "Absent"
        // Each check re-reads the server's sheet through sheet(), and its first userDetails entry
        // must turn not present.
        Screens.waitFor("the corrected mark", () -> !sheet(screen.getAttendanceDate()).getAsJsonArray("userDetails").get(0).getAsJsonObject().get("present").getAsBoolean());
        // Each check lays the list out again so the redrawn row is read, until its status shows
        // Absent.
        Screens.waitFor("the sheet shown again", () -> {
            students.measure(0, 0);
            students.layout(0, 0, 1000, 2000);
            return "Absent".contentEquals(((TextView) students.getChildAt(0).findViewById(R.id.btnAttStatus)).getText());
        });
    }

    /** The attendance sheet the server keeps for batch1 on a day. */
    private static JsonObject sheet(String day) {
        // Matches batch1 and the day in its stored form with T00:00:00.000Z, and returns the first
        // match, or null when none matches.
        for (com.google.gson.JsonElement one : StubServer.INSTANCE.collection("attendance")) {
            if (has(one.getAsJsonObject(), "batchId", "batch1") && has(one.getAsJsonObject(), "date", day + "T00:00:00.000Z")) {
                return one.getAsJsonObject();
            }
        }
        return null;
    }

    /** Homework set for a batch chosen from the server's list, with a start and an end, is stored. */
    @Test
    public void homeworkCreatedForABatchIsStored() {
        CreateAssignmentActivity screen = Robolectric.buildActivity(CreateAssignmentActivity.class).setup().get();
        int batchesKept = kept("batches", "orgId", "org1", null, null);
        // Waits until the screen's batch list has as many entries as the server's org1 batches. No
        // deletedAt filter is given to kept here, so any deleted batches are counted too.
        Screens.waitFor("the batches", () -> screen.getBatchList().size() == batchesKept);
        int assignmentsBefore = StubServer.INSTANCE.collection("assignments").size();
        ((EditText) screen.findViewById(R.id.tvHwTitle)).setText("Motion worksheet");
        ((EditText) screen.findViewById(R.id.tvHwDesc)).setText("Solve questions 1 to 10");
        ((EditText) screen.findViewById(R.id.etMarks)).setText("20");

        screen.findViewById(R.id.clSelectBatch).performClick();
        // The chooser is a MultiSelectDialog fragment added under the tag HomeWorkCreate, looked
        // up by that tag once it appears.
        Screens.waitFor("the batch list", () -> screen.getSupportFragmentManager().findFragmentByTag("HomeWorkCreate") != null);
        MultiSelectDialog chooser = (MultiSelectDialog) screen.getSupportFragmentManager().findFragmentByTag("HomeWorkCreate");
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) chooser.getDialog();
        ListView rows = dialog.getListView();
        assertEquals("Class 10 Science", chooser.getItems().get(0).getName());
        // Clicking row 0 with a view from the adapter checks the first batch, and the positive
        // button confirms it. The screen's selected ids must then number one.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor("the chosen batch", () -> screen.getSelectedBatchId().size() == 1);

        // Each picker's positive button accepts its preset value. The time picker shows only after
        // the looper is idled past the date choice, so both start and end need the order date,
        // idle, time, idle.
        screen.findViewById(R.id.tvStartDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tvEndDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        screen.findViewById(R.id.tvCreateAssignment).performClick();
        Screens.waitFor("the homework to be stored", screen::isFinishing);
        JsonArray kept = StubServer.INSTANCE.collection("assignments");
        // There must be one more assignment than before, read at index assignmentsBefore. Its
        // batches array must hold batch1 first, and its marks must be the number 20 from the text
        // field.
        assertEquals(assignmentsBefore + 1, kept.size());
        JsonObject homework = kept.get(assignmentsBefore).getAsJsonObject();
        assertEquals("Motion worksheet", homework.get("title").getAsString());
        assertEquals("batch1", homework.getAsJsonArray("batches").get(0).getAsString());
        assertEquals(20, homework.get("marks").getAsInt());
        // Compared through getStart(), so the test does not depend on the pickers' default date,
        // only on the stored form adding .000Z.
        assertEquals(screen.getStart() + ".000Z", homework.get("startDate").getAsString());
        assertEquals("Homework successfully created", ShadowToast.getTextOfLatestToast());
    }

    /** A batch deleted from its Manage screen leaves the Batches tab; restored from its screen it comes back. */
    @Test
    public void batchDeletedThenRestored() {
        // The literal counts below assume the data reset() leaves, where batch2 is one of two
        // registered batches: 1 after the delete and 2 after the restore.
        StubServer.INSTANCE.reset();
        Intent manage = new Intent(RuntimeEnvironment.getApplication(), BatchManageActivity.class).putExtra("batchID", "batch2");
        BatchManageActivity screen = Robolectric.buildActivity(BatchManageActivity.class, manage).setup().get();
        screen.findViewById(R.id.ivArchiveBatch).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The delete confirmation is a DialogFragment under the tag Delete Batch, found after the
        // looper is idled so its transaction has run.
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Delete Batch");
        sheet.requireView().findViewById(R.id.btnDelete).performClick();
        Screens.waitFor("the batch deleted", screen::isFinishing);
        assertEquals(1, registeredBatches());

        BatchManageActivity deleted = Robolectric.buildActivity(BatchManageActivity.class,
                new Intent(manage).putExtra("is_deleted", true)).setup().get();
        deleted.findViewById(R.id.ivArchiveBatch).performClick();
        Screens.waitFor("the batch restored", deleted::isFinishing);
        assertEquals(2, registeredBatches());
    }

    /** The last student of batch2 taken out of it while its Manage screen is open: back on the screen, it lists none. */
    @Test
    public void manageScreenEmptiedWhenItsLastStudentLeaves() {
        ActivityController<BatchManageActivity> shown = Robolectric.buildActivity(BatchManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BatchManageActivity.class).putExtra("batchID", "batch2")).setup();
        TextView label = shown.get().findViewById(R.id.tvStudentListLabel);
        Screens.waitFor("its student", () -> "Students List (1)".equals(label.getText().toString()));
        // The student is taken out on the server directly, behind the open screen, by removing
        // batch2 from every user's batches array.
        for (com.google.gson.JsonElement user : StubServer.INSTANCE.collection("users")) {
            user.getAsJsonObject().getAsJsonArray("batches").remove(new com.google.gson.JsonPrimitive("batch2"));
        }
        // Pausing and resuming must make the screen load its students again, and the label then
        // reads Students List (0).
        shown.pause().resume();
        Screens.waitFor("no student", () -> "Students List (0)".equals(label.getText().toString()));
    }

    /** A self-registered student's join request, still listed after a turn of the screen; rejected, moves to the Rejected tab; restored, it is pending again;
     *  approved, it leaves the Pending tab. */
    @Test
    public void pendingStudentApproved() {
        StubServer.INSTANCE.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PendingStudentsActivity.class).putExtra("batchID", "batch1");
        ActivityController<PendingStudentsActivity> shown = Robolectric.buildActivity(PendingStudentsActivity.class, intent).setup();
        // Counted through pending, which gives 0 while the list is missing, hidden or without an
        // adapter, so this wait also covers the tab being shown.
        Screens.waitFor("the tabs", () -> pending(shown.get(), R.id.rvApprovedStudents) == 1);
        // recreate destroys and rebuilds the activity as a configuration change does. The rebuilt
        // screen is used from here on instead of the old instance.
        PendingStudentsActivity screen = shown.recreate().get(); // turned: the tabs come back with their requests
        Screens.waitFor("the pending request", () -> {
            RecyclerView list = screen.findViewById(R.id.rvApprovedStudents);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        });
        RecyclerView list = screen.findViewById(R.id.rvApprovedStudents);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Rohan Das", ((TextView) list.getChildAt(0).findViewById(R.id.tvStudentTitle)).getText().toString());
        list.getChildAt(0).findViewById(R.id.ibReject).performClick(); // rejected: he is in the Rejected tab, to restore
        Screens.waitFor("the request rejected", () -> pending(screen, R.id.rvApprovedStudents) == 0);
        ((ViewPager2) screen.findViewById(R.id.viewPagerPending)).setCurrentItem(1, false);
        // rvRejectedStudents is shown only once tab 1 is in front, so pending reads 0 until the
        // switch above takes effect.
        Screens.waitFor("the rejected request", () -> pending(screen, R.id.rvRejectedStudents) == 1);
        RecyclerView rejected = screen.findViewById(R.id.rvRejectedStudents);
        rejected.measure(0, 0);
        rejected.layout(0, 0, 1000, 2000);
        rejected.getChildAt(0).findViewById(R.id.ibRestore).performClick();
        // ShadowToast.showedToast looks for the text among all toasts shown, not only the latest.
        Screens.waitFor("the request restored", () -> ShadowToast.showedToast("Request restored"));
        ((ViewPager2) screen.findViewById(R.id.viewPagerPending)).setCurrentItem(0, false);
        Screens.waitFor("the request pending again", () -> pending(screen, R.id.rvApprovedStudents) == 1);
        // The list is looked up again after returning to tab 0 rather than reusing the reference
        // from before the switch.
        list = screen.findViewById(R.id.rvApprovedStudents);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.ibApprove).performClick();
        Screens.waitFor("the request approved", () -> ShadowToast.showedToast("Request approved"));
        Screens.waitFor("the request gone", () -> pending(screen, R.id.rvApprovedStudents) == 0);
    }

    /** A homework opened from the Homework screen: its report counts its submissions; its file unlinked and its
     *  title changed and another file given on its Modify screen, the Homework screen lists it so, also after a turn; its students yet to submit are reminded. */
    @Test
    public void homeworkEditedFromItsDetails() throws Exception {
        AssignmentActivity list = Robolectric.buildActivity(AssignmentActivity.class).setup().get();
        // homeworkRow lays the whole window out and returns null until the Ongoing list has a row,
        // so this wait covers the load.
        Screens.waitFor("the ongoing homework", () -> homeworkRow(list) != null);
        assertEquals("Motion worksheet", ((TextView) homeworkRow(list).findViewById(R.id.tvName)).getText().toString());
        homeworkRow(list).findViewById(R.id.tvView).performClick();
        // Robolectric only records the started Intent. The test builds the next screen from it,
        // and does the same for each screen after this one.
        AppCompatActivity submissions = Robolectric.buildActivity(AssignmentSubmissionActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView students = submissions.findViewById(R.id.rvAssignmentDetail); // the batch's students, none has submitted
        Screens.waitFor("the students", () -> students.getAdapter() != null && students.getAdapter().getItemCount() == kept("users", "batches", "batch1", null, null));
        students.measure(0, 0);
        students.layout(0, 0, 1000, 2000);
        TextView notify = students.getChildAt(0).findViewById(R.id.tvEvaluate);
        assertEquals("Notify", notify.getText().toString());
        notify.performClick();
        // Exactly one reminder for stu1 on assignment as1 must result from her row's Notify.
        Screens.waitFor("her reminder", () -> kept("notifications", "userId", "stu1", "assignmentId", "as1") == 1);
        submissions.findViewById(R.id.imgNotify).performClick(); // a reminder to each of the batch's students yet to submit
        // The expected total is her earlier reminder plus one per listed student, counting
        // notifications titled Homework reminder.
        Screens.waitFor("the reminders", () -> kept("notifications", "title", "Homework reminder", null, null) == 1 + students.getAdapter().getItemCount());
        submissions.findViewById(R.id.tvViewDetails).performClick();
        AppCompatActivity details = Robolectric.buildActivity(AssignmentDetailsActivity.class, shadowOf(submissions).getNextStartedActivity()).setup().get();
        details.findViewById(R.id.btDownloadReport).performClick();
        android.app.DownloadManager downloads = (android.app.DownloadManager) details.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // The download is checked through the shadow DownloadManager's queued requests, and its
        // URI must end with the report file for as1.
        Screens.waitFor("the report", () -> shadowOf(downloads).getRequestCount() == 1);
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString().endsWith("/files/reports/homework-as1-0.pdf"));

        details.findViewById(R.id.llModify).performClick();
        AppCompatActivity modify = Robolectric.buildActivity(AssignmentModifyActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        RecyclerView files = modify.findViewById(R.id.rvAsAttachment);
        files.measure(0, 0);
        files.layout(0, 0, 1000, 2000);
        files.getChildAt(0).findViewById(R.id.imgAttDelete).performClick();
        Screens.waitFor("the file unlinked", () -> ShadowToast.showedToast("Attachment deleted successfully"));
        modify.findViewById(R.id.llModifyAttachment).performClick(); // a new file in its place
        // The attachment dialog's file button starts a picker for a result. The test answers it
        // with a file it writes into the cache directory.
        ShadowDialog.getLatestDialog().findViewById(R.id.btFile).performClick();
        Intent picker = shadowOf(modify).getNextStartedActivityForResult().intent;
        java.io.File key = new java.io.File(modify.getCacheDir(), "answer-key.txt");
        java.nio.file.Files.write(key.toPath(), "1. 5 m/s\n".getBytes());
        // receiveResult hands RESULT_OK and a file Uri back to the screen as the picker would.
        shadowOf(modify).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(key)));
        // After the old file was unlinked, the list must hold exactly the new one.
        Screens.waitFor("the new file listed", () -> files.getAdapter().getItemCount() == 1);
        ((EditText) modify.findViewById(R.id.etHomeworkTitle)).setText("Motion worksheet, revised");
        modify.findViewById(R.id.tvModifyHomework).performClick();
        Screens.waitFor("the homework updated", () -> ShadowToast.showedToast("Homework updated"));
        // Reads the first stored assignment, taken to be as1. It must hold only the new
        // attachment, whose URL contains /files/answer-key.txt.
        JsonObject kept = StubServer.INSTANCE.collection("assignments").get(0).getAsJsonObject();
        assertEquals(1, kept.getAsJsonArray("attachements").size());
        assertTrue(kept.getAsJsonArray("attachements").get(0).getAsJsonObject().get("url").getAsString().contains("/files/answer-key.txt"));
        ActivityController<AssignmentActivity> shown = Robolectric.buildActivity(AssignmentActivity.class).setup();
        Screens.waitFor("the edited homework", () -> homeworkRow(shown.get()) != null);
        // Rebuilt as after a rotation; homeworkRow must find the row again, now with the new
        // title.
        AssignmentActivity again = shown.recreate().get(); // turned: the tabs come back with their homework
        Screens.waitFor("the tabs again", () -> homeworkRow(again) != null);
        assertEquals("Motion worksheet, revised", ((TextView) homeworkRow(again).findViewById(R.id.tvName)).getText().toString());
    }

    /** From a student's profile the admin notifies her from a sheet kept through a turn of the screen (her notifications list it), sets her a new password, and
     *  deletes her: her batch's students leave her out. */
    @Test
    public void studentNotifiedGivenAPasswordAndDeleted() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchStudentProfileActivity.class)
                .putExtra("student_id", "stu2").putExtra("batchID", "batch1");
        ActivityController<BatchStudentProfileActivity> shown = Robolectric.buildActivity(BatchStudentProfileActivity.class, intent).setup();
        shown.get().findViewById(R.id.ivNotify).performClick();
        shownSheet(shown.get(), "Notify Student");
        // The Notify Student sheet must come back with the rebuilt activity, and shownSheet must
        // find it under its tag on the new screen.
        BatchStudentProfileActivity screen = shown.recreate().get(); // turned with the sheet open: it comes back
        View sheet = shownSheet(screen, "Notify Student");
        ((EditText) sheet.findViewById(R.id.etMessage)).setText("Bring your lab record on Monday");
        sheet.findViewById(R.id.btnSendMessage).performClick();
        Screens.waitFor("the notification", () -> kept("notifications", "userId", "stu2", null, null) == 1);

        screen.findViewById(R.id.ivChangePassword).performClick();
        sheet = shownSheet(screen, "Password");
        ((EditText) sheet.findViewById(R.id.etNewPass)).setText("meera@456");
        ((EditText) sheet.findViewById(R.id.etConfirmPass)).setText("meera@456");
        // Both fields carry the same text, so the change passes any match check. The server record
        // of stu2 must then hold the new password and still be active.
        sheet.findViewById(R.id.btnChange).performClick();
        Screens.waitFor("the new password", () -> kept("users", "password", "meera@456", "_id", "stu2") == 1);
        assertEquals(1, kept("users", "_id", "stu2", "active", "true"));

        // Counted before the deletion; the attendance screen for batch1 must then list one student
        // fewer.
        int students = kept("users", "batches", "batch1", null, null);
        screen.findViewById(R.id.imgDelete).performClick();
        shownSheet(screen, "Delete Confirmation").findViewById(R.id.btnDelete).performClick();
        Screens.waitFor("the student deleted", screen::isFinishing);
        // The profile Intent, switched to AttendanceMarkActivity with setClass, still carries
        // batchID batch1.
        AttendanceMarkActivity sheetOfToday = Robolectric.buildActivity(AttendanceMarkActivity.class,
                new Intent(intent).setClass(RuntimeEnvironment.getApplication(), AttendanceMarkActivity.class)).setup().get();
        RecyclerView list = sheetOfToday.findViewById(R.id.rvStudentsList);
        Screens.waitFor("the batch's students", () -> list.getAdapter() instanceof AttendanceStoreAdapter);
        assertEquals(students - 1, list.getAdapter().getItemCount());

        Prefs.putString("token", "token-stu2"); // her notifications show the admin's message
        NotificationsListActivity mine = Robolectric.buildActivity(NotificationsListActivity.class).setup().get();
        RecyclerView rows = mine.findViewById(R.id.rvNotifications);
        Screens.waitFor("her notifications", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals("Bring your lab record on Monday", ((TextView) rows.getChildAt(0).findViewById(R.id.tvDesc)).getText().toString());
    }

    /** A faculty member's Homework screen offers only the batches she teaches. */
    @Test
    public void facultyChoosesAmongHerBatches() {
        // Signs in again as fac1, replacing the admin sign-in done by signInAsAdmin.
        Screens.signIn("fac1", "token-fac1", 3);
        AssignmentActivity screen = Robolectric.buildActivity(AssignmentActivity.class).setup().get();
        Spinner batches = screen.findViewById(R.id.spBatches);
        Screens.waitFor("her batches", () -> batches.getAdapter() != null);
        // A single entry, Class 12 Maths, shows that the spinner lists only her batches.
        assertEquals(1, batches.getAdapter().getCount());
        assertEquals("Class 12 Maths", batches.getAdapter().getItem(0));
    }

    /** The admin search's results for a part of a name, once it lists that many students. */
    private static RecyclerView searchByName(String text, int count) {
        // Relies on the screen's default search type, checked to be Search by Name after layout;
        // searchByMobileFindsTheStudent instead selects position 1.
        AdminSearchActivity search = Robolectric.buildActivity(AdminSearchActivity.class).setup().get();
        search.findViewById(R.id.spSearchType).measure(0, 0);
        search.findViewById(R.id.spSearchType).layout(0, 0, 1000, 100);
        Screens.waitFor("the search type", () -> "Search by Name".equals(search.getSearchType()));
        EditText query = search.findViewById(R.id.etSearchStudent);
        query.setText(text);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.rvViewStudents);
        // Waits for exactly count results, then lays the list out so its rows can be read by
        // index.
        Screens.waitFor("the results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() == count);
        results.measure(0, 0);
        results.layout(0, 0, 1000, 2000);
        return results;
    }

    /** The view of the bottom sheet a screen shows under a tag. */
    private static View shownSheet(AppCompatActivity screen, String tag) {
        // Idling the main looper runs pending fragment transactions, so a sheet just requested is
        // attached before it is looked up. requireView throws if the sheet has no view.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
    }

    /** The first row of the Homework screen's Ongoing tab, once shown (else null). */
    private static View homeworkRow(AppCompatActivity screen) {
        // Lays out the whole window at 1000 by 2000 with exact specs so nested lists get rows.
        // Null means the list or its first row is not there yet.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 2000);
        RecyclerView rows = root.findViewById(R.id.rvAssignmentsList);
        return rows == null || rows.getChildCount() == 0 ? null : rows.getChildAt(0);
    }

    /** The number of requests a list of the pending screen shows (0 when it is not shown). */
    private static int pending(PendingStudentsActivity screen, int list) {
        RecyclerView now = screen.findViewById(list);
        // A list that is not visible counts as 0, so a tab that is not in front contributes
        // nothing.
        return now == null || now.getVisibility() != View.VISIBLE || now.getAdapter() == null ? 0 : now.getAdapter().getItemCount();
    }

    /** The number of batches the Batches tab lists as registered. */
    private static int registeredBatches() {
        // Hosts a fresh AdminBatchFragment on each call, so the count reflects the server now
        // rather than an earlier screen.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AdminBatchFragment()).commitNow();
        Screens.waitFor("the registered batches", () -> {
            RecyclerView list = host.findViewById(R.id.rvBatchesRegistered);
            return list != null && list.getAdapter() != null;
        });
        return ((RecyclerView) host.findViewById(R.id.rvBatchesRegistered)).getAdapter().getItemCount();
    }

    /** How many records of a collection the server holds now with these field values (null: field absent or null). */
    private static int kept(String collection, String field, String value, String field2, String value2) {
        // With field2 null only the first condition applies. A null value2 means the second field
        // must be absent or JSON null.
        int count = 0;
        for (com.google.gson.JsonElement record : StubServer.INSTANCE.collection(collection)) {
            if (has(record.getAsJsonObject(), field, value) && (field2 == null || has(record.getAsJsonObject(), field2, value2))) {
                count++;
            }
        }
        return count;
    }

    /**
     * The matching rule for kept and sheet. An array field matches when it contains value as a
     * JSON string; a null value matches an absent or JSON-null field; otherwise the field's string
     * form must equal value.
     */
    private static boolean has(JsonObject record, String field, String value) {
        com.google.gson.JsonElement found = record.get(field);
        if (found != null && found.isJsonArray()) {
            return found.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(value));
        }
        if (value == null) {
            return found == null || found.isJsonNull();
        }
        // getAsString gives a boolean or number as text, so active stored as true matches the
        // value "true". A batches array of [batch1, batch2] matches batch1 through the array rule
        // above.
        return found != null && !found.isJsonNull() && value.equals(found.getAsString());
    }

    /** A list of students uploaded as a spreadsheet (headers name, phone) registers each row in batch1; the search finds both. */
    @Test
    public void studentListUploadedIsRegistered() throws java.io.IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchAddStudentsManuallyActivity.class).putExtra("batchID", "batch1");
        BatchAddStudentsManuallyActivity screen = Robolectric.buildActivity(BatchAddStudentsManuallyActivity.class, intent).setup().get();
        java.io.File list = new java.io.File(screen.getCacheDir(), "students.xlsx");
        // try-with-resources closes both the workbook and the stream, so the file is complete on
        // disk before the screen reads it.
        try (XSSFWorkbook book = new XSSFWorkbook(); java.io.FileOutputStream out = new java.io.FileOutputStream(list)) {
            // Row 0 is the header name, phone; the two rows after it are the students.
            String[][] rows = {{"name", "phone"}, {"Tara Menon", "9000000081"}, {"Nikhil Menon", "9000000082"}};
            org.apache.poi.ss.usermodel.Sheet sheet = book.createSheet();
            for (int r = 0; r < rows.length; r++) {
                sheet.createRow(r).createCell(0).setCellValue(rows[r][0]);
                sheet.getRow(r).createCell(1).setCellValue(rows[r][1]);
            }
            book.write(out);
        }
        // The storage permissions are granted up front, so the upload button starts the file
        // picker this test expects as the next started activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        screen.findViewById(R.id.btnUploadList).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(list)));
        Screens.waitFor("the list to be added", screen::isFinishing);
        assertEquals("Students added successfully", ShadowToast.getTextOfLatestToast());

        // Both new students must be found by their shared surname in lowercase, in upload order,
        // each shown with batch1's title.
        RecyclerView results = searchByName("menon", 2);
        assertEquals("Tara Menon", ((TextView) results.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("Nikhil Menon", ((TextView) results.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        assertEquals("Class 10 Science", ((TextView) results.getChildAt(1).findViewById(R.id.tvStatus)).getText().toString());
    }
}
