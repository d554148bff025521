/*
 * Robolectric tests that drive a signed-in student through the practice, challenge,
 * reference-material and homework screens, and then an admin through the homework evaluation
 * screens, all against the in-process StubServer. Robolectric does not follow started activities,
 * so each step takes the intent the current screen asked Android to start, checks which screen it
 * names with started(), and launches that screen with start(). Assertions read both what the lists
 * show and what the stub server's collections hold. Waits go through Screens.waitFor because lists
 * and counters fill in after the screen is set up.
 */
package com.talnenia.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.alvalix.talnenia.R;
import com.google.gson.JsonObject;
import com.pixplicity.easyprefs.library.Prefs;
import com.talnenia.connect.ui.parent.practice.PracticeActivity;
import com.talnenia.connect.ui.parent.practice.PracticeDetailsActivity;
import com.talnenia.connect.ui.parent.practice.PracticeFragment;
import com.talnenia.connect.ui.parent.practice.ReferenceMaterialActivity;
import com.talnenia.connect.ui.parent.practice.SubtopicActivity;
import com.talnenia.connect.ui.parent.practice.challenege.ChallengeActivity;
import com.talnenia.connect.ui.parent.practice.challenege.ChallengeAnalysisActivity;
import com.talnenia.connect.ui.parent.practice.challenege.ChallengeCreatorActivity;
import com.talnenia.connect.ui.parent.practice.fullcourse.FullCourseActivity;
import com.talnenia.connect.utils.Constants;
import com.talnenia.connect.views.profile.PracticeScoreFragment;
import com.talnenia.connect.views.assignment.activity.AssignmentDetailActivity;
import com.talnenia.connect.views.assignment.activity.AssignmentListActivity;
import com.talnenia.connect.admin.model.assignment.OngoingItem;
import com.talnenia.connect.admin.views.assignment.activity.AssignmentSubmissionActivity;
import com.talnenia.connect.admin.views.assignment.activity.AssignmentEvaluateActivity;
import com.talnenia.connect.utils.TimeUtility;
import com.talnenia.stubserver.StubServer;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PracticeJobsTest {

    /**
     * Runs before every test, so each test begins with stu1 signed in with the student token and
     * batch1 stored under current_batch_id in Prefs.
     */
    @Before
    public void signInStudent() {
        Screens.signIn("stu1", "token-student", 1);
        Prefs.putString("current_batch_id", "batch1");
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * first loads have begun when this returns.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent the screen asked Android to start, checked to name the expected screen. */
    private static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call on
        // the same activity sees the next intent started, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        // Only the target class is checked, and the intent is handed unchanged to start(), so the
        // extras the screen set reach the next screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null until the row is bound and laid out, so
        // the lookup below is repeated only after the wait succeeds.
        Screens.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String text(View row, int id) {
        // Assumes the view with that id is a TextView; another view type throws ClassCastException
        // and a missing id throws NullPointerException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static JsonObject kept(String collection, int index) {
        // Indexes count the seeded records as well, so index 1 in a collection with one seeded
        // record is the first one a test created.
        return StubServer.INSTANCE.collection(collection).get(index).getAsJsonObject();
    }

    /**
     * Depth-first search of the whole view tree; contentEquals compares the characters, so a
     * styled or spanned text still matches a plain string.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Practice tab -> subjects of the batch's course -> chapters -> a chapter's practice; an answer is kept. */
    @Test
    public void practisingAChapterKeepsTheAnswer() {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PracticeFragment tab = new PracticeFragment();
        // commitNow adds the fragment synchronously, so its view is attached under
        // android.R.id.content before findViewById runs.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setMenuVisibility(true); // the home pager shows the tab
        RecyclerView subjects = home.findViewById(R.id.rv_chList);
        // The batch's course is expected to give exactly two subjects; the first row must read
        // Physics.
        Screens.waitFor("the subjects", () -> subjects.getAdapter() != null && subjects.getAdapter().getItemCount() == 2);
        assertEquals("Physics", text(row(subjects, 0).itemView, R.id.tv_subject));
        row(subjects, 0).itemView.findViewById(R.id.btContinue).performClick();

        // The chapters screen gets whatever extras the Continue button put on its intent.
        PracticeDetailsActivity topics = start(PracticeDetailsActivity.class, started(home, PracticeDetailsActivity.class));
        RecyclerView chapters = topics.findViewById(R.id.rvPracticeDetails);
        Screens.waitFor("the chapters", () -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() == 1);
        assertEquals("Motion", text(row(chapters, 0).itemView, R.id.Doubts_1));
        row(chapters, 0).itemView.findViewById(R.id.btDone).performClick();

        PracticeActivity practice = start(PracticeActivity.class, started(topics, PracticeActivity.class));
        TextView count = practice.findViewById(R.id.tvPracticeCount);
        // The counter reads 1/2 once the first of the two practice questions is on screen.
        Screens.waitFor("the questions", () -> "1/2".contentEquals(count.getText()));
        JsonObject attempt = kept("practiceAttempts", 1); // after the seed's challenge attempt of Meera
        assertEquals("ch1", attempt.get("practicableId").getAsString());
        assertEquals("Chapter", attempt.get("practicableType").getAsString());
        View question = practice.findViewById(R.id.practiceViewPager);
        Screens.waitFor("the first question", () -> question.findViewById(R.id.submit_answer) != null);
        question.findViewById(R.id.option1_click_web).performClick();
        question.findViewById(R.id.submit_answer).performClick();
        // The seed already holds two practice responses, so a third means the chosen answer was
        // stored, and it sits at index 2.
        Screens.waitFor("the answer kept", () -> StubServer.INSTANCE.collection("practiceResponses").size() == 3);
        JsonObject answer = kept("practiceResponses", 2);
        // The response must point back to the attempt created when the practice screen opened.
        assertEquals(attempt.get("_id").getAsString(), answer.get("practiceAttemptId").getAsString());
        assertEquals("pq1", answer.get("questionId").getAsString());
        assertEquals("pq1a", answer.getAsJsonArray("options").get(0).getAsString());
        // Constants keeps the right-answer count; the one correct answer makes it 1.
        assertEquals(1, Constants.Companion.getRIGHT_COUNT());

        // My Score's practice tab now shows the chapter: 1 right of 1 answered
        PracticeScoreFragment score = new PracticeScoreFragment();
        home.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, score).commitNow();
        RecyclerView scores = home.findViewById(R.id.rvPracticeScore);
        Screens.waitFor("my practice score", () -> scores.getAdapter() != null && scores.getAdapter().getItemCount() == 1);
        assertEquals("Motion", text(row(scores, 0).itemView, R.id.tvQName));
        // One right of one answered is 1 / 1 × 100, shown as 100.0 followed by a space and %.
        assertEquals("100.0 %", text(row(scores, 0).itemView, R.id.tvQScore));
    }

    /** A challenge with no opponent is refused; with a follower ticked it is stored and the challenge begins. */
    @Test
    public void challengingAFollower() {
        Prefs.putString("chapter_id", "ch1"); // as the chapter row's challenge button sets them
        Prefs.putString("chtype", "Chapter");
        ChallengeCreatorActivity creator = start(ChallengeCreatorActivity.class, new Intent());
        RecyclerView followers = creator.findViewById(R.id.rvMyFollowersList);
        Screens.waitFor("the followers", () -> followers.getAdapter() != null && followers.getAdapter().getItemCount() == 1);
        View kabir = row(followers, 0).itemView; // the one the student follows (student.json keeps who follows whom)
        assertEquals("Kabir Rao", text(kabir, R.id.componentName));

        // Create is pressed before any follower is ticked, to reach the refusal.
        creator.findViewById(R.id.tvCreate).performClick();
        Screens.waitFor("the refusal", () -> shows(creator.getWindow().getDecorView(), "No Opponent added"));
        assertEquals(1, StubServer.INSTANCE.collection("challenges").size()); // only the seeded one

        ((CheckBox) kabir.findViewById(R.id.cBox)).performClick();
        creator.findViewById(R.id.tvCreate).performClick();
        // The creator finishing marks that the challenge was created and the challenge screen
        // started.
        Screens.waitFor("the challenge begun", creator::isFinishing);
        JsonObject challenge = kept("challenges", 1);
        // The ticked follower, stu6, must be the first entry of the challenge's userDetails.
        assertEquals("stu6", challenge.getAsJsonArray("userDetails").get(0).getAsJsonObject().get("userId").getAsString());
        assertEquals("ch1", challenge.get("practicableId").getAsString());
        assertEquals("stu1", challenge.get("creatorId").getAsString());
        // The new practice attempt, at index 1 after the seeded one, carries the new challenge's
        // id.
        assertEquals(challenge.get("_id").getAsString(), kept("practiceAttempts", 1).get("challengeId").getAsString());

        ChallengeActivity challengeScreen = start(ChallengeActivity.class, started(creator, ChallengeActivity.class));
        assertEquals("1/2", text(challengeScreen.getWindow().getDecorView(), R.id.tvChallengeCount));
        // she answers the first question rightly (5 m/s) and the second wrongly (Speed): the comparison counts her answers
        for (int i = 0; i < 2; i++) {
            // The loop index is copied into an effectively final local so the lambda can capture
            // it.
            int page = i;
            // Each question is a fragment added to the challenge screen; the wait lasts until the
            // fragment for this page exists.
            Screens.waitFor("question " + (i + 1), () -> challengeScreen.getSupportFragmentManager().getFragments().size() > page);
            View question = challengeScreen.getSupportFragmentManager().getFragments().get(i).requireView();
            question.findViewById(R.id.option1_click_web).performClick();
            question.findViewById(R.id.challenge_submit_answer).performClick();
            // Submit is clicked twice on each question; the flow below relies on that pair for
            // both questions.
            question.findViewById(R.id.challenge_submit_answer).performClick();
        }
        // peekNextStartedActivity leaves the intent in the queue so started() can still take it on
        // the next line.
        Screens.waitFor("the comparison", () -> shadowOf(challengeScreen).peekNextStartedActivity() != null);
        ChallengeAnalysisActivity analysis = start(ChallengeAnalysisActivity.class, started(challengeScreen, ChallengeAnalysisActivity.class));
        RecyclerView players = analysis.findViewById(R.id.rvChallengeAnalysis);
        Screens.waitFor("the players", () -> players.getAdapter() != null && players.getAdapter().getItemCount() == 1);
        assertEquals("Asha Verma", text(row(players, 0).itemView, R.id.tvPersonName));
        assertEquals("1", text(row(players, 0).itemView, R.id.tvCorr));
        // One correct and one incorrect match the two answers given in the loop: the first right,
        // the second wrong.
        assertEquals("1", text(row(players, 0).itemView, R.id.tvIncorr));
    }

    /** A subject's chapters -> the chapter's subtopics -> the subtopic's reference videos and material. */
    @Test
    public void readingReferenceMaterialOfASubtopic() {
        Intent course = new Intent();
        course.putExtra("_id", "sub1"); // as the course card starts it
        course.putExtra("name", "Physics");
        FullCourseActivity full = start(FullCourseActivity.class, course);
        RecyclerView chapters = full.findViewById(R.id.chaptersRecyclerview);
        Screens.waitFor("the chapters", () -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() == 1);
        assertEquals("Motion", text(row(chapters, 0).itemView, R.id.chapter_name));
        // The chapter row's view_concepts button opens that chapter's subtopics.
        row(chapters, 0).itemView.findViewById(R.id.view_concepts).performClick();

        SubtopicActivity subtopicScreen = start(SubtopicActivity.class, started(full, SubtopicActivity.class));
        RecyclerView subtopics = subtopicScreen.findViewById(R.id.subtopics_recycler);
        Screens.waitFor("the subtopics", () -> subtopics.getAdapter() != null && subtopics.getAdapter().getItemCount() == 2);
        assertEquals("Distance and displacement", text(row(subtopics, 0).itemView, R.id.chapter_name));
        row(subtopics, 0).itemView.findViewById(R.id.view_concepts).performClick();

        ReferenceMaterialActivity reference = start(ReferenceMaterialActivity.class,
                started(subtopicScreen, ReferenceMaterialActivity.class));
        // The videos list sits inside a ViewPager page, so it may be null until that page's view
        // has been created; the check repeats the lookup each time.
        Screens.waitFor("the videos", () -> {
            RecyclerView videos = reference.findViewById(R.id.videos_recycler);
            return videos != null && videos.getAdapter() != null && videos.getAdapter().getItemCount() == 1;
        });
        ((ViewPager) reference.findViewById(R.id.viewpager)).setCurrentItem(1);
        Screens.waitFor("the material", () -> {
            RecyclerView material = reference.findViewById(R.id.content_recycler);
            // The subtopic is expected to have two material items; the first must be named
            // Displacement explained.
            return material != null && material.getAdapter() != null && material.getAdapter().getItemCount() == 2;
        });
        RecyclerView material = reference.findViewById(R.id.content_recycler);
        assertEquals("Displacement explained", text(row(material, 0).itemView, R.id.content_name));
    }

    /** The ongoing homework of the batch; a file is uploaded and the submission kept and then listed. */
    @Test
    public void submittingOngoingHomework() throws IOException {
        AssignmentListActivity list = start(AssignmentListActivity.class, new Intent());
        Screens.waitFor("the ongoing homework", () -> {
            RecyclerView ongoing = list.findViewById(R.id.rvAssignmentOngoing);
            return ongoing != null && ongoing.getAdapter() != null && ongoing.getAdapter().getItemCount() == 1;
        });
        RecyclerView ongoing = list.findViewById(R.id.rvAssignmentOngoing);
        View homework = row(ongoing, 0).itemView;
        assertEquals("Motion worksheet", text(homework, R.id.tvAssignmentTitle));
        homework.findViewById(R.id.btnAssignmentView).performClick();

        AssignmentDetailActivity detail = start(AssignmentDetailActivity.class, started(list, AssignmentDetailActivity.class));
        assertEquals("Motion worksheet", text(detail.getWindow().getDecorView(), R.id.tvAssignTitle));
        // The maximum marks are shown as a decimal followed by Marks, so 20 appears as 20.0 Marks.
        assertEquals("20.0 Marks", text(detail.getWindow().getDecorView(), R.id.tvAssignMaxMarks));
        RecyclerView teacherFiles = detail.findViewById(R.id.rvAssignmentAttachment);
        assertEquals(1, teacherFiles.getAdapter().getItemCount());

        // Granting the storage and media permissions lets the upload button go on to the file
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.ACCESS_MEDIA_LOCATION");
        detail.findViewById(R.id.btnAssignmentUpload).performClick();
        // The picker's intent is kept because receiveResult must be given the same intent to
        // deliver the result to the screen.
        Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
        // A real file in the cache directory gives the picked URI readable content for the upload.
        File answers = new File(detail.getCacheDir(), "answers.txt");
        try (FileWriter writer = new FileWriter(answers)) {
            writer.write("1. 5 m/s\n2. velocity\n");
        }
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(answers)));
        // The returned file opens a dialog fragment tagged Upload; confirming it moves the file
        // into the to-be-uploaded list.
        Screens.waitFor("the upload sheet", () -> detail.getSupportFragmentManager().findFragmentByTag("Upload") != null);
        DialogFragment sheet = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("Upload");
        sheet.requireView().findViewById(R.id.tvButtonUploadFile).performClick();
        RecyclerView queued = detail.findViewById(R.id.rvAssignmentToBeUploaded);
        Screens.waitFor("the file queued", () -> queued.getAdapter() != null && queued.getAdapter().getItemCount() == 1);

        detail.findViewById(R.id.btnAssignmentSubmit).performClick();
        // No submissions are seeded, so the first one kept is the student's and sits at index 0.
        Screens.waitFor("the submission kept", () -> StubServer.INSTANCE.collection("submissions").size() == 1);
        JsonObject submission = kept("submissions", 0);
        assertEquals("as1", submission.get("assignmentId").getAsString());
        assertEquals("stu1", submission.get("userId").getAsString());
        // The attachments key is spelled attachements, as the submission is stored; the file's URL
        // is expected to end in its name under /files/.
        assertTrue(submission.getAsJsonArray("attachements").get(0).getAsJsonObject().get("url").getAsString()
                .contains("/files/answers.txt"));
        RecyclerView uploaded = detail.findViewById(R.id.rvAssignmentUploaded);
        Screens.waitFor("the submission listed", () -> uploaded.getAdapter() != null && uploaded.getAdapter().getItemCount() == 1);
        // After the submission is listed, the submit button is no longer visible.
        assertFalse(detail.findViewById(R.id.btnAssignmentSubmit).getVisibility() == View.VISIBLE);

        // the admin's Submissions screen of that homework lists her first of the batch's three students
        Prefs.putString("token", "token-admin");
        AssignmentSubmissionActivity submissions = start(AssignmentSubmissionActivity.class, new Intent()
                .putExtra("assignment_details", new OngoingItem("as1", "Motion worksheet", "", null, null, 20, null, null)));
        RecyclerView students = submissions.findViewById(R.id.rvAssignmentDetail);
        // All three students of the batch are listed, and the one who submitted comes first.
        Screens.waitFor("the admin's submissions", () -> students.getAdapter() != null && students.getAdapter().getItemCount() == 3);
        assertEquals("Asha Verma", text(row(students, 0).itemView, R.id.tvStudentName));

        // her row's Evaluate shows her file with the date the server kept for it
        JsonObject file = submission.getAsJsonArray("attachements").get(0).getAsJsonObject();
        row(students, 0).itemView.findViewById(R.id.tvEvaluate).performClick();
        AssignmentEvaluateActivity evaluate = start(AssignmentEvaluateActivity.class, started(submissions, AssignmentEvaluateActivity.class));
        RecyclerView files = evaluate.findViewById(R.id.rvAssignmentAttachment);
        Screens.waitFor("her files", () -> files.getAdapter() != null && files.getAdapter().getItemCount() == 1);
        assertEquals(file.get("name").getAsString(), text(row(files, 0).itemView, R.id.tvFileName));
        // The expected date is built with the same TimeUtility conversion of the stored
        // created_at, so the assertion holds in any local time zone.
        assertEquals("Submitted at: " + TimeUtility.Companion.getLocalFromUTC(file.get("created_at").getAsString()),
                text(row(files, 0).itemView, R.id.tvSubmittedOn));
        assertEquals("", ((TextView) evaluate.findViewById(R.id.etMarks)).getText().toString()); // not graded yet: no "-1"

        // she removes her file: her homework shows no upload again
        Prefs.putString("token", "token-student");
        row(uploaded, 0).itemView.findViewById(R.id.ibDeleteSubmission).performClick();
        Screens.waitFor("the file removed", () -> detail.findViewById(R.id.tvAssignNoUpload).getVisibility() == View.VISIBLE);
        // Deleting keeps the submission record at index 0 but empties its attachments list.
        assertEquals(0, kept("submissions", 0).getAsJsonArray("attachements").size());
    }
}
