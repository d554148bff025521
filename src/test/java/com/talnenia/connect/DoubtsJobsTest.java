/*
 * Robolectric tests that drive the doubts, replies, announcements and admin filter screens against
 * the in-process StubServer, one user journey per test. Each test acts on real views by clicking
 * and typing, waits with Screens.waitFor until a condition on the screen holds, then checks both
 * the displayed text and the records the server keeps in its named collections. Records are
 * counted before an action so the new record can be read at that index afterwards. The @Before
 * method signs in the student and picks batch1, so every test starts from that session unless it
 * changes the token or signs in again.
 */
package com.talnenia.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.alvalix.talnenia.R;
import com.google.gson.JsonObject;
import com.pixplicity.easyprefs.library.Prefs;
import com.talnenia.connect.admin.views.batch.activity.BatchAnnouncementActivity;
import com.talnenia.connect.ui.parent.announcements.AnnouncementActivity;
import com.talnenia.connect.ui.parent.doubts.askdoubts.AskDoubtActivity;
import com.talnenia.connect.views.doubt.BrowseDoubtsFragment;
import com.talnenia.connect.views.doubt.DoubtsReplyActivity;
import com.talnenia.stubserver.StubServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each test on the JVM against Robolectric's Android framework, so activities are built and
 * driven without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class DoubtsJobsTest {

    @Before
    public void signInStudent() {
        // The student stu1 with token-student; the assertions on userId below expect this id.
        Screens.signIn("stu1", "token-student", 1);
        // batch1 is also the batchID the admin announces to in the announcements test, which is
        // why the student sees that announcement.
        Prefs.putString("current_batch_id", "batch1");
    }

    /**
     * Builds a bare AppCompatActivity to host a fragment; the theme is set on the built but not
     * yet created activity so it is in place before setup runs onCreate and inflates anything.
     */
    private static AppCompatActivity host() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    /**
     * Size of a StubServer collection; tests read it before an action and compare afterwards to
     * see whether a record was added.
     */
    private static int count(String collection) {
        return StubServer.INSTANCE.collection(collection).size();
    }

    /** The doubts tab's button opens AskDoubtActivity; the subject and chapter come from the server, and the doubt is kept
     *  with its image, held back until the image is up. */
    @Test
    public void askingADoubtKeepsItWithItsSubjectAndChapter() throws java.io.IOException {
        // An empty Intent is enough; the subjects and chapters come from the server, not from
        // extras.
        AskDoubtActivity ask = Robolectric.buildActivity(AskDoubtActivity.class, new Intent()).setup().get();
        Spinner subjects = ask.findViewById(R.id.spSubject);
        Spinner chapters = ask.findViewById(R.id.spChapter);
        // Three subjects are served, with Physics first, so Physics is the spinner's initial
        // selection.
        Screens.waitFor("the subjects", () -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 3);
        assertEquals("Physics", subjects.getAdapter().getItem(0));
        // The chapters load for the selected subject, so the Physics chapters appear before any
        // choice is made.
        Screens.waitFor("the chapters of Physics", () -> chapters.getAdapter() != null
                && "Motion".equals(chapters.getAdapter().getItem(0)));
        // Index 1 is Chemistry, whose only chapter replaces the Physics list; the stored doubt
        // later carries sub2 and ch2 for this choice.
        subjects.setSelection(1);
        Screens.waitFor("the chapters of Chemistry", () -> chapters.getAdapter().getCount() == 1
                && "Atoms and Molecules".equals(chapters.getAdapter().getItem(0)));
        // The new doubt is appended, so it will sit at index before in the collection.
        int before = count("doubts");
        ((EditText) ask.findViewById(R.id.etDoubtTitle)).setText("Valency");
        ((EditText) ask.findViewById(R.id.etDoubtDescription)).setText("What is the valency of carbon?");
        // Granted beforehand so the click on btAddImage goes on to start the picker that the next
        // line reads back.
        shadowOf(ask.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ask.findViewById(R.id.btAddImage).performClick();
        Intent picker = shadowOf(ask).getNextStartedActivityForResult().intent;
        // A real 40 by 40 PNG in the cache directory gives the picker result a readable file to
        // upload.
        java.io.File photo = new java.io.File(ask.getCacheDir(), "carbon.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the picker with RESULT_OK and the file's Uri hands the image to the activity,
        // which begins the upload.
        shadowOf(ask).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((Button) ask.findViewById(R.id.btSubmitDoubt)).performClick(); // before the image is up: held back
        // While the upload runs, submitting only shows this toast.
        assertEquals("Please wait while the image uploads", ShadowToast.getTextOfLatestToast());
        // The preview shown and the progress bar gone together mark the upload as finished.
        Screens.waitFor("the image uploaded", () -> ask.findViewById(R.id.imgDoubtPreview).getVisibility() == View.VISIBLE
                && ask.findViewById(R.id.pbAskDoubt).getVisibility() == View.GONE);
        // The held-back submit stored nothing.
        assertEquals(before, count("doubts"));
        ((Button) ask.findViewById(R.id.btSubmitDoubt)).performClick();
        // The activity finishes once the doubt is posted.
        Screens.waitFor("the doubt posted", ask::isFinishing);
        assertEquals(before + 1, count("doubts"));
        JsonObject kept = StubServer.INSTANCE.collection("doubts").get(before).getAsJsonObject();
        assertEquals("What is the valency of carbon?", kept.get("description").getAsString());
        // Subject and chapter are stored as ids, not names; sub2 and ch2 match the Chemistry
        // choice made above.
        assertEquals("sub2", kept.get("subject").getAsString());
        assertEquals("ch2", kept.get("chapter").getAsString());
        assertEquals("stu1", kept.get("userId").getAsString());
        // The image field references the uploaded file, whose address contains /files/.
        assertTrue(kept.get("image").getAsString().contains("/files/"));

        AppCompatActivity browse = host();
        // commitNow attaches the fragment synchronously, so its RecyclerView can be looked up on
        // the next line.
        browse.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BrowseDoubtsFragment()).commitNow();
        RecyclerView doubts = browse.findViewById(R.id.rvBrowseDoubts);
        // Three rows: the two doubts the browse test sees at the start plus the one just posted.
        Screens.waitFor("the new doubt listed", () -> doubts.getAdapter() != null && doubts.getAdapter().getItemCount() == 3);
        // Position 2 may not be laid out yet; findViewHolderForAdapterPosition returns null for
        // rows that are not bound, hence the scroll and the wait.
        doubts.scrollToPosition(2);
        Screens.waitFor("its row", () -> doubts.findViewHolderForAdapterPosition(2) != null);
        View row = doubts.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Chemistry", ((TextView) row.findViewById(R.id.tvSubject)).getText().toString());
        // The row shows the poster's name, looked up from the signed-in user, rather than the user
        // id.
        assertEquals("Asha Verma", ((TextView) row.findViewById(R.id.tvUserNameTwo)).getText().toString());
    }

    /** A mistake the screen checks: an empty description is refused and nothing is sent. */
    @Test
    public void anEmptyDoubtIsRefused() {
        AskDoubtActivity ask = Robolectric.buildActivity(AskDoubtActivity.class, new Intent()).setup().get();
        Spinner chapters = ask.findViewById(R.id.spChapter);
        // Waiting for the chapters means the form has loaded before submitting; title and
        // description are both left empty, and only the description's error is checked.
        Screens.waitFor("the chapters", () -> chapters.getAdapter() != null && chapters.getAdapter().getCount() > 0);
        int before = count("doubts");
        ((Button) ask.findViewById(R.id.btSubmitDoubt)).performClick();
        Screens.waitFor("the check", () -> true);
        EditText description = ask.findViewById(R.id.etDoubtDescription);
        assertEquals("Description cannot be empty", description.getError().toString());
        assertEquals(before, count("doubts"));
        // The refused form stays open.
        assertTrue(!ask.isFinishing());
    }

    /** Browse lists all doubts; the filter sheet's subject and "Answered" leave only the answered Physics doubt. */
    @Test
    public void browsingThenFilteringByAnsweredPhysicsDoubts() {
        AppCompatActivity activity = host();
        BrowseDoubtsFragment fragment = new BrowseDoubtsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView doubts = activity.findViewById(R.id.rvBrowseDoubts);
        // Two doubts before any filter.
        Screens.waitFor("all doubts", () -> doubts.getAdapter() != null && doubts.getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.btFilter).performClick();
        // The filter sheet is found by its tag and must exist before its view is read.
        Screens.waitFor("the filter sheet", () -> activity.getSupportFragmentManager().findFragmentByTag("doubts filter") != null);
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("doubts filter");
        RecyclerView subjects = sheet.requireView().findViewById(R.id.rvSub);
        // The same three subjects the ask screen offers, Physics first.
        Screens.waitFor("the subject chips", () -> subjects.getChildCount() == 3);
        TextView physics = subjects.getChildAt(0).findViewById(R.id.tvText);
        assertEquals("Physics", physics.getText().toString());
        // Choosing a subject fills the question chips that are waited for next.
        physics.performClick();
        RecyclerView questions = sheet.requireView().findViewById(R.id.rvQuestions);
        Screens.waitFor("the question chips", () -> questions.getChildCount() == 3);
        // The second question chip; the filtered row below shows one answer.
        questions.getChildAt(1).findViewById(R.id.tvText).performClick();
        sheet.requireView().findViewById(R.id.btDone).performClick();

        // The adapter count changes first, and the child views follow only after the list lays out
        // again, hence two waits.
        Screens.waitFor("the filtered doubts", () -> doubts.getAdapter().getItemCount() == 1);
        Screens.waitFor("the row", () -> doubts.getChildCount() == 1);
        View row = doubts.getChildAt(0);
        assertEquals("Physics", ((TextView) row.findViewById(R.id.tvSubject)).getText().toString());
        assertEquals("1 answered", ((TextView) row.findViewById(R.id.tvReplyCount)).getText().toString());
    }

    /** A doubt row opens DoubtsReplyActivity with its answers; a reply is kept for that doubt. */
    @Test
    public void readingTheAnswersAndReplying() {
        Intent intent = new Intent();
        // The extra named VENUE_NAME carries the doubt id d1; the stored reply is later checked
        // for this doubtId.
        intent.putExtra("VENUE_NAME", "d1");
        DoubtsReplyActivity reply = Robolectric.buildActivity(DoubtsReplyActivity.class, intent).setup().get();
        RecyclerView replies = reply.findViewById(R.id.rvReplies);
        // d1 starts with one answer.
        Screens.waitFor("the answers", () -> replies.getAdapter() != null && replies.getChildCount() == 1);
        assertEquals("Asha Verma", ((TextView) reply.findViewById(R.id.tvAskedBy)).getText().toString());
        assertEquals("1 Answer", ((TextView) reply.findViewById(R.id.tvReplyCountHeader)).getText().toString());
        assertEquals("Because no net force acts on the body.",
                ((TextView) replies.getChildAt(0).findViewById(R.id.tvReplyDesc)).getText().toString());

        ((EditText) reply.findViewById(R.id.etReply)).setText("Newton's first law says so.");
        reply.findViewById(R.id.btSendReply).performClick();
        // The existing answer plus the new one, so the new reply is at index 1.
        Screens.waitFor("the reply kept", () -> count("solutions") == 2);
        JsonObject kept = StubServer.INSTANCE.collection("solutions").get(1).getAsJsonObject();
        assertEquals("d1", kept.get("doubtId").getAsString());
        assertEquals("Newton's first law says so.", kept.get("solution").getAsString());
        assertEquals("stu1", kept.get("userId").getAsString());
        // The input box is cleared once the reply is kept.
        Screens.waitFor("the box cleared", () -> ((EditText) reply.findViewById(R.id.etReply)).getText().length() == 0);
        // A fresh activity with the same intent reloads from the server, proving the reply is
        // stored rather than only shown locally.
        DoubtsReplyActivity again = Robolectric.buildActivity(DoubtsReplyActivity.class, intent).setup().get();
        Screens.waitFor("both answers", () -> ((RecyclerView) again.findViewById(R.id.rvReplies)).getChildCount() == 2);
    }

    /** The announcements of the student's batch, the priority one first; one the admin makes for the batch shows. */
    @Test
    public void announcementsOfTheBatchPriorityFirst() {
        // Only the token is switched to the admin's; the batch chosen in signInStudent is left
        // unchanged.
        Prefs.putString("token", "token-admin");
        BatchAnnouncementActivity admin = Robolectric.buildActivity(BatchAnnouncementActivity.class,
                new Intent().putExtra("batchID", "batch1")).setup().get();
        ((EditText) admin.findViewById(R.id.etAnnouncementTitle)).setText("Lab closed on Monday");
        ((EditText) admin.findViewById(R.id.etAnnouncementDesc)).setText("Repairs in the physics lab");
        // The start-date field opens a Material date picker tagged DATE PICKER; its confirm button
        // accepts the default selection.
        admin.findViewById(R.id.etAnnouncementStartDate).performClick();
        Screens.waitFor("the date picker", () -> admin.getSupportFragmentManager().findFragmentByTag("DATE PICKER") != null
                && ((DialogFragment) admin.getSupportFragmentManager().findFragmentByTag("DATE PICKER")).getDialog() != null);
        ((DialogFragment) admin.getSupportFragmentManager().findFragmentByTag("DATE PICKER")).getDialog()
                .findViewById(com.google.android.material.R.id.confirm_button).performClick();
        // The screen finishes once the announcement is made.
        admin.findViewById(R.id.btnAnnounce).performClick();
        Screens.waitFor("the announcement made", admin::isFinishing);
        // Back to the student's token before opening the student's screen.
        Prefs.putString("token", "token-student");

        AnnouncementActivity screen = Robolectric.buildActivity(AnnouncementActivity.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvAnnouncement);
        // Three rows, expected in this order: the priority announcement, the admin's new one, then
        // the older Physics test notice.
        Screens.waitFor("the announcements", () -> list.getAdapter() != null && list.getChildCount() == 3);
        assertEquals("Institute closed on Friday",
                ((TextView) list.getChildAt(0).findViewById(R.id.tvAnnouncementContent)).getText().toString());
        // Only the first row's priority label is checked.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tvAnnouncementPriority).getVisibility());
        assertEquals("Lab closed on Monday",
                ((TextView) list.getChildAt(1).findViewById(R.id.tvAnnouncementContent)).getText().toString());
        assertEquals("Physics test on Monday at 10 am",
                ((TextView) list.getChildAt(2).findViewById(R.id.tvAnnouncementContent)).getText().toString());
    }

    /** The admin's doubts filter lists the institute's subjects and a subject's chapters; Chemistry leaves its one doubt. */
    @Test
    public void adminFiltersTheDoubtsBySubject() {
        // Signs in again as adm1 with the admin token, after the student sign-in done in
        // signInStudent.
        Screens.signIn("adm1", "token-admin", 2);
        com.talnenia.connect.admin.views.doubts.AdminDoubtsActivity admin = Robolectric.buildActivity(
                com.talnenia.connect.admin.views.doubts.AdminDoubtsActivity.class, new Intent()).setup().get();
        RecyclerView doubts = admin.findViewById(R.id.rvAdminDoubts);
        Screens.waitFor("the doubts", () -> doubts.getAdapter().getItemCount() == 2);
        admin.findViewById(R.id.bt_adminDoubtFilter).performClick();
        Screens.waitFor("the sheet", () -> admin.getSupportFragmentManager().findFragmentByTag("Filter") != null);
        View sheet = admin.getSupportFragmentManager().findFragmentByTag("Filter").requireView();
        RecyclerView subjects = sheet.findViewById(R.id.rv_filterSubjectList);
        RecyclerView chapters = sheet.findViewById(R.id.rv_filterChapterList);
        // Before any choice the sheet shows three subjects and one chapter.
        Screens.waitFor("the subjects", () -> subjects.getChildCount() == 3 && chapters.getChildCount() == 1);
        // Index 1 is Chemistry in the subject list's order.
        TextView chemistry = subjects.getChildAt(1).findViewById(R.id.bt_filter_name);
        assertEquals("Chemistry", chemistry.getText().toString());
        chemistry.performClick();
        // Clicking Chemistry reloads the chapter list, which then holds only its one chapter.
        Screens.waitFor("its chapters", () -> "Atoms and Molecules".equals(((TextView) chapters.getChildAt(0).findViewById(R.id.bt_filter_name)).getText().toString()));
        assertEquals(1, chapters.getAdapter().getItemCount());
        chapters.getChildAt(0).findViewById(R.id.bt_filter_name).performClick();
        sheet.findViewById(R.id.bt_doubtFilterDone).performClick();
        // Only the Chemistry doubt remains, both in the adapter and in the laid-out children.
        Screens.waitFor("the filtered doubts", () -> doubts.getAdapter().getItemCount() == 1 && doubts.getChildCount() == 1);
        assertEquals("How many atoms are in one mole of helium?", ((TextView) doubts.getChildAt(0).findViewById(R.id.tvQueAskedTwo)).getText().toString());

        // opened again, the sheet keeps Chemistry's chapters and applies the saved choice as it stands
        admin.findViewById(R.id.bt_adminDoubtFilter).performClick();
        // The reopened sheet must have a view other than the first sheet's, so the checks below
        // read the new instance and not the old view.
        Screens.waitFor("the sheet again", () -> {
            androidx.fragment.app.Fragment shown = admin.getSupportFragmentManager().findFragmentByTag("Filter");
            return shown != null && shown.getView() != null && shown.getView() != sheet;
        });
        View again = admin.getSupportFragmentManager().findFragmentByTag("Filter").requireView();
        RecyclerView savedChapters = again.findViewById(R.id.rv_filterChapterList);
        Screens.waitFor("the subjects again", () -> ((RecyclerView) again.findViewById(R.id.rv_filterSubjectList)).getChildCount() == 3);
        Screens.waitFor("the chapters again", () -> savedChapters.getChildCount() == 1);
        assertEquals("Atoms and Molecules", ((TextView) savedChapters.getChildAt(0).findViewById(R.id.bt_filter_name)).getText().toString());
        again.findViewById(R.id.bt_doubtFilterDone).performClick();
        // Done dismisses the sheet, removing its tag from the fragment manager.
        Screens.waitFor("the filter applied again", () -> admin.getSupportFragmentManager().findFragmentByTag("Filter") == null);
        // The saved Chemistry choice is applied again, leaving the same single doubt.
        assertEquals(1, doubts.getAdapter().getItemCount());
    }
}
