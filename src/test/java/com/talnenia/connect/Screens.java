package com.talnenia.connect;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.pixplicity.easyprefs.library.Prefs;
import com.squareup.picasso.PicassoProvider;
import com.talnenia.connect.admin.views.quiz.activity.QuizSummaryReportActivity;
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel;
import com.talnenia.stubserver.StubServer;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;

/** Lets the app's background calls to the server stand-in come back, and the main looper's clock run; signs a seed user in. */
final class Screens {
    private Screens() {
    }

    /**
     * Polls the condition until it holds, failing after 15 s of wall-clock time; a condition
     * already true returns at once without idling.
     */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Each round moves the paused main looper's clock 100 ms so callbacks and delayed
            // posts run, then sleeps 10 ms so background threads can answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set; the loop still runs until the condition holds or
                // time runs out.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The stand-in's seed data again, and a seed user of org1 signed in as the OTP and institution screens leave
     *  the app; the merged manifest of the real app registers Picasso's provider, which the screens load images with. */
    static void signIn(String userId, String token, int role) {
        // Seed data comes back before the prefs are written, so each sign-in starts from the same
        // server state.
        StubServer.INSTANCE.reset();
        Prefs.putBoolean("loggedIn", true);
        Prefs.putString("token", token);
        Prefs.putString("user_id", userId);
        Prefs.putString("my_organization", "org1");
        Prefs.putInt("user_role", role);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** What the admin's quiz summary report of [quizId] hands its view model: per question, the attempts right, wrong or left. */
    static java.util.List<com.talnenia.connect.admin.model.quiz.Response> quizReport(String quizId) throws Exception {
        QuizSummaryReportActivity screen = Robolectric.buildActivity(QuizSummaryReportActivity.class,
                new android.content.Intent().putExtra("quiz id", quizId)).setup().get();
        // A Kotlin property declared with `by` keeps its delegate in a field named with the
        // $delegate suffix; renaming the property breaks this lookup.
        java.lang.reflect.Field field = QuizSummaryReportActivity.class.getDeclaredField("quizViewModel$delegate");
        field.setAccessible(true);
        AdminQuizViewModel model = (AdminQuizViewModel) ((kotlin.Lazy<?>) field.get(screen)).getValue();
        waitFor("the report", () -> model.getQuizSummaryLiveData().getValue() != null);
        // Only the first summary entry's responses; an empty list throws here.
        return model.getQuizSummaryLiveData().getValue().get(0).getResponses();
    }
}
