/*
 * Drives the student's content screens under Robolectric against StubServer's seeded data: the
 * batch's video and folder libraries, a folder's files in the PDF viewer, a video lecture and its
 * logged visit, live lectures that open a meeting, and the home's content cards. Each test builds
 * its activities directly, with the extras a click would have passed. It waits through
 * Screens.waitFor while loading finishes, then checks row texts, the started intents and the
 * records the server collected. The upload test swaps the Prefs token to the admin's and back, so
 * each step runs as the right user.
 */
package com.talnenia.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.alvalix.talnenia.R;
import com.google.gson.JsonObject;
import com.jaedongchicken.ytplayer.YoutubePlayerView;
import com.pixplicity.easyprefs.library.Prefs;
import com.talnenia.connect.admin.views.content.activity.AdminContentListActivity;
import com.talnenia.connect.views.MyContentFilesActivity;
import com.talnenia.connect.views.ViewPdfActivity;
import com.talnenia.connect.views.content.ContentActivity;
import com.talnenia.connect.views.content.FullScreenVideoActivity;
import com.talnenia.connect.views.content.VideoDetailsActivity;
import com.talnenia.connect.views.homepage.HomepageActivity;
import com.talnenia.connect.views.liveclasses.LiveClassesListActivity;
import com.talnenia.connect.zoom.ZoomCallActivity;
import com.talnenia.stubserver.StubServer;
import java.io.File;
import java.io.FileWriter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    /**
     * Runs before each test, so every test starts signed in as the seeded student stu1 with the
     * student token.
     */
    @Before
    public void signInStudent() {
        Screens.signIn("stu1", "token-student", 1);
    }

    /**
     * Reads a TextView's text inside a row or a whole window; a missing id gives a null view and
     * so a NullPointerException, and an id that names another view type gives a
     * ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next started intent off Robolectric's queue, so two calls in a row see two
     * different starts; it returns null when nothing was started, which the live lecture test
     * relies on.
     */
    private static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Matches on the first element of each recorded request, such as "GET /get_video_info". The
     * request list is streamed while holding the server instance's monitor, so this does not run
     * alongside other code that synchronizes on that instance.
     */
    private static boolean requested(String what) {
        synchronized (StubServer.INSTANCE) {
            return StubServer.INSTANCE.getRequests().stream().anyMatch(r -> r.getFirst().equals(what));
        }
    }

    /** The dashboard's "show all" opens ContentActivity: the batch's video courses and content folders. */
    @Test
    public void browsingTheBatchsVideoAndContentLibraries() {
        // Built with an empty Intent, so only the signed-in state tells the screen which batch to
        // load.
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, new Intent()).setup().get();
        RecyclerView videos = content.findViewById(R.id.rvVideoLib);
        RecyclerView folders = content.findViewById(R.id.rvContentList);
        // Counting children waits until the rows are laid out, not just until an adapter is set;
        // two courses and two folders are this batch's seeded counts.
        Screens.waitFor("the video courses", () -> videos.getAdapter() != null && videos.getChildCount() == 2);
        Screens.waitFor("the folders", () -> folders.getAdapter() != null && folders.getChildCount() == 2);
        // Once the lists have loaded, the current batch in Prefs is batch1, the batch whose
        // courses and folders the rows below show.
        assertEquals("batch1", Prefs.getString("current_batch_id", ""));
        View course = videos.getChildAt(0);
        assertEquals("Motion and Force", text(course, R.id.videoName));
        // The course row spells out its counts with their units: this course has 2 sections and 3
        // lectures.
        assertEquals("2 Sections", text(course, R.id.tvSection));
        assertEquals("3 Lectures", text(course, R.id.tvLecture));
        assertEquals("Atoms Made Simple", text(videos.getChildAt(1), R.id.videoName));
        assertEquals("Physics Notes", text(folders.getChildAt(0), R.id.componentName));
        assertEquals("(2)", text(folders.getChildAt(0), R.id.compDesc));

        // The course click must start VideoDetailsActivity with the course id under "cid", and the
        // folder click must start MyContentFilesActivity with "folderid", the same extras the
        // other tests pass by hand.
        course.findViewById(R.id.courses_layout).performClick();
        Intent video = started(content);
        assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("vc1", video.getStringExtra("cid"));
        folders.getChildAt(0).findViewById(R.id.cdMainLay).performClick();
        Intent folder = started(content);
        assertEquals(MyContentFilesActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals("fold1", folder.getStringExtra("folderid"));
    }

    /** A folder lists its files and sub-folder; a PDF opens in ViewPdfActivity with the pages the server's file
     *  host serves; a PDF the admin uploads to the folder is the one the student then reads. */
    @Test
    public void openingAFolderAndReadingItsPdf() throws Exception {
        // As seeded, fold1 has three rows in this order: a PDF, an image and a sub-folder.
        RecyclerView list = folder(3);
        View pdfRow = list.getChildAt(0);
        assertEquals("Motion notes", text(pdfRow, R.id.componentName));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.viewLabel).getVisibility()); // an image: download only
        // A sub-folder row puts its item count on a second line of the name, here one item.
        assertEquals("Previous year papers\n(1)", text(list.getChildAt(2), R.id.componentName));
        assertEquals("1", read(pdfRow, "Motion notes")); // the seed's file: the host's blank one-page PDF

        // The admin screen runs with the admin token in Prefs; the student token is put back
        // before the folder is read again.
        Prefs.putString("token", "token-admin");
        // Robolectric denies any permission that is not granted, so these three are granted before
        // the admin screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_MEDIA_LOCATION");
        AdminContentListActivity admin = Robolectric.buildActivity(AdminContentListActivity.class,
                new Intent().putExtra("folder_id", "fold1").putExtra("folder_name", "Physics Notes")).setup().get();
        admin.findViewById(R.id.btnUploadFiles).performClick();
        // The file type choices appear in a dialog fragment tagged "Selector"; its file option
        // starts a picker for a result.
        Screens.waitFor("the upload choices", () -> admin.getSupportFragmentManager().findFragmentByTag("Selector") != null);
        ((DialogFragment) admin.getSupportFragmentManager().findFragmentByTag("Selector")).requireView()
                .findViewById(R.id.ivContentUploadIFile).performClick();
        // The picker never runs; the intent it would have started is kept so that a result can be
        // delivered against it.
        Intent picker = shadowOf(admin).getNextStartedActivityForResult().intent;
        // A minimal PDF in the cache whose page tree lists two pages, the count the student's
        // viewer must show after the upload.
        File waves = new File(admin.getCacheDir(), "waves.pdf");
        try (FileWriter writer = new FileWriter(waves)) {
            writer.write("%PDF-1.4\n1 0 obj <</Type /Pages /Kids [2 0 R 3 0 R] /Count 2>> endobj\n"
                    + "2 0 obj <</Type /Page /Parent 1 0 R>> endobj\n3 0 obj <</Type /Page /Parent 1 0 R>> endobj\n%%EOF\n");
        }
        // Delivers the file as if the picker returned RESULT_OK with its file Uri, after which the
        // upload sheet tagged "Upload" appears.
        shadowOf(admin).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(waves)));
        Screens.waitFor("the upload sheet", () -> admin.getSupportFragmentManager().findFragmentByTag("Upload") != null);
        ((DialogFragment) admin.getSupportFragmentManager().findFragmentByTag("Upload")).requireView()
                .findViewById(R.id.tvButtonUploadAdminConent).performClick();
        // Nine records in contentFiles means the upload is stored: the seeded files plus this one.
        Screens.waitFor("the file kept", () -> StubServer.INSTANCE.collection("contentFiles").size() == 9);

        Prefs.putString("token", "token-student");
        // Reopened as the student, the folder now has to show four rows.
        list = folder(4);
        View uploaded = list.getChildAt(2); // after the folder's two files, before its sub-folder
        assertEquals("waves.pdf", text(uploaded, R.id.componentName));
        // The viewer counts 2 pages for the uploaded file, matching the page tree written above.
        assertEquals("2", read(uploaded, "waves.pdf"));
    }

    /** The student's screen of folder fold1, once its list shows [rows] rows. */
    private static RecyclerView folder(int rows) {
        // Each call builds a fresh screen, so its list is loaded again and reflects an upload made
        // since the last call.
        MyContentFilesActivity files = Robolectric.buildActivity(MyContentFilesActivity.class,
                new Intent().putExtra("folderid", "fold1")).setup().get();
        RecyclerView list = files.findViewById(R.id.rvFiles);
        // Only exactly the given number of laid-out rows ends the wait, so a missing or extra file
        // never meets it.
        Screens.waitFor("the files", () -> list.getAdapter() != null && list.getChildCount() == rows);
        return list;
    }

    /** Opens a file row's PDF in ViewPdfActivity as its "View" label does; the number of pages it shows. */
    private static String read(View row, String title) throws InterruptedException {
        // The started intent is read from the application's shadow, because this helper holds only
        // the row and no activity.
        row.findViewById(R.id.viewLabel).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewPdfActivity.class.getName(), open.getComponent().getClassName());
        ViewPdfActivity viewer = Robolectric.buildActivity(ViewPdfActivity.class, open).setup().get();
        // The toolbar heading carries the title sent with the row; the decor view lets the lookup
        // search the whole window.
        assertEquals(title, text(viewer.getWindow().getDecorView(), R.id.textvToolbarHeading));
        // awaitDownload gets 10000 as its bound on waiting for the PDF, and a false result fails
        // the test.
        assertTrue(viewer.getRemotePDFViewPager().awaitDownload(10000));
        Screens.waitFor("the pages", () -> !text(viewer.getWindow().getDecorView(), R.id.tvPageCount).isEmpty());
        // A progress bar left INVISIBLE shows that loading has ended, not stalled, when the page
        // count is read.
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.pdfProgress).getVisibility());
        return text(viewer.getWindow().getDecorView(), R.id.tvPageCount);
    }

    /** A video course opens VideoDetailsActivity: its sections, the first lecture's URL decrypted and played, the visit logged; full screen plays it too. */
    @Test
    public void watchingTheFirstLectureThenFullScreen() {
        // Only the course id vc1 is passed under "cid", as the content screen's click passes it.
        VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class,
                new Intent().putExtra("cid", "vc1")).setup().get();
        // SecurityUtils' root check stays: where the host has an "su" binary it closes the screen on resume; the lecture
        // has been fetched and played by then all the same.
        RecyclerView sections = details.findViewById(R.id.rvVideoTitleList);
        YoutubePlayerView player = details.findViewById(R.id.youtubePlayerView);
        // One laid-out row shows the list is bound; the count of 2 is then read from the adapter,
        // because only visible rows become children.
        Screens.waitFor("the sections", () -> sections.getAdapter() != null && sections.getChildCount() > 0);
        assertEquals(2, sections.getAdapter().getItemCount());
        assertEquals("Kinematics", text(sections.getChildAt(0), R.id.tvHeading));
        assertEquals("Distance is a scalar, displacement a vector.", text(details.getWindow().getDecorView(), R.id.tvDesc));
        // The expected video id and the PLAYING state must both hold in the same check before the
        // wait ends.
        Screens.waitFor("the lecture playing", () -> "Kp3ZKXo3Lk8".equals(player.getVideoId())
                && player.getPlayerState() == YoutubePlayerView.STATE.PLAYING);
        assertTrue(details.isYtbPlaying());
        assertTrue(requested("GET /get_video_info")); // the extractor asked through the server setting, found no stream
        // Index 3 is the first visit after the seeded ones, and it must name the lecture, the
        // institute and the signed-in student.
        JsonObject visit = StubServer.INSTANCE.collection("lectureVisits").get(3).getAsJsonObject(); // after the seed's three
        assertEquals("lec1", visit.get("lectureId").getAsString());
        assertEquals("org1", visit.get("orgId").getAsString());
        assertEquals("stu1", visit.get("userId").getAsString());

        // Full screen gets the lecture through the started intent and must reach the same video
        // id, playing.
        details.findViewById(R.id.imgFullScreen).performClick();
        Intent full = started(details);
        assertEquals(FullScreenVideoActivity.class.getName(), full.getComponent().getClassName());
        FullScreenVideoActivity screen = Robolectric.buildActivity(FullScreenVideoActivity.class, full).setup().get();
        YoutubePlayerView fullPlayer = screen.findViewById(R.id.youtubePlayerViewFull);
        Screens.waitFor("full screen playing", () -> "Kp3ZKXo3Lk8".equals(fullPlayer.getVideoId())
                && fullPlayer.getPlayerState() == YoutubePlayerView.STATE.PLAYING);
    }

    /** The home's Live tile lists the batch's lectures; a lecture starting later can't be joined, one on now joins with the decrypted keys. */
    @Test
    public void joiningALiveLectureButNotOneComingLater() {
        // AUTO_TIME is set to 1 in the global settings before the list screen or the meeting it
        // opens is built.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        LiveClassesListActivity live = Robolectric.buildActivity(LiveClassesListActivity.class, new Intent()).setup().get();
        RecyclerView lectures = live.findViewById(R.id.rvLiveClasses);
        // Two lectures laid out, the one on now first and the later one second; the button text
        // tells them apart.
        Screens.waitFor("the lectures", () -> lectures.getAdapter() != null && lectures.getChildCount() == 2);
        View now = lectures.getChildAt(0);
        View later = lectures.getChildAt(1);
        assertEquals("Kinematics doubt class", text(now, R.id.tvLname));
        assertEquals("Join Now", text(now, R.id.tvStream));
        assertEquals("Coming Soon", text(later, R.id.tvStream));

        later.findViewById(R.id.tvStream).performClick(); // too early: nothing asked, nothing opened
        // No fetch request in the log shows the click was refused before any call went out, and a
        // null start shows no screen opened.
        assertFalse(requested("POST /zoom/fetch/mobile"));
        assertNull(started(live));

        now.findViewById(R.id.tvStream).performClick();
        // The join waits on a server fetch, so the next start is only peeked at until it appears
        // and is taken after that.
        Screens.waitFor("the meeting screen", () -> shadowOf(live).peekNextStartedActivity() != null);
        Intent call = started(live);
        assertEquals(ZoomCallActivity.class.getName(), call.getComponent().getClassName());
        // The meeting intent must carry the key, secret, meeting number, password and meeting id
        // in the exact form the assertions expect.
        assertEquals("zk-api-7Hq2Lp9X", call.getStringExtra("apikey"));
        assertEquals("zk-secret-R4tW8nB1", call.getStringExtra("secretkey"));
        assertEquals("81234567890", call.getStringExtra("meetingno"));
        assertEquals("phy123", call.getStringExtra("password"));
        assertEquals("zm1", call.getStringExtra("zoomMeetingId"));

        // The meeting screen works through the ZoomSDK singleton; its status text, app key and
        // current meeting number show it joined with the values from the intent.
        ZoomCallActivity zoom = Robolectric.buildActivity(ZoomCallActivity.class, call).setup().get();
        Screens.waitFor("in the meeting", () -> "You are in the live lecture".equals(zoom.getTvStatus().getText().toString()));
        assertEquals("zk-api-7Hq2Lp9X", ZoomSDK.getInstance().getAppKey());
        assertEquals("81234567890", ZoomSDK.getInstance().getMeetingService().getCurrentMeetingNumber());
    }

    /** The home names the latest content folder of her batch and lists the batch's video classes, latest first, with
     *  their sections; a class opens its lectures. */
    @Test
    public void homeShowsTheLatestFolderAndTheVideoClasses() {
        Prefs.putBoolean("NotShownWelcomeActivity", true);
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        RecyclerView videos = home.findViewById(R.id.rvVideos);
        // Two class rows, latest first, each with its section count in brackets after the name.
        Screens.waitFor("the video classes", () -> videos.getAdapter() != null && videos.getChildCount() == 2);
        assertEquals("Atoms Made Simple (1)", text(videos.getChildAt(0), R.id.tvClass));
        assertEquals("Motion and Force (2)", text(videos.getChildAt(1), R.id.tvClass));
        Screens.waitFor("the folder", () -> "Chemistry Worksheets".equals(text(home.getWindow().getDecorView(), R.id.tvContentCardName)));
        // The first row, the later class, must start its lectures with vc2 as "cid".
        videos.getChildAt(0).findViewById(R.id.rlClass).performClick();
        assertEquals("vc2", started(home).getStringExtra("cid"));
    }
}
