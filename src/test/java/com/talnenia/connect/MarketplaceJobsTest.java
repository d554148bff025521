package com.talnenia.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.pixplicity.easyprefs.library.Prefs;
import com.talnenia.marketplace.ui.accesscourse.ViewCourseActivity;
import com.talnenia.marketplace.ui.address.AddAddressActivity;
import com.talnenia.marketplace.ui.address.AddressSelectorActivity;
import com.talnenia.marketplace.ui.jitsi.MeetingActivity;
import com.talnenia.marketplace.ui.cart.StorePaymentActivity;
import com.talnenia.marketplace.ui.mycourses.MyPurchasedCoursesActivity;
import com.razorpay.Checkout;
import java.util.ArrayList;
import java.util.Arrays;
import org.jitsi.meet.sdk.JitsiMeetView;
import android.view.ViewGroup;
import com.talnenia.marketplace.ui.privatestore.view.PrivateStoreAllProductsActivity;
import com.talnenia.marketplace.ui.privatestore.view.PrivateStoreDetailsActivity;
import com.talnenia.marketplace.ui.privatestore.view.PrivateStoreLandingActivity;
import com.talnenia.marketplace.ui.privatestore.view.WebinarDetailsActivity;
import org.robolectric.shadows.ShadowToast;
import com.talnenia.stubserver.StubServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketplaceJobsTest {

    @Before
    public void signInStudent() {
        Screens.signIn("stu1", "token-student", 1);
    }

    private static String rowTitle(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 1000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(com.alvalix.talnenia.R.id.tvRecentlyPurchasedCourseName)).getText().toString();
    }

    /** The store's landing page finds the institute by package name, then lists its packages and the pinned one;
     *  a package's row opens its details with the counts of its contents. */
    @Test
    public void storeLandingListsTheInstitutesPackagesAndPinnedOne() {
        PrivateStoreLandingActivity store = Robolectric.buildActivity(PrivateStoreLandingActivity.class, new Intent()).setup().get();
        RecyclerView trending = store.findViewById(com.talnenia.marketplace.R.id.rvPublicProductsTrending);
        RecyclerView forYou = store.findViewById(com.talnenia.marketplace.R.id.rvPublicProductsForYou);
        Screens.waitFor("the packages", () -> trending.getAdapter() != null && trending.getAdapter().getItemCount() == 2);
        assertEquals("Physics Crash Course", rowTitle(trending, 0));
        // its row opens the details with the package's summary, counted from its sections' contents
        trending.findViewHolderForAdapterPosition(0).itemView.performClick();
        PrivateStoreDetailsActivity details = Robolectric.buildActivity(PrivateStoreDetailsActivity.class,
                org.robolectric.Shadows.shadowOf(store).getNextStartedActivity()).setup().get();
        assertEquals("3 Files", ((TextView) details.findViewById(com.talnenia.marketplace.R.id.tvPdfContentCount)).getText().toString());
        assertEquals("1 Live classes", ((TextView) details.findViewById(com.talnenia.marketplace.R.id.tvLiveContentCount)).getText().toString());
        // fetchOrgFromPkg found the institute by the app's package name and asked for its pinned products.
        Screens.waitFor("the pinned packages asked for", () -> StubServer.INSTANCE.getRequests().stream()
                .anyMatch(r -> r.getFirst().startsWith("GET /mkt/v1/packages/pin")));
        // "For you" is filled by both answers (the app sets it from the packages too), so it shows the store's rows.
        Screens.waitFor("the 'for you' row", () -> forYou.getAdapter() != null && forYou.getAdapter().getItemCount() > 0);
        assertEquals("Chemistry Notes", rowTitle(forYou, forYou.getAdapter().getItemCount() - 1));

        // "Show all" lists each package once, also when she leaves that screen and comes back to it
        store.findViewById(com.talnenia.marketplace.R.id.tvShowAllForYou).performClick();
        org.robolectric.android.controller.ActivityController<PrivateStoreAllProductsActivity> all = Robolectric.buildActivity(
                PrivateStoreAllProductsActivity.class, org.robolectric.Shadows.shadowOf(store).getNextStartedActivity()).setup();
        RecyclerView products = all.get().findViewById(com.talnenia.marketplace.R.id.rvAllPublicProducts);
        View shimmer = all.get().findViewById(com.talnenia.marketplace.R.id.shimmer_view_container);
        Screens.waitFor("all the packages", () -> shimmer.getVisibility() == View.GONE && products.getAdapter().getItemCount() == 2);
        all.pause().resume();
        Screens.waitFor("the packages again", () -> shimmer.getVisibility() == View.GONE);
        assertEquals(2, products.getAdapter().getItemCount());
    }

    /** A row of the store opens the product's details with its id: title, tag, reviews and similar products come from the server. */
    @Test
    public void productDetailsShowThePackageItsReviewsAndSimilarProducts() {
        Intent intent = new Intent().putExtra("course id", "pkg1");
        PrivateStoreDetailsActivity details = Robolectric.buildActivity(PrivateStoreDetailsActivity.class, intent).setup().get();
        TextView name = details.findViewById(com.talnenia.marketplace.R.id.tvProdName);
        Screens.waitFor("the package", () -> "Physics Crash Course".equals(name.getText().toString()));
        assertEquals("PHYSICS", ((TextView) details.findViewById(com.talnenia.marketplace.R.id.tvTag)).getText().toString());
        TextView basedOn = details.findViewById(com.talnenia.marketplace.R.id.tvRatingBasedOn);
        Screens.waitFor("the reviews", () -> "Based on 1 ratings".equals(basedOn.getText().toString()));
        RecyclerView similar = details.findViewById(com.talnenia.marketplace.R.id.rvSimilarProd);
        Screens.waitFor("the similar products", () -> similar.getAdapter() != null && similar.getAdapter().getItemCount() == 2);
    }

    /** A harmless mistake: an id the store doesn't know shows the server's error instead of the details. */
    @Test
    public void anUnknownPackageShowsAnError() {
        Intent intent = new Intent().putExtra("course id", "nope");
        Robolectric.buildActivity(PrivateStoreDetailsActivity.class, intent).setup().get();
        Screens.waitFor("the error toast", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("404"));
    }

    /** The lesson list of a section of the course player, laid out. */
    private static RecyclerView lessons(ViewCourseActivity player, int section) {
        RecyclerView sections = player.findViewById(com.talnenia.marketplace.R.id.rv_marketplace_viewCourse);
        Screens.waitFor("the sections", () -> sections.getAdapter() != null);
        sections.measure(0, 0);
        sections.layout(0, 0, 1000, 4000);
        RecyclerView lessons = sections.findViewHolderForAdapterPosition(section).itemView.findViewById(com.talnenia.marketplace.R.id.rvContentChild);
        lessons.measure(0, 0);
        lessons.layout(0, 0, 1000, 2000);
        return lessons;
    }

    /** The names of the lessons of both sections of Physics Crash Course that show the completed tick. */
    private static java.util.List<String> ticked(ViewCourseActivity player) {
        java.util.List<String> names = new ArrayList<>();
        for (int section = 0; section < 2; section++) {
            RecyclerView lessons = lessons(player, section);
            for (int i = 0; i < lessons.getAdapter().getItemCount(); i++) {
                View row = lessons.findViewHolderForAdapterPosition(i).itemView;
                if (row.findViewById(com.talnenia.marketplace.R.id.ivCourseContentCompletedIcon).getVisibility() == View.VISIBLE) {
                    names.add(((TextView) row.findViewById(com.talnenia.marketplace.R.id.tvCourseContnetName)).getText().toString());
                }
            }
        }
        return names;
    }

    /** The dashboard's "resume course" opens the course player with the course id: its title and sections come from
     *  the server, the lessons she finished ticked; the lesson she opens there is kept done, so the player ticks it when opened again. */
    @Test
    public void coursePlayerListsThePurchasedCoursesSections() {
        Intent intent = new Intent().putExtra("course id", "pkg1").putExtra("orgName", "");
        ViewCourseActivity player = Robolectric.buildActivity(ViewCourseActivity.class, intent).setup().get();
        TextView name = player.findViewById(com.talnenia.marketplace.R.id.tvViewCourseName);
        Screens.waitFor("the course content", () -> "Physics Crash Course".equals(name.getText().toString()));
        RecyclerView sections = player.findViewById(com.talnenia.marketplace.R.id.rv_marketplace_viewCourse);
        assertEquals(2, sections.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Motion in a line", "Projectiles"), ticked(player));

        // the player opened on its first lesson, the live class; she opens "Newton's laws" too
        lessons(player, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.waitFor("the lesson kept done", () -> StubServer.INSTANCE.collection("mktCartItems").get(0).getAsJsonObject()
                .get("done").toString().contains("c3"));
        ViewCourseActivity again = Robolectric.buildActivity(ViewCourseActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("Live: motion graphs", "Motion in a line", "Projectiles", "Newton's laws"), ticked(again));
    }

    /** A hosted live class opens the meeting with its meeting id: the (stand-in) meeting view joins that room and the student waits. */
    @Test
    public void hostedLiveClassJoinsItsMeetingRoom() {
        Prefs.putString("userName", "Asha Verma");
        Intent intent = new Intent().putExtra("meetingId", "physics-live-1");
        MeetingActivity meeting = Robolectric.buildActivity(MeetingActivity.class, intent).setup().get();
        ViewGroup content = meeting.findViewById(android.R.id.content);
        JitsiMeetView view = (JitsiMeetView) content.getChildAt(0);
        assertEquals("physics-live-1", view.getOptions().getRoom());
        assertEquals("Asha Verma", view.getOptions().getUserInfo().getDisplayName());
        assertEquals("Waiting to start Live!", ShadowToast.getTextOfLatestToast());
    }

    /** The titles MyPurchasedCoursesActivity lists, as the server answers them. */
    private static java.util.List<String> purchased() {
        MyPurchasedCoursesActivity mine = Robolectric.buildActivity(MyPurchasedCoursesActivity.class, new Intent()).setup().get();
        RecyclerView list = mine.findViewById(com.talnenia.marketplace.R.id.rv_store_my_courses);
        Screens.waitFor("the purchased courses", () -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        java.util.List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(com.talnenia.marketplace.R.id.tvMyCourseCourseName)).getText().toString());
        }
        return titles;
    }

    private static StorePaymentActivity buy(String name, String id) {
        Intent intent = new Intent().putExtra("ProductName", name).putStringArrayListExtra("productid", new ArrayList<>(Arrays.asList(id)));
        return Robolectric.buildActivity(StorePaymentActivity.class, intent).setup().get();
    }

    /** "Buy" on a free product: the cart is emptied, the product added, checkout answers a free order (payable 0),
     *  which is committed without Razorpay; the course then shows in the purchased courses. */
    @Test
    public void buyingAFreeProductCommitsTheCartWithoutPayment() {
        StorePaymentActivity payment = buy("Chemistry Notes", "pkg2");
        View success = payment.findViewById(com.talnenia.marketplace.R.id.ll_paymentSuccess);
        Screens.waitFor("the order committed", () -> success.getVisibility() == View.VISIBLE);
        assertEquals(0, Checkout.getOpenCount());
        assertEquals(Arrays.asList("Physics Crash Course", "Chemistry Notes"), purchased());
    }

    /** Paid: "Buy" on the ₹99 webinar checks out an order of 99 that goes to Razorpay; unpaid, it is not among the
     *  purchased courses; once the checkout reports the payment, the order is committed and the webinar shows there. */
    @Test
    public void buyingAPaidProductGoesToTheCheckout() {
        Checkout.reset();
        StorePaymentActivity payment = buy("Board Exam Strategy Webinar", "pkg3");
        Screens.waitFor("the checkout", () -> Checkout.getLastOpenedActivity() == payment);
        assertEquals(9900, Checkout.getLastOpenedOptions().optInt("amount"));
        assertTrue(!"free_order".equals(Checkout.getLastOpenedOptions().optString("order_id")));
        assertEquals(Arrays.asList("Physics Crash Course"), purchased());

        Checkout.reportPaymentSuccess("pay_webinar_1", "sig_webinar_1");
        View success = payment.findViewById(com.talnenia.marketplace.R.id.ll_paymentSuccess);
        Screens.waitFor("the order committed", () -> success.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("Physics Crash Course", "Board Exam Strategy Webinar"), purchased());
        // the webinar's page now shows it purchased (from the paid cart line) instead of the Enroll button
        WebinarDetailsActivity webinar = Robolectric.buildActivity(WebinarDetailsActivity.class, new Intent().putExtra("course id", "pkg3")).setup().get();
        Screens.waitFor("the webinar purchased", () -> webinar.findViewById(com.talnenia.marketplace.R.id.tvPurchased).getVisibility() == View.VISIBLE);
    }

    /** An address added for an offline product is offered on the address choice with its pin code. */
    @Test
    public void addressAddedIsOfferedWithItsPinCode() {
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        int[] fields = {com.talnenia.marketplace.R.id.etAddressName, com.talnenia.marketplace.R.id.etAddressLine1, com.talnenia.marketplace.R.id.etAddressLine2,
                com.talnenia.marketplace.R.id.etAddressCity, com.talnenia.marketplace.R.id.etAddressState, com.talnenia.marketplace.R.id.etAddressPin};
        String[] values = {"Asha Verma", "14 Lake Road", "Near the post office", "Pune", "Maharashtra", "411004"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) add.findViewById(fields[i])).setText(values[i]);
        }
        add.findViewById(com.talnenia.marketplace.R.id.btSaveAddress).performClick();
        Intent intent = new Intent().putExtra("ProductName", "Printed notes").putStringArrayListExtra("productid", new ArrayList<>(Arrays.asList("pkg1")));
        RecyclerView list = Robolectric.buildActivity(AddressSelectorActivity.class, intent).setup().get().findViewById(com.talnenia.marketplace.R.id.rvAddresses);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("411004", ((TextView) list.getChildAt(0).findViewById(com.talnenia.marketplace.R.id.tvAddressPin)).getText().toString());
    }

    /** "Start learning" opens the purchased courses: only the signed-in student's course, with its progress, from the server. */
    @Test
    public void purchasedCoursesListTheStudentsOwnCourseWithProgress() {
        MyPurchasedCoursesActivity mine = Robolectric.buildActivity(MyPurchasedCoursesActivity.class, new Intent()).setup().get();
        RecyclerView list = mine.findViewById(com.talnenia.marketplace.R.id.rv_store_my_courses);
        Screens.waitFor("the purchased courses", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Physics Crash Course",
                ((TextView) row.findViewById(com.talnenia.marketplace.R.id.tvMyCourseCourseName)).getText().toString());
        assertEquals("40 % Completed",
                ((TextView) row.findViewById(com.talnenia.marketplace.R.id.tvMyCourseProgressValue)).getText().toString());
        assertEquals("Tap to resume",
                ((TextView) row.findViewById(com.talnenia.marketplace.R.id.tvMyCourseCourseResumeText)).getText().toString());
    }

    /** Opening Chemistry Notes, its one lesson plays and is kept done (100 %), so the player asks for a review;
     *  the review posted shows among the package's reviews. */
    @Test
    public void finishingALessonAsksForAReviewThatThePackageShows() {
        Screens.signIn("adm1", "token-admin", 2);
        Intent intent = new Intent().putExtra("course id", "pkg2").putExtra("purchased course", true);
        ViewCourseActivity player = Robolectric.buildActivity(ViewCourseActivity.class, intent).setup().get();
        Screens.waitFor("the review sheet", () -> player.getSupportFragmentManager().findFragmentByTag("Review") != null);
        assertEquals("[\"c4\"]", StubServer.INSTANCE.collection("mktCartItems").get(1).getAsJsonObject().get("done").toString());
        View sheet = player.getSupportFragmentManager().findFragmentByTag("Review").requireView();
        ((android.widget.RatingBar) sheet.findViewById(com.talnenia.marketplace.R.id.barRatingBottomSheet)).setRating(5);
        ((android.widget.EditText) sheet.findViewById(com.talnenia.marketplace.R.id.etReview)).setText("Neat notes for the night before");
        sheet.findViewById(com.talnenia.marketplace.R.id.btPublishReview).performClick();
        Screens.waitFor("the review posted", () -> "Review Posted".equals(ShadowToast.getTextOfLatestToast()));

        PrivateStoreDetailsActivity details = Robolectric.buildActivity(PrivateStoreDetailsActivity.class,
                new Intent().putExtra("course id", "pkg2")).setup().get();
        TextView basedOn = details.findViewById(com.talnenia.marketplace.R.id.tvRatingBasedOn);
        Screens.waitFor("the reviews", () -> "Based on 1 ratings".equals(basedOn.getText().toString()));
        RecyclerView reviews = details.findViewById(com.talnenia.marketplace.R.id.rvReviews);
        reviews.measure(0, 0);
        reviews.layout(0, 0, 1000, 1000);
        View row = reviews.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Neat notes for the night before", ((TextView) row.findViewById(com.talnenia.marketplace.R.id.tvReview)).getText().toString());
        assertEquals("Ravi Kumar", ((TextView) row.findViewById(com.talnenia.marketplace.R.id.tvReviewerName)).getText().toString());
    }

    /** The course player of Physics Crash Course on its Dynamics section, with the section's quiz picked and "View content" clicked. */
    private static ViewCourseActivity openTheQuiz(boolean purchased) {
        Intent intent = new Intent().putExtra("course id", "pkg1").putExtra("section numbr", 1).putExtra("purchased course", purchased);
        ViewCourseActivity player = Robolectric.buildActivity(ViewCourseActivity.class, intent).setup().get();
        lessons(player, 1).findViewHolderForAdapterPosition(1).itemView.performClick();
        player.findViewById(com.talnenia.marketplace.R.id.btMarketplaceViewContent).performClick();
        return player;
    }

    /** A course's quiz: someone who has not bought the course gets its questions as a preview; the buyer begins an
     *  attempt at the quiz of that lesson, which the quiz's instructions then take up. */
    @Test
    public void aCoursesQuizIsPreviewedOrAttempted() {
        Prefs.putString("token", "token-stu2");
        ViewCourseActivity visitor = openTheQuiz(false);
        Screens.waitFor("the preview", () -> visitor.getSupportFragmentManager().findFragmentByTag("QuizPreview") != null);
        View preview = visitor.getSupportFragmentManager().findFragmentByTag("QuizPreview").requireView();
        RecyclerView map = preview.findViewById(com.alvalix.talnenia.R.id.rvQuestionMap);
        Screens.waitFor("its questions", () -> map.getAdapter() != null && map.getAdapter().getItemCount() == 2);
        assertEquals("Question 1", ((TextView) preview.findViewById(com.alvalix.talnenia.R.id.tvQuiestionNumber)).getText().toString());
        assertEquals(new ArrayList<String>(), ticked(visitor)); // the buyer's finished lessons are hers alone

        Prefs.putString("token", "token-student");
        int before = StubServer.INSTANCE.collection("attempts").size();
        ViewCourseActivity buyer = openTheQuiz(true);
        Screens.waitFor("the attempt", () -> "Starting Quiz".equals(ShadowToast.getTextOfLatestToast()));
        com.google.gson.JsonObject attempt = StubServer.INSTANCE.collection("attempts").get(before).getAsJsonObject();
        assertEquals("qz1", attempt.get("quizId").getAsString());
        assertEquals("stu1", attempt.get("userId").getAsString());
        Intent next = org.robolectric.Shadows.shadowOf(buyer).getNextStartedActivity();
        assertEquals(attempt.get("_id").getAsString(), next.getStringExtra("ATTEMPT_ID"));
        assertEquals("qz1", next.getStringExtra("quiz_id"));
    }
}
