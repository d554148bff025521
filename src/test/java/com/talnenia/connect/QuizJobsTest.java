/*
 * Drives the student's quiz screens under Robolectric against StubServer. Each test builds
 * activities, clicks their views and waits through Screens.waitFor until background answers reach
 * the main looper. It then checks both the rendered text and the records StubServer kept. The
 * @Before hook resets StubServer and signs the student in again, so every test starts from the
 * same server data. Indexes such as the fourth attempt or the seventh response assume that data
 * already holds three attempts and six responses. Intents started by one screen are captured
 * through its shadow and used to build the next screen, so each test follows the app's own
 * hand-offs.
 */
package com.talnenia.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alvalix.talnenia.R;
import com.pixplicity.easyprefs.library.Prefs;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import com.google.gson.JsonObject;
import com.talnenia.stubserver.StubServer;
import com.talnenia.connect.ui.parent.instructions.InstructionsActivity;
import com.talnenia.connect.views.dailydoze.ConceptOfDayActivity;
import com.talnenia.connect.views.dailydoze.DailyDozeCourseActivity;
import com.talnenia.connect.views.quizoftheday.QuizOfTheDayActivity;
import com.talnenia.connect.ui.parent.quiz.ShowAttemptsActivity;
import com.talnenia.connect.ui.parent.analysis.QuizAnalysisActivity;
import com.talnenia.connect.ui.parent.analysis.ComparisonActivity;
import com.talnenia.connect.model.analysis.comparison.UsersItem;
import com.talnenia.connect.views.quiz.MainQuizActivity;
import com.talnenia.connect.views.quiz.QuizNewFragment;
import com.talnenia.connect.views.profile.QuizAttemptActivity;
import com.talnenia.connect.views.stats.MyStatsActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Arrays;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuizJobsTest {

    /**
     * Runs before every test, so none depends on another's server writes or Prefs; role 1 is the
     * same value signedInStudent in SignInAndHomesJobsTest stores for a student.
     */
    @Before
    public void signInStudent() {
        Screens.signIn("stu1", "token-student", 1);
    }

    /**
     * Gives a fragment somewhere to live without going through the app's own activities.
     */
    private static AppCompatActivity host() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is applied to the instance before setup() runs onCreate, so anything inflated
        // afterwards uses R.style.AppTheme; applying it after setup would come too late for views
        // already built.
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    /** The quiz tab fetches the student's batches, picks the first, and lists that batch's ongoing quizzes. */
    @Test
    public void quizTabListsTheOngoingQuizzesOfTheFirstBatch() {
        AppCompatActivity activity = host();
        QuizNewFragment fragment = new QuizNewFragment();
        // commitNow attaches the fragment synchronously, so its views exist before the test starts
        // waiting on them.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The pager's adapter appears only once the batch answer has been handled, which needs the
        // looper idled by waitFor.
        Screens.waitFor("the quiz tabs", () -> fragment.quizViewPager.getAdapter() != null);
        // The fragment leaves the picked batch in Prefs; "batch1" is expected because it comes
        // first among the student's batches in StubServer's data.
        assertEquals("batch1", Prefs.getString("current_batch_id", ""));
        assertEquals(3, fragment.quizTabLayout.getTabCount());
        // A one-element array lets the lambda store the view it finds, since a lambda can only
        // capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        Screens.waitFor("the ongoing quizzes", () -> {
            // Looked up on every pass, because the list lives inside a pager page that may be
            // inflated only after the pager gets its adapter.
            list[0] = activity.findViewById(R.id.quiz_recycler);
            return list[0] != null && list[0].getAdapter() != null && list[0].getChildCount() > 0;
        });
        assertEquals(1, list[0].getAdapter().getItemCount());
        View row = list[0].getChildAt(0);
        assertEquals("Motion Weekly Test", ((TextView) row.findViewById(R.id.tvHeading)).getText().toString());
        // The expected text keeps the trailing comma and space exactly as the row renders them.
        assertEquals("30 mins, ", ((TextView) row.findViewById(R.id.tvDuration)).getText().toString());
    }

    /**
     * Scans StubServer's request log, where the first element of each pair is "METHOD /path". It
     * is true on any match, so several identical requests still give true.
     */
    private static boolean asked(String endpoint) {
        return StubServer.INSTANCE.getRequests().stream().anyMatch(r -> r.getFirst().equals(endpoint));
    }

    /** The instructions refuse to start until the terms are ticked; then an attempt is begun and kept, the
     *  quiz's questions are shown one by one, and the chosen option is stored for the attempt. */
    @Test
    public void takingAQuizBeginsAnAttemptAndStoresTheChosenOption() throws Exception {
        // Extras are keyed as InstructionsActivity reads them; the 30L duration is expected back
        // as "30 Minutes" below.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), InstructionsActivity.class);
        intent.putStringArrayListExtra("quiz_ins", new ArrayList<>(Arrays.asList("Each question carries 4 marks", "No negative marking")));
        intent.putExtra("quiz_id", "qz1");
        intent.putExtra("quiz_name", "Motion Weekly Test");
        intent.putStringArrayListExtra("subject_list", new ArrayList<>());
        intent.putExtra("duration", 30L);
        intent.putExtra("jee_pattern_limit", new HashMap<String, Object>());
        intent.putExtra("is2021", false);
        InstructionsActivity instructions = Robolectric.buildActivity(InstructionsActivity.class, intent).setup().get();
        assertEquals("Motion Weekly Test", ((TextView) instructions.findViewById(R.id.tvTestHeading)).getText().toString());
        assertEquals("30 Minutes", ((TextView) instructions.findViewById(R.id.duration_text)).getText().toString());

        // the terms not ticked: nothing is asked of the server
        instructions.findViewById(R.id.takeExamRipple).performClick();
        Screens.waitFor("a moment", () -> true);
        // With the box unticked the click must not reach the server, so the attempt-creation
        // request is absent from the log.
        assertFalse(asked("POST /attempt/quiz/student/v2"));

        ((CheckBox) instructions.findViewById(R.id.cb)).setChecked(true);
        // After ticking, the same click creates the attempt on the server and then starts
        // MainQuizActivity.
        instructions.findViewById(R.id.takeExamRipple).performClick();
        ShadowActivity shadow = shadowOf(instructions);
        // peekNextStartedActivity looks without consuming, so the intent is still there for
        // getNextStartedActivity on the next line.
        Screens.waitFor("the quiz screen", () -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainQuizActivity.class.getName(), next.getComponent().getClassName());
        // Four attempts means exactly one was added to the three StubServer starts with, and index
        // 3 is that new one.
        assertEquals(4, StubServer.INSTANCE.collection("attempts").size());
        JsonObject attempt = StubServer.INSTANCE.collection("attempts").get(3).getAsJsonObject();
        assertEquals("qz1", attempt.get("quizId").getAsString());
        assertEquals("stu1", attempt.get("userId").getAsString());
        // The new attempt's server id is what the app keeps in Prefs; the response check further
        // down ties the stored answer to this same id.
        assertEquals(attempt.get("_id").getAsString(), Prefs.getString("attempt_id", ""));

        // Built from the captured intent, so the quiz screen receives every extra
        // InstructionsActivity passed on.
        MainQuizActivity quiz = Robolectric.buildActivity(MainQuizActivity.class, next).setup().get();
        Screens.waitFor("the first question", () -> {
            TextView no = quiz.findViewById(R.id.tvQno);
            return no != null && "1".equals(no.getText().toString());
        });
        assertEquals("SCQ", ((TextView) quiz.findViewById(R.id.tvType)).getText().toString());
        assertEquals("Next", ((TextView) quiz.findViewById(R.id.tvQueNext)).getText().toString());
        quiz.findViewById(R.id.option1_web).performClick();
        quiz.findViewById(R.id.que_next).performClick();
        // More than six responses means one was added to the six already held, so index 6 is this
        // answer.
        Screens.waitFor("the answer kept", () -> StubServer.INSTANCE.collection("responses").size() > 6);
        JsonObject response = StubServer.INSTANCE.collection("responses").get(6).getAsJsonObject();
        assertEquals("q1", response.get("questionId").getAsString());
        assertEquals("q1o1", response.getAsJsonArray("options").get(0).getAsString());
        assertEquals(attempt.get("_id").getAsString(), response.get("attemptId").getAsString());
        // Moving to q2 turns the button into "Finish", which shows the quiz has two questions.
        Screens.waitFor("the second question", () -> "2".equals(((TextView) quiz.findViewById(R.id.tvQno)).getText().toString()));
        assertEquals("Finish", ((TextView) quiz.findViewById(R.id.tvQueNext)).getText().toString());

        // Finish, confirmed ("Yes"; "FINISH" where the app's ping finds no internet): the attempt is finished and the score opens
        quiz.findViewById(R.id.que_next).performClick();
        // availability is a static field read after the Finish click, so whatever the app's
        // connectivity check set decides which dialog button carries the confirmation.
        int finish = MainQuizActivity.availability ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(finish).performClick();
        Screens.waitFor("the score", () -> shadowOf(quiz).peekNextStartedActivity() != null);
        Intent scoreScreen = shadowOf(quiz).getNextStartedActivity();
        assertEquals(QuizAnalysisActivity.class.getName(), scoreScreen.getComponent().getClassName());
        // The score screen opening is not enough on its own; the finish request must also be in
        // the log.
        assertTrue(asked("POST /attempt/finish/v2"));
        // this attempt's own result: q1 answered rightly (4 marks), q2 left
        QuizAnalysisActivity analysis = Robolectric.buildActivity(QuizAnalysisActivity.class, scoreScreen).setup().get();
        // Four marks come from one right answer at 4 marks each, as the instructions above state.
        Screens.waitFor("this attempt's score", () -> "4".equals(((TextView) analysis.findViewById(R.id.tvTotalScore)).getText().toString()));
        assertEquals("1", ((TextView) analysis.findViewById(R.id.tvCorrectQuestions)).getText().toString());
        assertEquals("0", ((TextView) analysis.findViewById(R.id.tvWrongQuestion)).getText().toString());
        // the toppers now rank this attempt third (1 of 2 right, 4 marks), above the seed's attempt with none right
        ComparisonActivity comparison = Robolectric.buildActivity(ComparisonActivity.class).setup().get();
        // Until the comparison data has loaded, the getter may throw; any RuntimeException is
        // treated as not ready yet and the looper is idled again.
        Screens.waitFor("the toppers", () -> { try { return comparison.getRespComparison() != null; } catch (RuntimeException e) { return false; } });
        java.util.List<UsersItem> toppers = comparison.getRespComparison().getToppersData().getUsers();
        assertEquals(Arrays.asList("Meera Shah", "Asha Verma", "Asha Verma", "Kabir Rao"), toppers.stream().map(u -> u.getUserId().getName()).collect(java.util.stream.Collectors.toList()));
        // The third topper entry is this very attempt, matched by its server id.
        assertEquals(attempt.get("_id").getAsString(), toppers.get(2).getAttemptId().getId());
        assertEquals(Integer.valueOf(4), toppers.get(2).getAttemptId().getSettings().getTotalMarks());
        // and the admin's summary report counts it: q1 right 3 times now, q2 left twice
        java.util.List<com.talnenia.connect.admin.model.quiz.Response> report = Screens.quizReport("qz1");
        assertEquals(Arrays.asList(3, 2), Arrays.asList(report.get(0).getCorrect(), report.get(1).getUnattempted()));
        assertEquals(Integer.valueOf(1), comparison.getRespComparison().getUserData().getSettings().getTotalUnattempted());
        // My Score lists this attempt after the seed's one (4 of 8 each), and My Stats' Physics accuracy is now 2 right of 3 answered (the seed's alone: 50)
        QuizAttemptActivity scores = Robolectric.buildActivity(QuizAttemptActivity.class, new Intent().putExtra("quizid", "qz1")).setup().get();
        RecyclerView rows = scores.findViewById(R.id.rvQuizScoreList);
        Screens.waitFor("my attempts", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // A RecyclerView creates child rows only during layout. Measuring, then laying out 1080
        // wide and 20000 tall, gives room for both rows, so getChildAt(1) is not null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 20000);
        assertEquals("4 / 8", ((TextView) rows.getChildAt(1).findViewById(R.id.tvQScore)).getText().toString());
        MyStatsActivity stats = Robolectric.buildActivity(MyStatsActivity.class).setup().get();
        android.view.ViewGroup subjects = stats.findViewById(R.id.layout_mainActivity_circular1);
        Screens.waitFor("my subjects", () -> subjects.getChildCount() == 1);
        // Two right of three answered gives 66.66…, and the expected text "66.6" keeps one decimal
        // without rounding up.
        assertEquals("Physics\n66.6", ((TextView) subjects.getChildAt(0)).getText().toString());
    }

    /** A quiz's attempts are listed; opening one shows its score summed over the subjects' analysis. */
    @Test
    public void anAttemptOpensItsScoreAnalysis() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShowAttemptsActivity.class);
        intent.putExtra("quiz_id", "qz1");
        ShowAttemptsActivity attempts = Robolectric.buildActivity(ShowAttemptsActivity.class, intent).setup().get();
        RecyclerView list = attempts.findViewById(R.id.rv_show_attempts);
        // Waits for a laid-out row, not just an adapter, because getChildAt(0) is used right
        // after.
        Screens.waitFor("the attempts", () -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.tvSeqNo)).getText().toString());
        list.getChildAt(0).findViewById(R.id.tvShowAnalysis).performClick();
        Intent next = shadowOf(attempts).getNextStartedActivity();
        assertEquals(QuizAnalysisActivity.class.getName(), next.getComponent().getClassName());
        // The click stores the chosen attempt's id in Prefs before starting the analysis; "att1"
        // is the one attempt this list shows for qz1.
        assertEquals("att1", Prefs.getString("attempt_id", ""));

        QuizAnalysisActivity analysis = Robolectric.buildActivity(QuizAnalysisActivity.class, next).setup().get();
        TextView score = analysis.findViewById(R.id.tvTotalScore);
        Screens.waitFor("the score", () -> "4".equals(score.getText().toString()));
        assertEquals("1", ((TextView) analysis.findViewById(R.id.tvCorrectQuestions)).getText().toString());
        assertEquals("1", ((TextView) analysis.findViewById(R.id.tvWrongQuestion)).getText().toString());
        assertEquals("2", ((TextView) analysis.findViewById(R.id.tvQestionsAttempted)).getText().toString());
        // The 50.0% figure equals one right answer out of the two attempted.
        assertEquals("50.0%", ((TextView) analysis.findViewById(R.id.tvpercent)).getText().toString());
        // 155 seconds split as 2 × 60 + 35; minutes are zero-padded and the text ends with a
        // space.
        assertEquals("02 min 35 sec ", ((TextView) analysis.findViewById(R.id.tvResponseTime)).getText().toString());
    }

    /** The daily dose lists the institute's courses; a course opens its days of activity, and the concept
     *  of the day shows the course's concept and keeps that it was seen. */
    @Test
    public void dailyDoseShowsTheDaysAndTheConceptOfTheDay() {
        DailyDozeCourseActivity courses = Robolectric.buildActivity(DailyDozeCourseActivity.class).setup().get();
        RecyclerView courseList = courses.findViewById(R.id.rvDailyDozeCourse);
        Screens.waitFor("the courses", () -> courseList.getAdapter() != null && courseList.getChildCount() > 0);
        assertEquals(2, courseList.getAdapter().getItemCount());
        assertEquals("Science Foundation", ((TextView) courseList.getChildAt(0).findViewById(R.id.course_name)).getText().toString());
        // Clicking the first course's row starts QuizOfTheDayActivity with that course's id under
        // "qodcourse".
        courseList.getChildAt(0).findViewById(R.id.rl_courses).performClick();
        Intent next = shadowOf(courses).getNextStartedActivity();
        assertEquals(QuizOfTheDayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("course1", next.getStringExtra("qodcourse"));

        QuizOfTheDayActivity day = Robolectric.buildActivity(QuizOfTheDayActivity.class, next).setup().get();
        RecyclerView dates = day.findViewById(R.id.rvDate);
        Screens.waitFor("the days", () -> dates.getAdapter() != null);
        // Two days of activity exist before this test keeps anything; the count rises to three at
        // the end.
        assertEquals(2, dates.getAdapter().getItemCount());
        // card_three is the entry point to the concept of the day.
        day.findViewById(R.id.card_three).performClick();
        Intent concept = shadowOf(day).getNextStartedActivity();
        assertEquals(ConceptOfDayActivity.class.getName(), concept.getComponent().getClassName());

        ConceptOfDayActivity conceptScreen = Robolectric.buildActivity(ConceptOfDayActivity.class, concept).setup().get();
        TextView theory = conceptScreen.findViewById(R.id.tvTheory);
        Screens.waitFor("the concept", () -> "A force changes the state of rest or motion of a body.".equals(theory.getText().toString()));
        assertEquals("F = m a", ((TextView) conceptScreen.findViewById(R.id.tvNote)).getText().toString());
        RecyclerView examples = conceptScreen.findViewById(R.id.rv_concept);
        assertEquals(1, examples.getAdapter().getItemCount());
        // More than three records means opening the concept added one, and index 3 is it.
        Screens.waitFor("the activity kept", () -> StubServer.INSTANCE.collection("dailyDoses").size() > 3);
        JsonObject kept = StubServer.INSTANCE.collection("dailyDoses").get(3).getAsJsonObject();
        assertEquals(3, kept.get("dailyDoseType").getAsInt());
        assertEquals("course1", kept.get("courseId").getAsString());
        assertEquals("stu1", kept.get("userId").getAsString());
        // the day's activity is worked out from the doses kept: today now shows among the days
        RecyclerView daysAgain = Robolectric.buildActivity(QuizOfTheDayActivity.class, next).setup().get().findViewById(R.id.rvDate);
        Screens.waitFor("today among the days", () -> daysAgain.getAdapter() != null && daysAgain.getAdapter().getItemCount() == 3);
    }

    /**
     * Ticks the terms, starts the quiz from the given instructions intent, and returns the quiz
     * screen once question 1 shows. While waiting it presses the positive button of any
     * AlertDialog that is showing, which accepts the offer to carry on a left attempt so the flow
     * does not stall there.
     */
    private static MainQuizActivity takeQuiz(Intent instructionsIntent) {
        InstructionsActivity instructions = Robolectric.buildActivity(InstructionsActivity.class, instructionsIntent).setup().get();
        ((CheckBox) instructions.findViewById(R.id.cb)).setChecked(true);
        instructions.findViewById(R.id.takeExamRipple).performClick();
        Screens.waitFor("the quiz screen", () -> {
            android.app.Dialog resume = ShadowDialog.getLatestDialog();
            // Checked on every pass, because the dialog can appear only after a server answer has
            // been handled.
            if (resume instanceof androidx.appcompat.app.AlertDialog && resume.isShowing()) ((androidx.appcompat.app.AlertDialog) resume).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            return shadowOf(instructions).peekNextStartedActivity() != null;
        });
        MainQuizActivity quiz = Robolectric.buildActivity(MainQuizActivity.class, shadowOf(instructions).getNextStartedActivity()).setup().get();
        Screens.waitFor("the first question", () -> quiz.findViewById(R.id.tvQno) != null && "1".equals(((TextView) quiz.findViewById(R.id.tvQno)).getText().toString()));
        return quiz;
    }

    /** The quiz of the day opens the course's quiz of the day; the student flags its question with a comment, kept for the institute. */
    @Test
    public void quizOfTheDayOpensItsQuizAndAQuestionIsFlagged() {
        // rl_qod is the course's quiz-of-the-day entry; its click starts the quiz with quiz_id
        // "qz1".
        QuizOfTheDayActivity day = Robolectric.buildActivity(QuizOfTheDayActivity.class, new Intent().putExtra("qodcourse", "course1")).setup().get();
        day.findViewById(R.id.rl_qod).performClick();
        Screens.waitFor("the day's quiz", () -> shadowOf(day).peekNextStartedActivity() != null);
        Intent next = shadowOf(day).getNextStartedActivity();
        assertEquals("qz1", next.getStringExtra("quiz_id"));
        MainQuizActivity quiz = takeQuiz(next);
        quiz.findViewById(R.id.imgFlag).performClick();
        androidx.fragment.app.DialogFragment[] flag = new androidx.fragment.app.DialogFragment[1];
        // The assignment inside the condition keeps the fragment for the next lines; it is usable
        // only once found by its "flag question" tag and its view exists.
        Screens.waitFor("the flag dialog", () -> (flag[0] = (androidx.fragment.app.DialogFragment) quiz.getSupportFragmentManager().findFragmentByTag("flag question")) != null && flag[0].getView() != null);
        ((TextView) flag[0].getView().findViewById(R.id.etFlagComment)).setText("Kepler also stated laws of motion?");
        flag[0].getView().findViewById(R.id.btFlagSubmit).performClick();
        // Also waits for the dialog to leave the fragment manager, so submitting both stores the
        // flag and closes the dialog.
        Screens.waitFor("the flag kept", () -> StubServer.INSTANCE.collection("flags").size() == 1 && !flag[0].isAdded());
        JsonObject kept = StubServer.INSTANCE.collection("flags").get(0).getAsJsonObject();
        assertEquals(Arrays.asList("q1", "Kepler also stated laws of motion?", "stu1"), Arrays.asList(kept.get("flagableId").getAsString(), kept.get("comment").getAsString(), kept.get("userId").getAsString()));
    }

    /** An attempt left after answering q1 is resumed from the instructions: the quiz opens with q1's kept answer chosen. */
    @Test
    public void aLeftAttemptResumesWithItsKeptAnswers() {
        // buildActivity supplies the component, so an intent holding only these extras is enough;
        // an empty instruction list still lets the screen start.
        Intent intent = new Intent().putExtra("quiz_id", "qz1").putExtra("quiz_name", "Motion Weekly Test").putExtra("duration", 30L)
                .putStringArrayListExtra("quiz_ins", new ArrayList<>());
        MainQuizActivity quiz = takeQuiz(intent);
        quiz.findViewById(R.id.option2_web).performClick();
        // Moving on stores q1's answer, and the attempt is then left open without finishing.
        quiz.findViewById(R.id.que_next).performClick();
        Screens.waitFor("the answer kept", () -> StubServer.INSTANCE.collection("responses").size() > 6);
        // The open attempt's id, kept to compare after the quiz is opened again.
        String left = Prefs.getString("attempt_id", "");
        // The second run accepts the carry-on offer through takeQuiz, so no new attempt should
        // replace the open one.
        takeQuiz(intent);
        assertEquals(left, Prefs.getString("attempt_id", ""));
        // answerMap is static on MainQuizActivity and holds the answers loaded for the resumed
        // attempt, keyed by question id.
        assertEquals(Arrays.asList("q1o2"), MainQuizActivity.answerMap.get("q1").getAnswer());
    }
}
