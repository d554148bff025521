/*
 * Runs the app's payment screens under Robolectric against the in-process StubServer, whose
 * collections the tests both seed and inspect, while Checkout plays the payment gateway's answers
 * through reportPaymentSuccess and reportPaymentError. Each test builds a screen, taps through it,
 * follows the started intent with next(), and uses Screens.waitFor to poll until an asynchronous
 * result shows up. It then checks both the UI and the records the server kept. StubServer.INSTANCE
 * and Prefs are shared state: every test starts from the session, flags and reset Checkout that
 * signInStudent sets up, and a test can then override them, for example to sign in an admin.
 */
package com.talnenia.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.alvalix.talnenia.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pixplicity.easyprefs.library.Prefs;
import com.razorpay.Checkout;
import com.talnenia.connect.admin.views.main.activity.AdminHomePageActivity;
import com.talnenia.connect.admin.views.tutorpayment.activity.TutorPaymentActivity;
import com.talnenia.connect.model.liveclasses.ReqCheckLiveLecture;
import com.talnenia.connect.model.liveclasses.RespCheckLiveLecture;
import com.talnenia.connect.retrofit.ApiUtils;
import com.talnenia.connect.ui.login.LoginActivity;
import com.talnenia.connect.views.fee.activity.PaymentHistoryActivity;
import com.talnenia.connect.views.fee.activity.YourInstallmentsActivity;
import com.talnenia.connect.views.homepage.HomepageActivity;
import com.talnenia.connect.views.liveclasses.LectureGatewayActivity;
import com.talnenia.connect.views.liveclasses.LecturePaymentActivity;
import com.talnenia.connect.views.marketplace.MarketPaymentActivity;
import com.talnenia.connect.views.marketplace.MarketPlaceActivity;
import com.talnenia.connect.views.marketplace.ProductDetailsActivity;
import com.talnenia.connect.views.marketplace.StoreCartActivity;
import com.talnenia.connect.views.payment.NewPaymentActivity;
import com.talnenia.connect.views.payment.PaymentActivity;
import com.talnenia.connect.views.payment.PaymentSubscriptionActivity;
import com.talnenia.stubserver.StubServer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric supplies the Android framework on the JVM, so setup() takes each activity through
 * create, start and resume without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentsJobsTest {

    /**
     * Runs before every test. It signs in student stu1 with role 1 and clears the checkout's
     * recorded state, so that getLastOpenedOptions and getLastOpenedActivity only reflect the
     * current test. The Prefs flags skip the welcome screen and turn the quiz, practice and store
     * sections on.
     */
    @Before
    public void signInStudent() throws Exception {
        StubServer.INSTANCE.start(); // started first: its first start puts the seed back, which would undo a test's input
        Screens.signIn("stu1", "token-student", 1);
        Checkout.reset();
        Prefs.putBoolean("NotShownWelcomeActivity", true);
        Prefs.putString("userName", "Asha Verma");
        Prefs.putString("orgname", "Sample Academy");
        Prefs.putString("current_batch_id", "");
        Prefs.putBoolean("QUIZVISIBLITY", true);
        Prefs.putBoolean("PRACTICEVISIBLITY", true);
        Prefs.putBoolean("storevisiblity", true);
        // The charge acts as a percentage: on the store's 1000 product it yields the 20 internet
        // charge that buyingFromTheStore expects, making 1020 in all.
        Prefs.putDouble("charges", 2.0); // the splash keeps the institute's config.productPrice here
    }

    /** The activity a screen started last, built and set up with the intent it was started with. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // A one-slot array lets the lambda store the intent it found, because a lambda may only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the shadow's queue, so each call to
        // next() consumes one started screen.
        Screens.waitFor(screen.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Fails fast if the screen started something other than the expected activity.
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        // Building with the started intent hands its extras to the new screen, just as the real
        // launch would.
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and a NullPointerException if the
     * activity has no view with that id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns null for an empty collection; callers chain .get() straight away, so an empty
     * collection fails the test with a NullPointerException.
     */
    private static JsonObject last(String collection) {
        JsonArray records = StubServer.INSTANCE.collection(collection);
        return records.size() == 0 ? null : records.get(records.size() - 1).getAsJsonObject();
    }

    /**
     * Waits until the checkout was opened by this exact screen, so that the reported payment
     * reaches its handler. For example, "pay_fee_sf2" is reported with signature
     * "sig_pay_fee_sf2". The method then waits for the screen's status text and checks that the
     * success card shows.
     */
    private static void paySuccessfully(Activity screen, String paymentId) {
        Screens.waitFor("the checkout", () -> Checkout.getLastOpenedActivity() == screen);
        Checkout.reportPaymentSuccess(paymentId, "sig_" + paymentId);
        Screens.waitFor("the payment confirmed", () -> "Payment Success".equals(text(screen, R.id.textView)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cdSuccess).getVisibility());
    }

    private static RecyclerView rows(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        // Both the adapter's item count and the laid-out child count must match, because callers
        // then read rows through getChildAt(i).
        Screens.waitFor("the rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count);
        return list;
    }

    /** With the institute's subscription expired on the server the home shows the check, which can't be
     *  dismissed; a package is bought through Razorpay (an order of its amount) and the server keeps the payment;
     *  a payment reported for an order never started renews nothing. */
    @Test
    public void expiredSubscriptionBlocksTheHomeUntilAPackageIsPaid() throws Exception {
        // org is the live record inside the server's collection, so edits made here reach the
        // server and the server's renewal shows up here.
        JsonObject org = StubServer.INSTANCE.collection("organisations").get(0).getAsJsonObject();
        // An expiry in the past is what makes the home raise the subscription check.
        org.addProperty("expiresAt", "2020-01-01T00:00:00.000Z");
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        // The subscription check is the dialog added under the tag "Rating fragment".
        Screens.waitFor("the subscription check", () -> home.getSupportFragmentManager().findFragmentByTag("Rating fragment") != null);
        DialogFragment check = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Rating fragment");
        assertFalse(check.isCancelable());
        check.requireView().findViewById(R.id.btPay).performClick();

        PaymentSubscriptionActivity packages = next(home, PaymentSubscriptionActivity.class);
        // The second of the two packages is the yearly one, priced at 17999.
        RecyclerView list = rows(packages, R.id.rvSubPkg, 2);
        assertEquals("Yearly", ((TextView) list.getChildAt(1).findViewById(R.id.pkgTitle)).getText().toString());
        assertEquals("17999 /-", ((TextView) list.getChildAt(1).findViewById(R.id.pkgAmount)).getText().toString());
        list.getChildAt(1).findViewById(R.id.pkgBuy).performClick();

        NewPaymentActivity payment = next(packages, NewPaymentActivity.class);
        JSONObject options = Checkout.getLastOpenedOptions();
        assertEquals(last("subscriptionOrders").get("_id").getAsString(), options.getString("order_id"));
        assertEquals("pkg2", last("subscriptionOrders").get("packageId").getAsString());
        // Razorpay takes amounts in the smallest currency unit: 17999 × 100 = 1799900.
        assertEquals(1799900, options.getInt("amount"));
        assertEquals("2020-01-01T00:00:00.000Z", org.get("expiresAt").getAsString()); // unpaid until the checkout reports
        paySuccessfully(payment, "pay_sub_1");
        // ISO-8601 strings in one format sort the same way as the instants they encode, so a plain
        // string comparison is enough here.
        Screens.waitFor("the renewal", () -> org.get("expiresAt").getAsString().compareTo("2027-12-01") > 0); // a year on

        String renewed = org.get("expiresAt").getAsString();
        // Resets the expiry, then opens the payment screen directly with an order id the server
        // never created.
        org.addProperty("expiresAt", "2020-01-01T00:00:00.000Z");
        NewPaymentActivity forged = Robolectric.buildActivity(NewPaymentActivity.class,
                new Intent().putExtra("razorpayOrderId", "order_never_started").putExtra("Cost", "17999")).setup().get();
        Checkout.reportPaymentSuccess("pay_sub_2", "sig_pay_sub_2");
        // Waits until the server has received two callbacks, the genuine one and this one, so the
        // assertions below run after it has answered.
        Screens.waitFor("the second callback", () -> StubServer.INSTANCE.getRequests().stream()
                .filter(r -> r.getFirst().equals("POST /orgSubscription/callback")).count() == 2);
        // Reads the record back from the collection, and it must still hold the old expiry.
        assertEquals("2020-01-01T00:00:00.000Z", StubServer.INSTANCE.collection("organisations").get(0).getAsJsonObject().get("expiresAt").getAsString());
        assertFalse("Payment Success".equals(text(forged, R.id.textView)));
    }

    /** The other refusal: a token the server no longer knows gets 403; the token is expired and the user logged out. */
    @Test
    public void anUnknownSessionIsLoggedOut() {
        // The server answers this token with 403, which should disable it, clear loggedIn and send
        // the user to sign-in.
        Prefs.putString("token", "token-revoked");
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent queued, unlike getNextStartedActivity, which
        // next() uses.
        Screens.waitFor("the sign-in", () -> shadowOf(home).peekNextStartedActivity() != null
                && LoginActivity.class.getName().equals(shadowOf(home).peekNextStartedActivity().getComponent().getClassName()));
        assertTrue(StubServer.INSTANCE.getRequests().stream().anyMatch(r -> r.getFirst().equals("POST /user-api-key/disble/token")));
        assertFalse(Prefs.getBoolean("loggedIn", false));
        assertTrue(home.isFinishing());
    }

    /** Fees lists the unpaid instalment only; paying it goes through Razorpay and the server keeps the
     *  payment for that instalment; the payment history lists it with the one paid before. */
    @Test
    public void payingAFeeInstalment() {
        YourInstallmentsActivity fees = Robolectric.buildActivity(YourInstallmentsActivity.class, new Intent()).setup().get();
        // Exactly one row appears: only the unpaid instalment is listed.
        RecyclerView list = rows(fees, R.id.rvYourInstallments, 1);
        View row = list.getChildAt(0);
        // The amount is shown as a double, so 2500 reads "2500.0".
        assertEquals("Rs 2500.0/-", ((TextView) row.findViewById(R.id.tvAmount)).getText().toString());
        assertEquals("December tuition", ((TextView) row.findViewById(R.id.tvDesc)).getText().toString());
        row.findViewById(R.id.llPayNow).performClick();

        TutorPaymentActivity payment = next(fees, TutorPaymentActivity.class);
        // The screen shows this toast as it starts the transaction.
        assertEquals("Transaction initiated", ShadowToast.getTextOfLatestToast());
        assertEquals(last("feeOrders").get("_id").getAsString(), Checkout.getLastOpenedOptions().optString("order_id"));
        // The server's order carries the instalment's amount of 2500.
        assertEquals(2500, last("feeOrders").get("amount").getAsInt());
        paySuccessfully(payment, "pay_fee_sf2");
        JsonObject kept = last("studentFeePayments");
        assertEquals("sf2", kept.get("studentFeeId").getAsString());
        assertEquals("pay_fee_sf2", kept.get("razorpay_payment_id").getAsString());

        PaymentHistoryActivity history = Robolectric.buildActivity(PaymentHistoryActivity.class).setup().get();
        rows(history, R.id.rvPaymentHistory, 2); // November's and the one just paid
        // With payments listed, the empty-state view is hidden.
        assertEquals(View.GONE, history.findViewById(R.id.llNoPayments).getVisibility());

        Prefs.putString("token", "token-revoked"); // the server refuses an ended session: no payments to show
        PaymentHistoryActivity refused = Robolectric.buildActivity(PaymentHistoryActivity.class).setup().get();
        // A refused request must still leave the screen in its empty state.
        Screens.waitFor("the refusal", () -> refused.findViewById(R.id.llNoPayments).getVisibility() == View.VISIBLE);
    }

    /** The tutor home shows the fee reminder from the server's dates; paying it goes through Razorpay. */
    @Test
    public void tutorPaysTheSubscriptionFromTheReminder() {
        // The quoted 'Z' is a literal, so the zone has to be set to UTC; otherwise local time
        // would be written under a Z suffix.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // One day is 86,400,000 milliseconds.
        long day = 24L * 60 * 60 * 1000;
        JsonObject due = new JsonObject();
        due.addProperty("_id", "tfee1");
        due.addProperty("orgId", "org1");
        due.addProperty("amount", 2499.0);
        // The dates are relative to now: the reminder was two days ago and payment falls due in
        // five days, so the reminder is due whenever the test runs.
        due.addProperty("reminderDate", utc.format(new Date(System.currentTimeMillis() - 2 * day)));
        due.addProperty("paymentDate", utc.format(new Date(System.currentTimeMillis() + 5 * day)));
        due.addProperty("orderId", "order_tutor_1");
        StubServer.INSTANCE.collection("tutorPayments").add(due);
        JsonObject feedbackGiven = new JsonObject(); // else the home first asks for the admin's feedback
        feedbackGiven.addProperty("userId", "adm1");
        StubServer.INSTANCE.collection("adminfeedback").add(feedbackGiven);
        // Switches the session to admin adm1 with role 2; the admin home reads these Prefs instead
        // of the student's.
        Prefs.putBoolean("admin_logged_in", true);
        Prefs.putString("token", "token-admin");
        Prefs.putString("user_id", "adm1");
        Prefs.putString("userName", "Ravi Kumar");
        Prefs.putInt("user_role", 2);

        AdminHomePageActivity home = Robolectric.buildActivity(AdminHomePageActivity.class).setup().get();
        // The fee reminder is the dialog added under the tag "Payment fragment".
        Screens.waitFor("the reminder", () -> home.getSupportFragmentManager().findFragmentByTag("Payment fragment") != null);
        DialogFragment reminder = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Payment fragment");
        TextView pay = reminder.requireView().findViewById(R.id.tvPayNow);
        // The 2499.0 comes from the double stored in the record above.
        assertEquals("Pay ₹2499.0", pay.getText().toString());
        pay.performClick();

        TutorPaymentActivity payment = next(home, TutorPaymentActivity.class);
        assertEquals("order_tutor_1", Checkout.getLastOpenedOptions().optString("order_id"));
        // due is the same object added to the server's collection, so the status the server writes
        // on payment shows up on it.
        assertFalse(due.has("status")); // unpaid until the checkout reports
        paySuccessfully(payment, "pay_tutor_1");
        assertEquals("paid", due.get("status").getAsString());
    }

    /** The store lists the institute's products; a course shows its price with the surcharge, goes to the
     *  cart, and the cart's amount goes to Razorpay; the items are recorded paid only once the checkout reports. */
    @Test
    public void buyingFromTheStore() {
        MarketPlaceActivity store = Robolectric.buildActivity(MarketPlaceActivity.class, new Intent()).setup().get();
        // The recommended list holds one product and the institute's list holds two.
        rows(store, R.id.rvRecomended, 1);
        RecyclerView courses = rows(store, R.id.rvOrgProds, 2);
        assertEquals("Class 10 Science Crash Course", ((TextView) courses.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        courses.getChildAt(0).findViewById(R.id.rlProd).performClick();

        ProductDetailsActivity details = next(store, ProductDetailsActivity.class);
        Screens.waitFor("the product", () -> "Class 10 Science Crash Course".equals(text(details, R.id.tvTitle)));
        // The selling price is the actual price plus the charge: 1000 + 20 = 1020.
        assertEquals("Rs 1020.0 /-", text(details, R.id.tvProdSellingPrice));
        assertEquals("Rs 20.0 /-", text(details, R.id.tvInternetCharges));
        assertEquals("Rs 1000.0/-", text(details, R.id.tvProductActualPrice));
        details.findViewById(R.id.llAddCart).performClick();
        // Adding to the cart grows the server's cart collection to three records, with this
        // product last.
        Screens.waitFor("the cart request", () -> StubServer.INSTANCE.collection("storeCartItems").size() == 3);
        assertEquals("prod1", last("storeCartItems").get("_id").getAsString());
        Screens.waitFor("the answer", () -> "Product added to cart".equals(ShadowToast.getTextOfLatestToast()));
        details.findViewById(R.id.rlCart).performClick();

        StoreCartActivity cart = next(details, StoreCartActivity.class);
        RecyclerView items = rows(cart, R.id.rvCartItems, 2);
        assertEquals("Maths Formula Notes", ((TextView) items.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("Class 10 Science Crash Course", ((TextView) items.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        // This total goes to the checkout in paise: 1319 × 100 = 131900.
        assertEquals("Rs 1319.0/-", text(cart, R.id.tvTotalAmt));
        cart.findViewById(R.id.llCheckout).performClick();

        MarketPaymentActivity payment = next(cart, MarketPaymentActivity.class);
        assertEquals(last("storeOrders").get("_id").getAsString(), Checkout.getLastOpenedOptions().optString("order_id"));
        assertEquals(131900, Checkout.getLastOpenedOptions().optInt("amount"));
        // Cart items stay "open" until the checkout reports a payment.
        assertEquals("open", last("storeCartItems").get("state").getAsString()); // unpaid until the checkout reports
        paySuccessfully(payment, "pay_cart_1");
        assertEquals("paid", last("storeCartItems").get("state").getAsString());
        assertEquals("pay_cart_1", last("storeCartItems").get("razorpay_payment_id").getAsString());
    }

    /** A live lecture's payment (an order of the lecture's amount) cancelled in the checkout shows the
     *  failure card and stays unpaid; paid, the student's next entry is let in without paying; the older payment
     *  screen shows a cancellation too. */
    @Test
    public void aLecturePaymentCancelledThenPaidLetsTheStudentIn() throws Exception {
        // Asks the server directly through the Retrofit service; this call creates the lecture
        // order that the payment screens then use.
        ReqCheckLiveLecture ask = new ReqCheckLiveLecture();
        ask.setLiveId("live1");
        RespCheckLiveLecture lecture = ApiUtils.INSTANCE.getUserService().checkLeacturePayment("Bearer token-student", ask).execute().body();
        JsonObject order = last("lectureOrders");
        assertEquals(order.get("_id").getAsString(), lecture.getRazorpayOrderId());
        Intent intent = new Intent()
                .putExtra("lecture_detail", lecture)
                .putExtra("lName", "Electricity revision")
                .putExtra("lBy", "Ravi Kumar")
                .putExtra("lId", "live1")
                .putExtra("channel_name", "org1-live1");
        LecturePaymentActivity lecturePay = Robolectric.buildActivity(LecturePaymentActivity.class, intent).setup().get();
        assertEquals("199 /-", text(lecturePay, R.id.tvAmount));
        lecturePay.findViewById(R.id.tvPay).performClick();

        LectureGatewayActivity gateway = next(lecturePay, LectureGatewayActivity.class);
        assertEquals(lecture.getRazorpayOrderId(), Checkout.getLastOpenedOptions().optString("order_id"));
        // Error code 0 with a cancellation message must bring up the failure card and hide the
        // success card.
        Checkout.reportPaymentError(0, "Payment cancelled by user");
        assertEquals(View.VISIBLE, gateway.findViewById(R.id.cdFailed).getVisibility());
        assertEquals(View.GONE, gateway.findViewById(R.id.cdSuccess).getVisibility());
        assertFalse(order.get("status").getAsBoolean()); // unpaid until the checkout reports a payment
        // The success is reported to the same gateway screen that showed the failure.
        Checkout.reportPaymentSuccess("pay_live_1", "sig_live_1"); // tried again in the same checkout
        // Reads the order from the collection until the server marks it paid.
        Screens.waitFor("the payment kept", () -> StubServer.INSTANCE.collection("lectureOrders").get(0).getAsJsonObject().get("status").getAsBoolean());
        RespCheckLiveLecture again = ApiUtils.INSTANCE.getUserService().checkLeacturePayment("Bearer token-student", ask).execute().body();
        // A paid lecture comes back with no order id and the paid order's id as the transaction,
        // and no second order is created.
        assertEquals(null, again.getRazorpayOrderId()); // let in: no order to pay
        assertEquals(order.get("_id").getAsString(), again.getTransactionId());
        assertEquals(1, StubServer.INSTANCE.collection("lectureOrders").size());

        // The older payment screen takes its order id and type straight from the intent.
        PaymentActivity older = Robolectric.buildActivity(PaymentActivity.class,
                new Intent().putExtra("razorpayOrderId", "order_live_1").putExtra("type", "lecture")).setup().get();
        // A cancellation must set its status text to "Payment Failure" and show the failure card.
        Checkout.reportPaymentError(0, "Payment cancelled by user");
        assertEquals("Payment Failure", text(older, R.id.textView));
        assertEquals(View.VISIBLE, older.findViewById(R.id.cdFailed).getVisibility());
    }

    /** Job: the admin buys a Zoom licence for an e-mail from the live-class screen; the payment reported for the order
     *  the server started marks that purchase paid, and the screen says so. */
    @Test
    public void buyingAZoomLicence() {
        // Re-signs in as admin adm1, role 2, over the student session from signInStudent.
        Screens.signIn("adm1", "token-admin", 2);
        com.talnenia.connect.admin.views.golive.activity.ZoomLectureCreateActivity live =
                Robolectric.buildActivity(com.talnenia.connect.admin.views.golive.activity.ZoomLectureCreateActivity.class).setup().get();
        live.findViewById(R.id.cdBuyLicense).performClick();
        // Waits until both the fragment and its view exist, because the view is created after the
        // fragment is added.
        Screens.waitFor("the e-mail dialog", () -> live.getSupportFragmentManager().findFragmentByTag("License Purchase") != null
                && live.getSupportFragmentManager().findFragmentByTag("License Purchase").getView() != null);
        View dialog = live.getSupportFragmentManager().findFragmentByTag("License Purchase").getView();
        ((TextView) dialog.findViewById(R.id.etLicenseEmail)).setText("live3@sampleacademy.example");
        dialog.findViewById(R.id.btnProceed).performClick();
        // The licence purchase goes through the same payment screen as tutor fees.
        TutorPaymentActivity payment = next(live, TutorPaymentActivity.class);
        paySuccessfully(payment, "pay_zl_1");
        // The purchase record must hold the e-mail that was entered, the paid status and the
        // reported payment id.
        JsonObject kept = last("licensepurchases");
        assertEquals("paid", kept.get("status").getAsString());
        assertEquals("pay_zl_1", kept.get("razorpay_payment_id").getAsString());
        assertEquals("live3@sampleacademy.example", kept.get("email").getAsString());
    }
}
