/*
 * Drives the admin's content-library, video-class, quiz and doubt screens under Robolectric
 * against the in-process StubServer, checking both what each screen draws and what the stub's
 * collections hold afterwards. Each test builds an activity, waits through Screens.waitFor until
 * the data it needs is on screen, acts on rows found by their shown text, and follows each started
 * intent into the next activity, which it builds by hand. The before-test method puts an admin
 * session into Prefs first, so every screen opens as that admin. The helpers share no state of
 * their own: they read StubServer.INSTANCE, the views they are given and the queue of started
 * activities that Robolectric's shadows keep.
 */
package com.talnenia.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.abdeveloper.library.MultiSelectDialog;
import com.abdeveloper.library.MultiSelectModel;
import com.alvalix.talnenia.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pixplicity.easyprefs.library.Prefs;
import com.talnenia.connect.admin.views.content.activity.AddContentFolderActivity;
import com.talnenia.connect.admin.views.content.activity.AddContentSubFolder;
import com.talnenia.connect.admin.views.content.activity.AddVideoClassActivity;
import com.talnenia.connect.admin.views.content.activity.AddVideoSectionActivity;
import com.talnenia.connect.admin.views.content.activity.AdminContentListActivity;
import com.talnenia.connect.admin.views.content.activity.AdminContentActivity;
import com.talnenia.connect.admin.views.content.activity.AdminVideoContentActivity;
import com.talnenia.connect.admin.views.content.activity.VideoSectionListActivity;
import com.talnenia.connect.admin.views.content.activity.ViewLectureStatsActivity;
import com.talnenia.connect.admin.views.content.fragment.ContentEditFragment;
import com.talnenia.connect.admin.views.doubts.AdminDoubtsActivity;
import com.talnenia.connect.admin.views.doubts.AnswerDoubtActivity;
import com.talnenia.connect.admin.model.quiz.Response;
import com.talnenia.connect.admin.views.quiz.activity.AdminQuizActivity;
import com.talnenia.connect.admin.views.quiz.activity.EditQuizActivity;
import com.talnenia.connect.admin.views.quiz.activity.QuizActionsActivity;
import com.talnenia.connect.admin.views.quiz.activity.QuizBatchActivity;
import com.talnenia.connect.admin.views.quiz.activity.ResumeAttemptsActivity;
import com.talnenia.connect.admin.views.quiz.activity.UnattemptedResultActivity;
import com.talnenia.stubserver.StubServer;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The Robolectric runner supplies the Android framework on the JVM, so activities can be built,
 * laid out and clicked without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminContentJobsTest {

    /**
     * Runs before each test, so every screen built below finds an admin session already in Prefs.
     */
    @Before
    public void signInAsAdmin() {
        // The user id "adm1" given here is the one the doubt test later expects as the author of a
        // kept answer, and role 2 is the admin role the next comment names.
        Screens.signIn("adm1", "token-admin", 2);
        // what SelectOrganisation keeps for an admin (role 2) of Sample Academy
        Prefs.putBoolean("admin_logged_in", true);
        Prefs.putString("orgname", "Sample Academy");
        Prefs.putString("current_batch_id", "");
    }

    /**
     * Counts every entry of a stub collection, not just those shown on one screen; for example,
     * after one file is deleted the whole "contentFiles" collection is expected to hold 7.
     */
    private static int count(String collection) {
        return StubServer.INSTANCE.collection(collection).size();
    }

    /**
     * The view found under id must be a TextView: another widget type throws ClassCastException,
     * and an id absent from root throws NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits until a fragment with this tag has been added, then returns it; the cast fails if the
     * tag belongs to a fragment that is not a DialogFragment.
     */
    private static DialogFragment sheet(AppCompatActivity activity, String tag) {
        Screens.waitFor("the sheet " + tag, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The row of a list whose text view {@code id} shows {@code shown}, or null (rows of other seed files may be there too). */
    private static View row(RecyclerView list, int id, String shown) {
        // Scans only the rows the RecyclerView has attached as children, not every adapter item,
        // so a row that has not been laid out is reported as null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown.equals(text(list.getChildAt(i), id))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Picks a batch in a screen's batch spinner once the batches have come; the deleted batch is not offered. */
    private static void pick(Spinner batches, String name) {
        // Needs more than one entry, so a spinner offering a single batch never satisfies this
        // wait.
        Screens.waitFor("the batches", () -> batches.getAdapter() != null && batches.getAdapter().getCount() > 1);
        // the screen first asks for the first batch's list: its answer lands before another batch is picked
        Screens.waitFor("the first batch's list", () -> StubServer.INSTANCE.getRequests().stream().anyMatch(r -> r.getFirst().endsWith("/fetch/batch")));
        // The deadline is fixed before waiting, so the condition turns true once 500 ms of wall
        // time have passed; if now is 1000, the wait ends after 1500.
        long settled = System.currentTimeMillis() + 500;
        Screens.waitFor("its answer", () -> System.currentTimeMillis() > settled);
        // Checks every offered entry against the deleted batch and selects the entry equal to
        // name; if name appeared twice the last match would win, and if it is absent nothing is
        // selected and the assertion below fails.
        for (int i = 0; i < batches.getAdapter().getCount(); i++) {
            assertTrue(!"Class 11 Biology".equals(batches.getAdapter().getItem(i)));
            if (name.equals(batches.getAdapter().getItem(i))) {
                batches.setSelection(i);
            }
        }
        // Compares name with the selected item directly, so the adapter's items must be the batch
        // names as strings.
        assertEquals(name, batches.getSelectedItem());
    }

    /** The content library lists the folders of the picked batch; a folder deleted from its options is gone. */
    @Test
    public void contentLibraryListsFoldersByBatchAndDeletesOne() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // first requests go out here.
        AdminContentActivity screen = Robolectric.buildActivity(AdminContentActivity.class, new Intent()).setup().get();
        Spinner batches = screen.findViewById(R.id.spContentBatches);
        RecyclerView folders = screen.findViewById(R.id.rvContentFolders);
        pick(batches, "Class 12 Maths");
        // Waits for exactly two rows and for the Calculus Practice row, so a partial list does not
        // pass.
        Screens.waitFor("the folders of Class 12 Maths", () -> folders.getChildCount() == 2
                && row(folders, R.id.tvFolderName, "Calculus Practice") != null);
        View calculus = row(folders, R.id.tvFolderName, "Calculus Practice");
        // The file count and the batch label are read from the same row that is deleted next.
        assertEquals("2 files", text(calculus, R.id.tvFolderFiles));
        assertEquals("Class 12 Maths", text(calculus, R.id.tvFolderBatches));

        // The options icon opens the "Action Content" sheet, its delete action opens the "Content
        // Delete" confirmation, and only that confirmation's button deletes; each sheet is awaited
        // before it is clicked.
        calculus.findViewById(R.id.ivFolderOptions).performClick();
        sheet(screen, "Action Content").requireView().findViewById(R.id.tvDeleteAction).performClick();
        sheet(screen, "Content Delete").requireView().findViewById(R.id.btnDelete).performClick();
        Screens.waitFor("the folder gone", () -> folders.getChildCount() == 1);
        assertEquals("Algebra Revision", text(folders.getChildAt(0), R.id.tvFolderName));
        // Searches the stub's whole stored collection as text, so the deletion must have reached
        // the server, not just left the list.
        assertTrue(StubServer.INSTANCE.collection("contentFolders").toString().indexOf("Calculus Practice") < 0);
    }

    /** A mistake the screen checks: a folder without a name is refused; named, it is kept for the picked batch. */
    @Test
    public void aFolderNeedsANameThenIsKeptForItsBatch() {
        // The "mode" extra set to "add" is what the folder screen receives when opened to create a
        // folder.
        Intent intent = new Intent().putExtra("mode", "add");
        AddContentFolderActivity add = Robolectric.buildActivity(AddContentFolderActivity.class, intent).setup().get();
        // Clicked while the title is still empty; the error is checked straight after, with no
        // wait.
        add.findViewById(R.id.btnCreateFolder).performClick();
        EditText title = add.findViewById(R.id.etFolderTitle);
        assertEquals("Enter name", title.getError().toString());
        // Exactly one request is expected, the batch list, which also shows the refused empty-name
        // click sent nothing.
        Screens.waitFor("the batches", () -> StubServer.INSTANCE.getRequests().size() == 1);
        assertEquals("POST /organisation/batches", StubServer.INSTANCE.getRequests().get(0).getFirst());

        title.setText("Motion Formula Sheets");
        add.findViewById(R.id.clSelectBatch).performClick();
        // The batch chooser is a dialog fragment added under this tag; its AlertDialog holds the
        // list and the confirm button.
        DialogFragment picker = sheet(add, "AddContentFolderActivityTAG");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        // Waits for the list rows because the batches arrive after the dialog opens.
        Screens.waitFor("the batch list", () -> dialog.getListView().getChildCount() > 0);
        assertEquals("Class 10 Science", ((TextView) dialog.getListView().getChildAt(0)).getText().toString());
        // Picks position 0, "Class 10 Science", and the positive button confirms the choice before
        // the folder is created.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(0), 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        add.findViewById(R.id.btnCreateFolder).performClick();
        // The screen finishing is taken as the sign that the save has completed.
        Screens.waitFor("the folder kept", add::isFinishing);
        JsonObject kept = null;
        // Scans the whole collection for the new name; if it occurred twice, the last one would be
        // kept.
        for (JsonElement folder : StubServer.INSTANCE.collection("contentFolders")) {
            if ("Motion Formula Sheets".equals(folder.getAsJsonObject().get("name").getAsString())) {
                kept = folder.getAsJsonObject();
            }
        }
        assertNotNull(kept);
        // The stored folder carries the organisation id and, as its first batch, the id of the
        // batch picked at position 0.
        assertEquals("org1", kept.get("orgId").getAsString());
        assertEquals("batch1", kept.getAsJsonArray("batches").get(0).getAsString());
    }

    /** A video class of the batch opens its sections; a section renamed from its options shows its new name. */
    @Test
    public void videoClassOpensItsSectionsAndOneIsRenamed() {
        // The same batch pick as the folder test, so the class list shown is that of Class 12
        // Maths.
        AdminVideoContentActivity classes = Robolectric.buildActivity(AdminVideoContentActivity.class, new Intent()).setup().get();
        Spinner batches = classes.findViewById(R.id.spVideoContentBatches);
        RecyclerView classList = classes.findViewById(R.id.rvVideoClasses);
        pick(batches, "Class 12 Maths");
        Screens.waitFor("the classes of Class 12 Maths", () -> row(classList, R.id.tvClassName, "Calculus in Video") != null);
        View row = row(classList, R.id.tvClassName, "Calculus in Video");
        // The counts are two sections and three lectures, matching the sections opened below: 2
        // lectures in Limits plus 1 in the other.
        assertEquals("2 sections · 3 lectures", text(row, R.id.tvClassCounts));
        row.performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue; building the section
        // screen from it hands over the extras the class row put in.
        Intent opened = shadowOf(classes).getNextStartedActivity();
        assertEquals(VideoSectionListActivity.class.getName(), opened.getComponent().getClassName());

        VideoSectionListActivity sections = Robolectric.buildActivity(VideoSectionListActivity.class, opened).setup().get();
        RecyclerView sectionList = sections.findViewById(R.id.rvVideoContentSections);
        // Waits for the list to be visible and to hold both sections.
        Screens.waitFor("the sections", () -> sectionList.getVisibility() == View.VISIBLE && sectionList.getChildCount() == 2);
        assertEquals("Limits", text(sectionList.getChildAt(0), R.id.tvSectionName));
        // The lecture label is singular for one lecture ("1 lecture") and plural for two.
        assertEquals("2 lectures", text(sectionList.getChildAt(0), R.id.tvSectionLectures));
        assertEquals("1 lecture", text(sectionList.getChildAt(1), R.id.tvSectionLectures));

        // The same "Action Content" sheet is used for sections; its edit action opens the rename
        // form.
        sectionList.getChildAt(0).findViewById(R.id.ivSectionOptions).performClick();
        sheet(sections, "Action Content").requireView().findViewById(R.id.tvEditAction).performClick();
        // The rename form carries no tag here, so it is found by its type and waited on until its
        // view exists.
        Screens.waitFor("the rename sheet", () -> sections.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ContentEditFragment && f.getView() != null));
        Fragment edit = sections.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ContentEditFragment).findFirst().get();
        ((EditText) edit.requireView().findViewById(R.id.etNewName)).setText("Limits of Functions");
        // Saving is expected to update the first row in place, with the section count still two.
        edit.requireView().findViewById(R.id.btnSaveChanges).performClick();
        Screens.waitFor("the renamed section", () -> sectionList.getChildCount() == 2
                && "Limits of Functions".equals(text(sectionList.getChildAt(0), R.id.tvSectionName)));
    }

    /** In a folder a file is renamed and another deleted from their options; a sub-folder added shows in the folder. */
    @Test
    public void folderFilesRenamedDeletedAndASubFolderAdded() {
        // folder_id, folder_name and subfolder=true are the extras a folder row passes; the same
        // intent is reused to reopen the folder below.
        Intent intent = new Intent().putExtra("folder_id", "afold1").putExtra("folder_name", "Calculus Practice").putExtra("subfolder", true);
        AdminContentListActivity folder = Robolectric.buildActivity(AdminContentListActivity.class, intent).setup().get();
        RecyclerView files = folder.findViewById(R.id.rvContentList);
        // The folder opens with three rows: its files together with its sub-folders.
        Screens.waitFor("the files", () -> files.getChildCount() == 3);
        // The first row is renamed through the options sheet, the edit action and the rename form,
        // as for sections.
        files.getChildAt(0).findViewById(R.id.ivContentOptions).performClick();
        sheet(folder, "Action Content").requireView().findViewById(R.id.tvEditAction).performClick();
        Screens.waitFor("the rename sheet", () -> folder.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ContentEditFragment && f.getView() != null));
        Fragment edit = folder.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ContentEditFragment).findFirst().get();
        ((EditText) edit.requireView().findViewById(R.id.etNewName)).setText("Limits drill sheet");
        edit.requireView().findViewById(R.id.btnSaveChanges).performClick();
        Screens.waitFor("the renamed file", () -> row(files, R.id.tvContentTitle, "Limits drill sheet") != null);
        // The second action targets a row by name, so it holds whatever position that row has
        // after the rename.
        row(files, R.id.tvContentTitle, "Derivative rules").findViewById(R.id.ivContentOptions).performClick();
        sheet(folder, "Action Content").requireView().findViewById(R.id.tvDeleteAction).performClick();
        sheet(folder, "Content Delete").requireView().findViewById(R.id.btnDelete).performClick();
        Screens.waitFor("the file gone", () -> files.getChildCount() == 2 && row(files, R.id.tvContentTitle, "Derivative rules") == null);
        // Seven is the size of the whole stub collection after this single file deletion, not the
        // number of rows shown.
        assertEquals(7, count("contentFiles"));

        // The add button starts the sub-folder screen, which is built from the intent it queued.
        folder.findViewById(R.id.cdAddContent).performClick();
        AddContentSubFolder add = Robolectric.buildActivity(AddContentSubFolder.class, shadowOf(folder).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.etFolderTitle)).setText("Integration drills");
        add.findViewById(R.id.btnCreateFolder).performClick();
        Screens.waitFor("the sub-folder kept", add::isFinishing);
        // A new list screen is built from the first intent, because the one already open is not
        // asked to reload.
        AdminContentListActivity again = Robolectric.buildActivity(AdminContentListActivity.class, intent).setup().get();
        RecyclerView list = again.findViewById(R.id.rvContentList);
        Screens.waitFor("the sub-folder listed", () -> row(list, R.id.tvContentTitle, "Integration drills") != null);
        // The new sub-folder shows "0 files", and a sub-folder with one file uses the singular
        // form.
        assertEquals("0 files", text(row(list, R.id.tvContentTitle, "Integration drills"), R.id.tvContentInfo));
        assertEquals("1 file", text(row(list, R.id.tvContentTitle, "Solved examples"), R.id.tvContentInfo));

        // a sub-folder's own options delete that sub-folder, not the list's first row
        row(list, R.id.tvContentTitle, "Integration drills").findViewById(R.id.ivContentOptions).performClick();
        // Sub-folder rows open a "Subfolder Action" sheet and a "Delete Batch" confirmation, not
        // the "Action Content" and "Content Delete" pair used for files.
        sheet(again, "Subfolder Action").requireView().findViewById(R.id.tvDeleteAction).performClick();
        sheet(again, "Delete Batch").requireView().findViewById(R.id.btnDelete).performClick();
        Screens.waitFor("the sub-folder gone", () -> row(list, R.id.tvContentTitle, "Integration drills") == null);
        // The sibling sub-folder still shows one file after the deletion.
        assertEquals("1 file", text(row(list, R.id.tvContentTitle, "Solved examples"), R.id.tvContentInfo));
    }

    /** A video class added for a batch shows in its list; renamed from its options, then deleted, it is gone. */
    @Test
    public void aVideoClassAddedRenamedThenDeleted() {
        // The controller is kept so the class list can be taken through pause, stop, restart and
        // resume after each edit.
        ActivityController<AdminVideoContentActivity> shown = Robolectric.buildActivity(AdminVideoContentActivity.class, new Intent()).setup();
        AdminVideoContentActivity classes = shown.get();
        RecyclerView list = classes.findViewById(R.id.rvVideoClasses);
        pick(classes.findViewById(R.id.spVideoContentBatches), "Class 12 Maths");
        classes.findViewById(R.id.mcvAddClass).performClick();
        // The add button's intent builds the class form, so it gets the extras the list put in.
        AddVideoClassActivity add = Robolectric.buildActivity(AddVideoClassActivity.class, shadowOf(classes).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.etClassTitle)).setText("Integration by Parts");
        ((EditText) add.findViewById(R.id.etClassDesc)).setText("Worked examples of integrating products");
        // chooseBatch ticks the batch and also presses create, so the save starts there.
        chooseBatch(add, "Class 12 Maths");
        Screens.waitFor("the class kept", add::isFinishing);
        shown.pause().stop().restart().resume(); // back on the list, which asks again
        // The restart and resume above are what makes the list ask for its classes again; without
        // them the new class would not appear.
        Screens.waitFor("the new class", () -> row(list, R.id.tvClassName, "Integration by Parts") != null);
        // A new class starts with zero sections and zero lectures, and its batch label shows the
        // chosen batch.
        assertEquals("0 sections · 0 lectures", text(row(list, R.id.tvClassName, "Integration by Parts"), R.id.tvClassCounts));
        assertEquals("Class 12 Maths", text(row(list, R.id.tvClassName, "Integration by Parts"), R.id.tvClassBatches));

        row(list, R.id.tvClassName, "Integration by Parts").findViewById(R.id.ivClassOptions).performClick();
        sheet(classes, "Action Content").requireView().findViewById(R.id.tvEditAction).performClick();
        // The edit action opens the same form as the add button, built from the intent the sheet
        // started.
        AddVideoClassActivity edit = Robolectric.buildActivity(AddVideoClassActivity.class, shadowOf(classes).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.etClassTitle)).setText("Integration Techniques");
        // The batch is chosen again before saving, as on the add path.
        chooseBatch(edit, "Class 12 Maths");
        Screens.waitFor("the class renamed", edit::isFinishing);
        shown.pause().stop().restart().resume();
        Screens.waitFor("the renamed class", () -> row(list, R.id.tvClassName, "Integration Techniques") != null);

        row(list, R.id.tvClassName, "Integration Techniques").findViewById(R.id.ivClassOptions).performClick();
        sheet(classes, "Action Content").requireView().findViewById(R.id.tvDeleteAction).performClick();
        sheet(classes, "Content Delete").requireView().findViewById(R.id.btnDelete).performClick();
        // Only one row remains after the deletion, the class the earlier test opened.
        Screens.waitFor("the class gone", () -> list.getChildCount() == 1);
        assertEquals("Calculus in Video", text(list.getChildAt(0), R.id.tvClassName));
    }

    /** A section added to a class shows in its list; one deleted is gone, and the class no longer counts its lectures. */
    @Test
    public void aSectionAddedAndAnotherDeleted() {
        // class_id and class_name are the extras a class row passes to its section list.
        ActivityController<VideoSectionListActivity> shown = Robolectric.buildActivity(VideoSectionListActivity.class,
                new Intent().putExtra("class_id", "avc1").putExtra("class_name", "Calculus in Video")).setup();
        RecyclerView list = shown.get().findViewById(R.id.rvVideoContentSections);
        // The class opens with its two sections, Limits and Derivatives.
        Screens.waitFor("the sections", () -> list.getChildCount() == 2);
        shown.get().findViewById(R.id.mcvAddSection).performClick();
        AddVideoSectionActivity add = Robolectric.buildActivity(AddVideoSectionActivity.class, shadowOf(shown.get()).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.etSectionTitle)).setText("Continuity");
        ((EditText) add.findViewById(R.id.etSectionDesc)).setText("Functions without jumps");
        // The form's create button saves, and the form finishing shows the save has completed.
        add.findViewById(R.id.btnCreateSection).performClick();
        Screens.waitFor("the section kept", add::isFinishing);
        // As with classes, stepping the lifecycle makes the list ask for its sections again.
        shown.pause().stop().restart().resume();
        Screens.waitFor("the new section", () -> list.getChildCount() == 3 && row(list, R.id.tvSectionName, "Continuity") != null);
        // A section just added holds no lectures.
        assertEquals("0 lectures", text(row(list, R.id.tvSectionName, "Continuity"), R.id.tvSectionLectures));

        // Derivatives is the section with one lecture, so deleting it removes that lecture from
        // the class.
        row(list, R.id.tvSectionName, "Derivatives").findViewById(R.id.ivSectionOptions).performClick();
        sheet(shown.get(), "Action Content").requireView().findViewById(R.id.tvDeleteAction).performClick();
        sheet(shown.get(), "Content Delete").requireView().findViewById(R.id.btnDelete).performClick();
        Screens.waitFor("the section gone", () -> list.getChildCount() == 2 && row(list, R.id.tvSectionName, "Derivatives") == null);
        // A new class screen is built to read the class's counts after the section changes.
        AdminVideoContentActivity classes = Robolectric.buildActivity(AdminVideoContentActivity.class, new Intent()).setup().get();
        RecyclerView classList = classes.findViewById(R.id.rvVideoClasses);
        pick(classes.findViewById(R.id.spVideoContentBatches), "Class 12 Maths");
        Screens.waitFor("the class", () -> row(classList, R.id.tvClassName, "Calculus in Video") != null);
        // Traced from the start of the test: 2 sections and 3 lectures, plus Continuity with 0
        // makes 3 and 3, and minus Derivatives with 1 leaves 2 sections and 2 lectures.
        assertEquals("2 sections · 2 lectures", text(row(classList, R.id.tvClassName, "Calculus in Video"), R.id.tvClassCounts));
    }

    /** A lecture's stats count its views per student from the visits kept. */
    @Test
    public void lectureStatsCountTheViewsPerStudent() {
        // The lecture id goes in the "lectureid" extra.
        ViewLectureStatsActivity stats = Robolectric.buildActivity(ViewLectureStatsActivity.class, new Intent().putExtra("lectureid", "alec1")).setup().get();
        RecyclerView list = stats.findViewById(R.id.rvLectureLog);
        Screens.waitFor("the views", () -> list.getChildCount() == 1);
        // One student who opened the lecture twice gives one row and a header totalling 1 student
        // and 2 views; this label keeps "students" plural even for one.
        assertEquals("1 students · 2 views", text(stats.getWindow().getDecorView(), R.id.tvTotalViews));
        assertEquals("Kabir Rao", text(list.getChildAt(0), R.id.tvLogName));
        assertEquals("2 views", text(list.getChildAt(0), R.id.tvLogCount));
    }

    /** Ticks a batch in a class screen's batch chooser once the batches have come, and saves. */
    private static void chooseBatch(AddVideoClassActivity screen, String name) {
        // A fixed 500 ms wall-clock wait stands in for a check that the batches have loaded, since
        // the chooser is opened only after it.
        long settled = System.currentTimeMillis() + 500;
        Screens.waitFor("the batches", () -> System.currentTimeMillis() > settled);
        screen.findViewById(R.id.clSelectBatch).performClick();
        DialogFragment chooser = sheet(screen, "AddVideoClassActivityTAG");
        ListView rows = ((AlertDialog) chooser.getDialog()).getListView();
        // The position is looked up in the names of the MultiSelectDialog's own items, not in row
        // text; a name it does not hold gives -1, and getView then fails.
        int at = ((MultiSelectDialog) chooser).getItems().stream().map(MultiSelectModel::getName).collect(Collectors.toList()).indexOf(name);
        // The adapter builds a row for that position and the click passes the same number as both
        // position and id, which ticks the batch before the positive button confirms.
        rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
        ((AlertDialog) chooser.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.btnCreateClass).performClick();
    }

    /** The quiz tabs list the institute's quizzes by state (their dates against now); an upcoming quiz is deleted after
     *  confirming, and shows in the Deleted tab; restored, it is upcoming again. */
    @Test
    public void quizzesByStateAndAnUpcomingOneDeleted() {
        // The quiz tabs are found by the tags f0, f1 and f3, which these tests use as Ongoing,
        // Upcoming and Deleted.
        AdminQuizActivity screen = Robolectric.buildActivity(AdminQuizActivity.class, new Intent()).setup().get();
        Screens.waitFor("the tabs", () -> screen.getSupportFragmentManager().findFragmentByTag("f1") != null);
        Fragment ongoing = screen.getSupportFragmentManager().findFragmentByTag("f0");
        Fragment upcoming = screen.getSupportFragmentManager().findFragmentByTag("f1");
        RecyclerView ongoingList = ongoing.requireView().findViewById(R.id.rvQuiz);
        RecyclerView upcomingList = upcoming.requireView().findViewById(R.id.rvQuiz);
        Screens.waitFor("the ongoing quiz", () -> ongoingList.getChildCount() == 1);
        assertEquals("Motion Weekly Test", text(ongoingList.getChildAt(0), R.id.tvQuizTitle));
        Screens.waitFor("the upcoming quizzes", () -> upcomingList.getChildCount() == 2);
        assertEquals("Atoms Unit Test", text(upcomingList.getChildAt(0), R.id.tvQuizTitle));
        // Upcoming rows label their button "Delete", so the click below opens a delete
        // confirmation, not a quiz view.
        assertEquals("Delete", text(upcomingList.getChildAt(0), R.id.btnViewQuiz));

        upcomingList.getChildAt(0).findViewById(R.id.btnViewQuiz).performClick();
        // The quiz delete confirmation uses the "Delete Batch" tag, the same as for sub-folders.
        sheet(screen, "Delete Batch").requireView().findViewById(R.id.btnDelete).performClick();
        Screens.waitFor("the message", () -> ShadowToast.showedToast("Quiz deleted"));
        // The request body must name qz2, so the first upcoming row, Atoms Unit Test, is sent
        // under that id.
        assertTrue(StubServer.INSTANCE.getRequests().stream().anyMatch(r -> r.getFirst().equals("POST /quiz/delete")
                && r.getSecond().contains("\"quizId\":\"qz2\"")));

        // the deleted quiz shows in the Deleted tab; restored, it is upcoming again
        RecyclerView deletedList = tab("f3");
        // The new screen's Deleted tab holds two quizzes, with the one just deleted first.
        Screens.waitFor("the deleted quizzes", () -> deletedList.getChildCount() == 2);
        assertEquals("Atoms Unit Test", text(deletedList.getChildAt(0), R.id.tvQuizTitle));
        // On a deleted row the same button restores the quiz, and the wait below looks for the
        // restore request.
        deletedList.getChildAt(0).findViewById(R.id.btnViewQuiz).performClick();
        Screens.waitFor("the restore", () -> StubServer.INSTANCE.getRequests().stream().anyMatch(r -> r.getFirst().equals("POST /quiz/restore")));
        // Another new screen is built, because the screens already open do not reload their tabs.
        RecyclerView upcomingAgain = tab("f1");
        Screens.waitFor("the restored quiz", () -> upcomingAgain.getChildCount() == 2);
        assertEquals("Atoms Unit Test", text(upcomingAgain.getChildAt(0), R.id.tvQuizTitle));
    }

    /** The list of a tab of a new quiz screen. */
    private static RecyclerView tab(String tag) {
        // Each call builds another quiz screen and leaves it open, so its tabs make their first
        // requests against the stub's current state.
        AdminQuizActivity screen = Robolectric.buildActivity(AdminQuizActivity.class, new Intent()).setup().get();
        Screens.waitFor("the tabs", () -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return screen.getSupportFragmentManager().findFragmentByTag(tag).requireView().findViewById(R.id.rvQuiz);
    }

    /** A quiz's summary report counts, per question, the finished attempts that got it right, wrong or left it,
     *  marked from their kept answers (the screen hands the counts to its view model and draws nothing more). */
    @Test
    public void quizSummaryReportCountsTheAttempts() throws Exception {
        // Three finished attempts are counted, so each question's three numbers add up to 3.
        List<Response> counts = Screens.quizReport("qz1"); // Asha, Meera, Kabir
        // The first question was answered right twice and wrong once; the second was right once,
        // wrong once and left once.
        assertEquals(Arrays.asList(2, 1, 0), Arrays.asList(counts.get(0).getCorrect(), counts.get(0).getInCorrect(), counts.get(0).getUnattempted()));
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(counts.get(1).getCorrect(), counts.get(1).getInCorrect(), counts.get(1).getUnattempted()));
    }

    /** What an action of the Manage Quiz screen of the ongoing quiz (Motion Weekly Test, its Ongoing row) starts. */
    private static Intent ongoingQuizAction(int action) {
        // The ongoing tab is expected to hold just one quiz, so the first row is Motion Weekly
        // Test.
        RecyclerView ongoing = tab("f0");
        Screens.waitFor("the ongoing quiz", () -> ongoing.getChildCount() == 1);
        ongoing.getChildAt(0).findViewById(R.id.btnViewQuiz).performClick();
        // The row's button starts Manage Quiz; its intent is read from the application's shadow
        // and used to build the actions screen.
        Intent manage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        QuizActionsActivity actions = Robolectric.buildActivity(QuizActionsActivity.class, manage).setup().get();
        // action is a view id of the Manage Quiz screen, such as R.id.llEditQuiz or
        // R.id.llResumeAttempts, and the intent that view starts is returned.
        actions.findViewById(action).performClick();
        return shadowOf(actions).getNextStartedActivity();
    }

    /** Edit quiz lists the batches the quiz is published to; a name and duration saved for one are kept (its
     *  instructions too) and listed; unpublished from the batch, the quiz is no longer offered to it. */
    @Test
    public void quizEditedForItsBatchThenUnpublished() {
        ActivityController<QuizBatchActivity> controller = Robolectric.buildActivity(QuizBatchActivity.class, ongoingQuizAction(R.id.llEditQuiz)).setup();
        RecyclerView list = controller.get().findViewById(R.id.rvQuizBatchList);
        // The quiz is published to one batch, Class 10 Science.
        Screens.waitFor("the quiz's batch", () -> list.getChildCount() == 1);
        assertEquals("Class 10 Science", text(list.getChildAt(0), R.id.tvBatchQuizTitle));
        list.getChildAt(0).findViewById(R.id.tvEditQuizBatch).performClick();
        EditQuizActivity edit = Robolectric.buildActivity(EditQuizActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        EditText name = edit.findViewById(R.id.tvHEditQuizName);
        // Waits for the loaded name before typing, so the quiz arriving late cannot overwrite the
        // new text.
        Screens.waitFor("the quiz", () -> name.getText().toString().equals("Motion Weekly Test"));
        name.setText("Motion Revision Test");
        ((EditText) edit.findViewById(R.id.tvEditQuizDuration)).setText("40");
        edit.findViewById(R.id.tvSaveQuiz).performClick();
        Screens.waitFor("the quiz saved", edit::isFinishing);
        // The first quiz the stub holds is read as the one just edited.
        JsonObject quiz = StubServer.INSTANCE.collection("orgQuizzes").get(0).getAsJsonObject();
        assertEquals(40, quiz.getAsJsonObject("quizDetails").get("duration").getAsInt());
        // The second instruction and the schedule end still hold their stored values, so saving
        // keeps fields the form did not change.
        assertEquals("No negative marking", quiz.getAsJsonObject("quizDetails").getAsJsonArray("instructions").get(1).getAsString());
        assertEquals("2099-01-01T09:00:00.000Z", quiz.get("scheduleEnd").getAsString());

        // Pausing and resuming is what makes the batch list load again, now with the new name.
        controller.pause().resume();
        Screens.waitFor("the new name", () -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.tvBatchQuizName).equals("Motion Revision Test"));
        list.getChildAt(0).findViewById(R.id.tvUnPublishQuizBatch).performClick();
        Screens.waitFor("the message", () -> ShadowToast.showedToast("Quiz unpublished from the batch"));
        controller.pause().resume();
        Screens.waitFor("the batch gone", () -> list.getChildCount() == 0);
        // The quiz read before the unpublish now shows no batches.
        assertEquals(0, quiz.getAsJsonArray("batches").size());
    }

    /** Resume attempts lists the students who finished the ongoing quiz; one resumed, her attempt is open again,
     *  and the quiz's Unattempted list shows her beside the student of the batch who never took it. */
    @Test
    public void aFinishedAttemptResumedShowsAsUnattempted() {
        ResumeAttemptsActivity resume = Robolectric.buildActivity(ResumeAttemptsActivity.class, ongoingQuizAction(R.id.llResumeAttempts)).setup().get();
        RecyclerView students = resume.findViewById(R.id.rvStudentsList);
        // Three finished attempts are listed, Asha Verma first and Kabir Rao third.
        Screens.waitFor("the attempts", () -> students.getChildCount() == 3);
        assertEquals("Asha Verma", text(students.getChildAt(0), R.id.tvStudentTitle));
        assertEquals("Kabir Rao", text(students.getChildAt(2), R.id.tvStudentTitle));
        // Resuming the first row reopens Asha's attempt, and a toast confirms it.
        students.getChildAt(0).findViewById(R.id.btnViewStudent).performClick();
        Screens.waitFor("the message", () -> ShadowToast.showedToast("Resumed Successfully"));
        JsonObject attempt = StubServer.INSTANCE.collection("attempts").get(0).getAsJsonObject();
        assertEquals("stu1", attempt.get("userId").getAsString());
        // The first stored attempt belongs to stu1 and is no longer marked finished.
        assertEquals(false, attempt.get("finished").getAsBoolean());

        // The quiz id goes in an extra whose key has a space in it: "quiz id".
        Intent quiz = new Intent().putExtra("quiz id", "qz1");
        UnattemptedResultActivity unattempted = Robolectric.buildActivity(UnattemptedResultActivity.class, quiz).setup().get();
        RecyclerView list = unattempted.findViewById(R.id.rv_unattempted_result);
        // Two students are listed: Asha, whose attempt was reopened, and Rohan Das, of the batch,
        // who never took the quiz; each row shows the student's phone number.
        Screens.waitFor("the students", () -> list.getChildCount() == 2);
        assertEquals("Asha Verma", text(list.getChildAt(0), R.id.tvUnattemtedName));
        assertEquals("Rohan Das", text(list.getChildAt(1), R.id.tvUnattemtedName));
        assertEquals("9000000004", text(list.getChildAt(1), R.id.tvUnattemptedPhone));
    }

    /** The admin's doubts list opens a doubt to answer; an empty answer is refused, a written one is kept. */
    @Test
    public void answeringADoubtFromTheInstituteList() {
        AdminDoubtsActivity doubts = Robolectric.buildActivity(AdminDoubtsActivity.class, new Intent()).setup().get();
        RecyclerView list = doubts.findViewById(R.id.rvAdminDoubts);
        String question = "How many atoms are in one mole of helium?";
        // Waits for the helium question and then checks that the other doubt is listed too.
        Screens.waitFor("the doubts", () -> row(list, R.id.tvQueAskedTwo, question) != null);
        assertTrue(row(list, R.id.tvQueAskedTwo, "Why is velocity constant in uniform motion?") != null);
        View doubt = row(list, R.id.tvQueAskedTwo, question);
        // The reply count shows "0 Answered" for a doubt with no answers.
        assertEquals("0 Answered", text(doubt, R.id.tvReplyCount));
        doubt.findViewById(R.id.tv_bt_answer).performClick();
        Intent opened = shadowOf(doubts).getNextStartedActivity();
        assertEquals(AnswerDoubtActivity.class.getName(), opened.getComponent().getClassName());

        AnswerDoubtActivity answer = Robolectric.buildActivity(AnswerDoubtActivity.class, opened).setup().get();
        // The details load after the screen opens, so this waits for the question text before the
        // name and answer status are read.
        Screens.waitFor("the doubt", () -> text(answer.getWindow().getDecorView(), R.id.tvQstnDoubtDetails).startsWith("How many"));
        assertEquals("Asha Verma", text(answer.getWindow().getDecorView(), R.id.tvUsernameDoubtDetails));
        assertEquals("No Answers", text(answer.getWindow().getDecorView(), R.id.tvAnswerStatus));

        // Sent with an empty box, the screen shows a toast and the solutions collection stays at
        // one entry.
        answer.findViewById(R.id.bt_send_doubt_message).performClick();
        assertEquals("Answers is empty!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("solutions"));

        ((EditText) answer.findViewById(R.id.tv_doubt_answer)).setText("One mole holds 6.022 x 10^23 atoms.");
        answer.findViewById(R.id.bt_send_doubt_message).performClick();
        // A written answer is kept as a second entry, read back at index 1.
        Screens.waitFor("the answer kept", () -> count("solutions") == 2);
        JsonObject kept = StubServer.INSTANCE.collection("solutions").get(1).getAsJsonObject();
        // The kept answer links to doubt d2 and carries the admin's user id from the sign-in
        // above.
        assertEquals("d2", kept.get("doubtId").getAsString());
        assertEquals("One mole holds 6.022 x 10^23 atoms.", kept.get("solution").getAsString());
        assertEquals("adm1", kept.get("userId").getAsString());
        // The answer box is emptied after the answer has been kept.
        Screens.waitFor("the box cleared", () -> ((EditText) answer.findViewById(R.id.tv_doubt_answer)).getText().length() == 0);
    }
}
