/*
 * Drives the admin's fee, revenue and store screens end to end under Robolectric, against the
 * in-process StubServer, whose collections the assertions read back. Each test builds activities
 * with Robolectric, fills widgets and clicks. It then polls with Screens.waitFor until a server
 * record or a view changes, because the screens load and store asynchronously. The @Before method
 * writes the preferences the screens read, and some tests switch the "token" preference to act as
 * a student before switching back. Helpers count matching server records, force RecyclerView rows
 * into existence, read TextViews and open a screen's first tab; monthTab keeps its controller in a
 * static field that one test recreates.
 */
package com.talnenia.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.abdeveloper.library.MultiSelectDialog;
import com.alvalix.talnenia.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pixplicity.easyprefs.library.Prefs;
import com.razorpay.Checkout;
import com.talnenia.connect.admin.views.feedashboard.activity.FeeDashboardActivity;
import com.talnenia.connect.admin.views.feedashboard.fragment.FeeMonthFragment;
import com.talnenia.connect.admin.views.feestats.activity.FeeStatsActivity;
import com.talnenia.connect.admin.views.fees.activity.CreateBatchInstallmentActivity;
import com.talnenia.connect.admin.views.fees.activity.CreateInstallmentActivity;
import com.talnenia.connect.admin.views.fees.activity.EditInstallmentActivity;
import com.talnenia.connect.admin.views.fees.activity.InstallmentActivity;
import com.talnenia.connect.admin.views.fees.activity.InstallmentBatchActivity;
import com.talnenia.connect.admin.views.main.activity.PurchaseAnalysisActivity;
import com.talnenia.connect.admin.views.main.activity.TransactionsListActivity;
import com.talnenia.connect.admin.views.main.fragment.AdminStoreFragment;
import com.talnenia.connect.admin.views.main.fragment.NewRevenueDayFragment;
import com.talnenia.connect.admin.views.store.activity.RecommendedProductDetailsActivity;
import com.talnenia.connect.admin.views.store.activity.RecommendedProductsActivity;
import com.talnenia.connect.admin.views.tutorpayment.activity.TutorPaymentActivity;
import com.talnenia.marketplace.ui.cart.StorePaymentActivity;
import com.talnenia.connect.admin.views.store.activity.AddProductsActivity;
import com.talnenia.connect.admin.views.store.activity.EditAdminProductActivity;
import com.talnenia.connect.views.marketplace.MarketPlaceActivity;
import com.talnenia.stubserver.StubServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric runs the activities on the JVM with shadowed Android classes; shadowOf is how the
 * tests read started intents, dialogs, the looper and download requests.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminFeesJobsTest {

    /**
     * Runs before every test, so each test starts as the admin, with Checkout cleared and the
     * organisation preferences written.
     */
    @Before
    public void signInAsAdmin() {
        // Signs in through the shared Screens helper with the admin's id and token; later tests
        // overwrite the "token" preference to act as other users.
        Screens.signIn("adm1", "token-admin", 2);
        // Checkout is cleared before each test because the tests assert on its open count and its
        // last opened activity and options, which must reflect only the current test's checkouts.
        Checkout.reset();
        // what sign-in and SelectOrganisation leave for an admin of org1 (core.json: adm1 / token-admin)
        Prefs.putBoolean("admin_logged_in", true);
        Prefs.putString("orgname", "Sample Academy");
        Prefs.putString("current_batch_id", "");
    }

    /** Fees picks a batch from the server's list; its instalment is stored once the bank account is valid and approved. */
    @Test
    public void batchInstalmentIsStoredBehindTheBankChecks() {
        // setup() drives the activity through create, start and resume, so its views exist and its
        // server load has begun before the lookups below.
        InstallmentBatchActivity pick = Robolectric.buildActivity(InstallmentBatchActivity.class).setup().get();
        RecyclerView batches = pick.findViewById(R.id.rvBatchesRegistered);
        // The adapter is attached only once the server's batch list arrives, so the test polls for
        // it instead of reading the list straight away.
        Screens.waitFor("the batches", () -> batches.getAdapter() != null);
        // The expected count is taken from the server's own data: batches of org1 whose deletedAt
        // is absent or null, because a null value in kept matches both. The list should therefore
        // show only the organisation's undeleted batches.
        assertEquals(kept("batches", "orgId", "org1", "deletedAt", null), batches.getAdapter().getItemCount());
        // Without a measure and layout pass a RecyclerView in a headless test has no child views,
        // and getChildAt(0) would return null.
        layout(batches);
        assertEquals("Class 10 Science", text(batches.getChildAt(0), R.id.tvBatchTitle));
        // Clicking the card starts the next screen. The test reads that intent back and builds the
        // form from it, so the batch id reaches the form the same way it would in the app.
        batches.getChildAt(0).findViewById(R.id.cdBatchLayout).performClick();
        Intent next = shadowOf(pick).getNextStartedActivity();
        assertEquals("batch1", next.getStringExtra("batchID"));

        // The form is built from the intent the batch list produced, carrying batchID "batch1".
        CreateBatchInstallmentActivity form = Robolectric.buildActivity(CreateBatchInstallmentActivity.class, next).setup().get();
        ((EditText) form.findViewById(R.id.etAmount)).setText("3000");
        ((EditText) form.findViewById(R.id.etDesc)).setText("January tuition");
        // pickToday opens the date picker and accepts its default date, so the start and end dates
        // are both today.
        pickToday(form.findViewById(R.id.tvBatchStartDate));
        pickToday(form.findViewById(R.id.tvBatchEndDate));
        // The Add button sends the instalment. The form finishes only after the store succeeds, so
        // isFinishing is the signal that the bank-account checks for org1 passed.
        form.findViewById(R.id.tvAdd).performClick();
        Screens.waitFor("the instalment stored", form::isFinishing);

        // one unpaid instalment for each student of batch1 (core.json's users), in the students' fee lists
        assertEquals(1, kept("studentFees", "description", "January tuition", "studentId", "stu1"));
        // The last record of the collection is taken as the one just stored, which relies on the
        // server appending new records at the end.
        JsonArray fees = StubServer.INSTANCE.collection("studentFees");
        JsonObject fee = fees.get(fees.size() - 1).getAsJsonObject();
        assertEquals("batch1", fee.get("batchId").getAsString());
        assertEquals("org1", fee.get("orgId").getAsString());
        assertEquals(3000, fee.get("amount").getAsInt());
        // A status of false is how an unpaid instalment is stored.
        assertEquals(false, fee.get("status").getAsBoolean());
        // The stored payment date must equal the start date the form itself kept, read through
        // getStartDate, rather than a date the test formats.
        assertEquals(form.getStartDate(), fee.get("paymentDate").getAsString());
        assertEquals("Batch installment created", ShadowToast.getTextOfLatestToast());
    }

    /** Checks: an empty amount is refused; an institute with no bank account gets the payment-info sheet only. */
    @Test
    public void emptyAmountRefusedAndNoBankAccountStopsTheForm() {
        // Built by hand with only the batch id, since this test does not go through the batch
        // list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateBatchInstallmentActivity.class)
                .putExtra("batchID", "batch1");
        CreateBatchInstallmentActivity form = Robolectric.buildActivity(CreateBatchInstallmentActivity.class, intent).setup().get();
        EditText amount = form.findViewById(R.id.etAmount);
        ((EditText) form.findViewById(R.id.etDesc)).setText("January tuition");
        // Clicking Add with the amount left empty must set an error on the field. The sheet lookup
        // that follows confirms that the refusal happens without the payment-info sheet appearing.
        form.findViewById(R.id.tvAdd).performClick();
        Screens.waitFor("the check", () -> amount.getError() != null);
        assertEquals("Mandatory", amount.getError().toString());
        assertNull(form.getSupportFragmentManager().findFragmentByTag("Payment fragment"));

        // Switched before the second form is built. That form is expected to show the sheet with
        // no click at all, so the bank-account check runs as the form loads.
        Prefs.putString("my_organization", "org2"); // an institute that has added no bank account
        CreateBatchInstallmentActivity other = Robolectric.buildActivity(CreateBatchInstallmentActivity.class, intent).setup().get();
        Screens.waitFor("the payment-info sheet",
                () -> other.getSupportFragmentManager().findFragmentByTag("Payment fragment") != null);
        // Passing null as the second field makes kept test only the description, so this counts
        // every stored record with that text; none may exist, from either form.
        assertEquals(0, kept("studentFees", "description", "January tuition", null, null));
    }

    /** An instalment the admin records for a student lists among the student's instalments; marked paid, it shows
     *  in the fee dashboard's Month tab (totals, transactions; a row opens its details, kept over a turn) and the fee statistics, whose
     *  statement is that of the institute's instalments. */
    @Test
    public void recordedInstalmentShowsInTheFeeDashboard() {
        // Opens a fresh fee dashboard and returns the Month tab's view. The total is filled in
        // only after the load, so the wait is for non-empty text before the exact value is
        // checked.
        View before = monthTab(FeeMonthFragment.class);
        Screens.waitFor("the totals", () -> !text(before, R.id.tvTotalRevenue).isEmpty());
        assertEquals("₹0.00", text(before, R.id.tvTotalRevenue)); // the one paid instalment is November's

        // The same intent, carrying both the batch and the student, is reused later to open the
        // student's instalment list.
        Intent student = new Intent(RuntimeEnvironment.getApplication(), CreateInstallmentActivity.class)
                .putExtra("batchID", "batch1").putExtra("student_id", "stu1");
        CreateInstallmentActivity form = Robolectric.buildActivity(CreateInstallmentActivity.class, student).setup().get();
        ((EditText) form.findViewById(R.id.etAdmount)).setText("3333");
        ((EditText) form.findViewById(R.id.etDesc)).setText("Lab fee");
        pickToday(form.findViewById(R.id.tvStartDate));
        pickToday(form.findViewById(R.id.tvEndDate));
        form.findViewById(R.id.tvAdd).performClick();
        // kept compares getAsString of each field, so a stored boolean false matches the string
        // "false". The wait ends once the unpaid "Lab fee" record is stored.
        Screens.waitFor("the instalment stored", () -> kept("studentFees", "description", "Lab fee", "status", "false") == 1);

        InstallmentActivity list = Robolectric.buildActivity(InstallmentActivity.class, student).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvCreatedInstallments);
        // Three rows are expected for the student, with the new instalment last, at index 2.
        Screens.waitFor("the instalments", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        layout(rows);
        assertEquals("Rs. 3333/-", text(rows.getChildAt(2), R.id.tvAmount));
        assertEquals("Due", text(rows.getChildAt(2), R.id.tvPaymentType));
        // The row's edit button starts EditInstallmentActivity. Its intent is taken from the list
        // and used to build the edit screen.
        rows.getChildAt(2).findViewById(R.id.tvEdit).performClick();
        EditInstallmentActivity edit = Robolectric.buildActivity(EditInstallmentActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((RadioButton) edit.findViewById(R.id.rbPaid)).setChecked(true);
        edit.findViewById(R.id.tvEdit).performClick();
        // Marking the instalment Paid and saving turns its stored status from false to true.
        Screens.waitFor("the instalment paid", () -> kept("studentFees", "description", "Lab fee", "status", "true") == 1);

        // A second, fresh dashboard reloads its totals. monthTab also replaces the static
        // controller, and the recreate near the end of this test relies on that.
        View after = monthTab(FeeMonthFragment.class);
        RecyclerView transactions = after.findViewById(R.id.rvRecentTransactions);
        // The wait is only for "3,333" to appear; the exact string, with its rupee sign, grouping
        // and paise, is checked after.
        Screens.waitFor("the totals", () -> text(after, R.id.tvTotalRevenue).contains("3,333"));
        assertEquals("₹3,333.00", text(after, R.id.tvTotalRevenue));
        Screens.waitFor("the transactions", () -> transactions.getAdapter() != null);
        // Only the instalment paid this month counts as a transaction here.
        assertEquals(1, transactions.getAdapter().getItemCount());
        layout(transactions);
        assertEquals("Asha Verma", text(transactions.getChildAt(0), R.id.tvStudentName));

        // Clicking the transaction row shows a DialogFragment tagged "Transaction Details". Its
        // view is created after it is added, so there are two waits: one for the fragment and one
        // for its view.
        transactions.getChildAt(0).findViewById(R.id.clTransaction).performClick();
        FragmentManager fragments = ((AppCompatActivity) after.getContext()).getSupportFragmentManager();
        Screens.waitFor("the details", () -> fragments.findFragmentByTag("Transaction Details") != null);
        DialogFragment details = (DialogFragment) fragments.findFragmentByTag("Transaction Details");
        Screens.waitFor("the details view", () -> details.getView() != null);
        assertEquals("₹3,333.00", text(details.requireView(), R.id.tvTransactionAmount));

        // The statistics screen's received total must include the new payment before the statement
        // is requested.
        FeeStatsActivity stats = Robolectric.buildActivity(FeeStatsActivity.class).setup().get(); // batch1, the last 30 days
        Screens.waitFor("the statistics", () -> text(stats.getWindow().getDecorView(), R.id.tv_admin_fee_recieved).contains("3,333"));
        // The download button queues one request with the DownloadManager; the shadow records it
        // so its URI can be checked.
        stats.findViewById(R.id.bt_download_statement).performClick(); // the statement of org1's three instalments
        android.app.DownloadManager downloads = (android.app.DownloadManager) stats.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        Screens.waitFor("the statement", () -> shadowOf(downloads).getRequestCount() == 1);
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString().endsWith("/files/reports/fees-org1-3.pdf"));

        // Notify Students stores a reminder for the current month of org1; the wait is on that
        // server record.
        after.findViewById(R.id.tvNotifyStudents).performClick();
        Screens.waitFor("the reminder", () -> kept("feeReminders", "dateRange", "thisMonth", "orgId", "org1") == 1);
        // dashboard holds the controller of the second monthTab call, the screen where the details
        // sheet is open. recreate() rebuilds it as a configuration change would, and the fragment
        // manager is expected to restore the sheet.
        FragmentManager turned = dashboard.recreate().get().getSupportFragmentManager(); // the sheet comes back after a turn
        Screens.waitFor("the details again", () -> turned.findFragmentByTag("Transaction Details") != null
                && turned.findFragmentByTag("Transaction Details").getView() != null);
        assertEquals("₹3,333.00", text(turned.findFragmentByTag("Transaction Details").requireView(), R.id.tvTransactionAmount));
    }

    /** Revenue's Day tab shows the day's paid marketplace orders, against yesterday's; once a student pays for a
     *  course, its metrics, comparison and sales count it, and "View all" lists the transaction, whose details show the
     *  buyer and the product. */
    @Test
    public void revenueDayAndItsTransactions() {
        // the seed's Physics sale as if made yesterday: the Day tab compares today's revenue with yesterday's
        StubServer.INSTANCE.start(); // started first: its first start puts the seed back
        // The first cart item's paidAt is set to exactly one day ago, as an ISO-8601 instant
        // truncated to seconds, so it counts as yesterday's sale.
        StubServer.INSTANCE.collection("mktCartItems").get(0).getAsJsonObject().addProperty("paidAt",
                java.time.Instant.now().minus(java.time.Duration.ofDays(1)).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
        View before = revenueDay();
        // The expected strings match a percentage change of today against yesterday: with
        // yesterday at 499 and today at 0, (0 − 499) / 499 gives -100%. After the purchase, (499 −
        // 499) / 499 gives +0%.
        Screens.waitFor("the metrics", () -> "₹0".equals(text(before, R.id.tvTotalRevenue)));
        Screens.waitFor("the comparison", () -> "-100%".equals(text(before, R.id.tvRevenueCompare)));
        // Switching the token makes the following requests come from a student buyer.
        Prefs.putString("token", "token-stu2"); // Meera buys the Physics course in the marketplace
        // The payment screen reads the product name and a list of product ids from the intent;
        // here one package is bought.
        Intent buy = new Intent().putExtra("ProductName", "Physics Crash Course")
                .putStringArrayListExtra("productid", new java.util.ArrayList<>(java.util.Arrays.asList("pkg1")));
        StorePaymentActivity payment = Robolectric.buildActivity(StorePaymentActivity.class, buy).setup().get();
        // The wait ends only when this payment screen is the one that opened the checkout, not an
        // earlier activity.
        Screens.waitFor("the checkout", () -> Checkout.getLastOpenedActivity() == payment);
        // reportPaymentSuccess hands a payment id and signature to the screen, as a completed
        // checkout would.
        Checkout.reportPaymentSuccess("pay_rev_1", "sig_rev_1");
        // The order is committed once the server marks the cart item paid with the reported
        // payment id.
        Screens.waitFor("the order committed", () -> kept("mktCartItems", "razorpay_payment_id", "pay_rev_1", "state", "paid") == 1);
        // The admin token is restored before the revenue screen is opened again.
        Prefs.putString("token", "token-admin");

        View view = revenueDay();
        Screens.waitFor("the metrics", () -> "₹499".equals(text(view, R.id.tvTotalRevenue)));
        // One product sold today, the purchase just made.
        assertEquals("1", text(view, R.id.tvProductSold));
        assertEquals("+0%", text(view, R.id.tvRevenueCompare)); // as much as yesterday
        RecyclerView sales = view.findViewById(R.id.rvProductSales);
        Screens.waitFor("the sales", () -> sales.getAdapter() != null);
        layout(sales);
        assertEquals("Physics Crash Course", text(sales.getChildAt(0), R.id.tvProdName));
        // The sales row counts units in a fixed "N units sold" form, here with N = 1.
        assertEquals("1 units sold", text(sales.getChildAt(0), R.id.tvProdSold));

        // View All starts TransactionsListActivity; the intent is checked by class name and then
        // used to build that screen.
        view.findViewById(R.id.btnViewAll).performClick();
        Intent next = shadowOf((Activity) view.getContext()).getNextStartedActivity();
        assertEquals(TransactionsListActivity.class.getName(), next.getComponent().getClassName());
        TransactionsListActivity list = Robolectric.buildActivity(TransactionsListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvTransactions);
        Screens.waitFor("the transactions", () -> rows.getAdapter() != null);
        // The expected row count is every paid cart item of org1 on the server, which includes the
        // seed's sale and the new one.
        assertEquals(kept("mktCartItems", "orgId", "org1", "state", "paid"), rows.getAdapter().getItemCount());
        layout(rows);
        // The row at index 2 is expected to be the new purchase. Its details sheet, tagged
        // "Transaction details", must name the buyer and the product.
        rows.getChildAt(2).performClick();
        Screens.waitFor("the details", () -> list.getSupportFragmentManager().findFragmentByTag("Transaction details") != null);
        DialogFragment details = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("Transaction details");
        Screens.waitFor("the details view", () -> details.getView() != null);
        assertEquals("Meera Shah", text(details.requireView(), R.id.tvStudentName));
        assertEquals("Physics Crash Course", text(details.requireView(), R.id.tvProductName));
    }

    /** The Store tab shows the platform's and the tutor's products; a product recommended to a batch is kept. */
    @Test
    public void storeTabListsProductsAndRecommendsOneToABatch() {
        // A bare AppCompatActivity hosts the fragment. commitNow attaches it at once, so its views
        // can be found right after.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AdminStoreFragment store = new AdminStoreFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, store).commitNow();
        RecyclerView mine = host.findViewById(R.id.rvMyStore);
        RecyclerView platform = host.findViewById(R.id.rvTalneniaStore);
        Screens.waitFor("the products", () -> mine.getAdapter() != null && platform.getAdapter() != null);
        // Two products of the admin's own store and one platform product are expected from the
        // server's data.
        assertEquals(2, mine.getAdapter().getItemCount());
        assertEquals(1, platform.getAdapter().getItemCount());
        layout(mine);
        layout(platform);
        assertEquals("Class 10 Science Crash Course", text(mine.getChildAt(0), R.id.tvProductTitle));
        assertEquals("NEET Biology Question Bank", text(platform.getChildAt(0), R.id.tvProductTitle));

        // Selection mode makes a row click toggle that product; one selection shows as the count
        // "1".
        host.findViewById(R.id.bt_selectToRecommend).performClick();
        layout(mine);
        mine.getChildAt(0).performClick();
        assertEquals("1", ((TextView) host.findViewById(R.id.tv_admin_store_product_count)).getText().toString());
        // The chooser is built from the fragment's batch list, so the test waits for that list
        // before opening it.
        Screens.waitFor("the batches", () -> store.getBatchList().size() > 0);
        host.findViewById(R.id.cv_recommend_courses).performClick();
        // The batch chooser is a MultiSelectDialog shown under the tag "HomeWorkCreate".
        Screens.waitFor("the batch list", () -> host.getSupportFragmentManager().findFragmentByTag("HomeWorkCreate") != null);
        MultiSelectDialog chooser = (MultiSelectDialog) host.getSupportFragmentManager().findFragmentByTag("HomeWorkCreate");
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) chooser.getDialog();
        ListView choices = dialog.getListView();
        assertEquals("Class 10 Science", chooser.getItems().get(0).getName());
        // performItemClick with a view taken from the adapter ticks the first batch, as a tap
        // would. The positive button then confirms the choice.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Exactly one recommendation must be stored, linking the first product to batch1 within
        // org1.
        Screens.waitFor("the recommendation", () -> StubServer.INSTANCE.collection("productRecommendations").size() == 1);
        JsonObject kept = StubServer.INSTANCE.collection("productRecommendations").get(0).getAsJsonObject();
        assertEquals("prod1", kept.getAsJsonArray("products").get(0).getAsString());
        assertEquals("batch1", kept.getAsJsonArray("batches").get(0).getAsString());
        assertEquals("org1", kept.get("orgId").getAsString());
        Screens.waitFor("the toast", () -> "Recommended successfully to Students".equals(ShadowToast.getTextOfLatestToast()));

        // a product the admin adds shows in the students' store
        AddProductsActivity add = Robolectric.buildActivity(AddProductsActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.tvProductTitle)).setText("Chemistry Lab Manual");
        ((EditText) add.findViewById(R.id.tvProductDesc)).setText("Twenty experiments, step by step");
        ((EditText) add.findViewById(R.id.tvProductPrice)).setText("450");
        // The spinner can be set only once its three categories have loaded; before that, position
        // 1 would not exist.
        Screens.waitFor("the categories", () -> add.getCategoryList().size() == 3);
        android.widget.Spinner category = add.findViewById(R.id.spCategory);
        category.setSelection(1); // "Notes", reported after the next layout with its row
        // Opens the course chooser, tagged "BatchCreateActivityTAG"; the first course is ticked
        // and confirmed just as in the batch chooser.
        add.findViewById(R.id.clSelectBatch).performClick();
        Screens.waitFor("the courses", () -> add.getSupportFragmentManager().findFragmentByTag("BatchCreateActivityTAG") != null);
        MultiSelectDialog courses = (MultiSelectDialog) add.getSupportFragmentManager().findFragmentByTag("BatchCreateActivityTAG");
        ListView courseList = ((androidx.appcompat.app.AlertDialog) courses.getDialog()).getListView();
        courseList.performItemClick(courseList.getAdapter().getView(0, null, courseList), 0, 0);
        ((androidx.appcompat.app.AlertDialog) courses.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        add.findViewById(R.id.tvCreateAssignment).performClick();
        // The stored product must carry "cat2", the category id of the spinner's second entry.
        Screens.waitFor("the product stored", () -> kept("storeProducts", "title", "Chemistry Lab Manual", "productCategory", "cat2") == 1);
        // A student's token shows the store as students see it.
        Prefs.putString("token", "token-student");
        MarketPlaceActivity shop = Robolectric.buildActivity(MarketPlaceActivity.class, new Intent()).setup().get();
        RecyclerView offered = shop.findViewById(R.id.rvOrgProds);
        // Three products are expected in the student's store, with the new one last, at index 2.
        Screens.waitFor("the student's store", () -> offered.getAdapter() != null && offered.getAdapter().getItemCount() == 3);
        layout(offered);
        assertEquals("Chemistry Lab Manual", text(offered.getChildAt(2), R.id.tvName));
    }

    /** Editing: a product's edit icon opens its Edit screen with its title and its category chosen. */
    @Test
    public void editingAStoreProductOpensWithItsCategory() {
        // The same bare-activity host as in the store test, with a fresh store fragment.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AdminStoreFragment()).commitNow();
        RecyclerView mine = host.findViewById(R.id.rvMyStore);
        Screens.waitFor("the products", () -> mine.getAdapter() != null);
        layout(mine);
        // The second product's edit icon starts EditAdminProductActivity with that product in its
        // intent.
        mine.getChildAt(1).findViewById(R.id.imgEditProduct).performClick();
        Intent edit = shadowOf(host).getNextStartedActivity();
        EditAdminProductActivity screen = Robolectric.buildActivity(EditAdminProductActivity.class, edit).setup().get();
        assertEquals("Maths Formula Notes", text(screen.getWindow().getDecorView(), R.id.tvProductTitle));
        android.widget.Spinner category = screen.findViewById(R.id.spCategory);
        // The category id is filled in once the categories load, so the wait comes before the
        // spinner's selected item is checked.
        Screens.waitFor("the category chosen", () -> "cat2".equals(screen.getCategoryId()));
        assertEquals("Notes", category.getSelectedItem());
    }

    /** A platform product is bought: the order is initiated, Razorpay opened with its id, and the payment recorded. */
    @Test
    public void platformProductIsBoughtThroughRazorpay() {
        // Two platform products are expected; the first is opened, and its intent builds the
        // details screen.
        RecommendedProductsActivity shop = Robolectric.buildActivity(RecommendedProductsActivity.class).setup().get();
        RecyclerView rows = shop.findViewById(R.id.rvRecommended);
        Screens.waitFor("the products", () -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        layout(rows);
        assertEquals("Live Classes Add-on", text(rows.getChildAt(0), R.id.tvProdName));
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();

        RecommendedProductDetailsActivity details = Robolectric.buildActivity(RecommendedProductDetailsActivity.class, next).setup().get();
        // The price reads as the number with one decimal place, as a double prints.
        assertEquals("Rs 4999.0/-", text(details.getWindow().getDecorView(), R.id.tvProdPrice));
        details.findViewById(R.id.tvBuyNow).performClick();
        // peekNextStartedActivity waits without consuming the intent, so getNextStartedActivity
        // can still return it below.
        Screens.waitFor("the payment screen", () -> shadowOf(details).peekNextStartedActivity() != null);
        // The buy click has created one order on the server for product plat1. The same order
        // object is checked again at the end for its payment id and status.
        JsonObject order = StubServer.INSTANCE.collection("adminStoreOrders").get(0).getAsJsonObject();
        assertEquals("plat1", order.get("productId").getAsString());
        Intent pay = shadowOf(details).getNextStartedActivity();
        // The "adminstore" type extra tells the payment screen which kind of purchase it is paying
        // for.
        assertEquals("adminstore", pay.getStringExtra("type"));

        TutorPaymentActivity payment = Robolectric.buildActivity(TutorPaymentActivity.class, pay).setup().get();
        // Building the payment screen opens the checkout exactly once, with the server order's id
        // as its order_id option.
        assertEquals(1, Checkout.getOpenCount());
        assertEquals(order.get("_id").getAsString(), Checkout.getLastOpenedOptions().optString("order_id"));
        assertEquals("created", order.get("status").getAsString()); // unpaid until the checkout reports
        Checkout.reportPaymentSuccess("pay_0001", "sig_0001");
        // After the reported success the screen shows "Payment Success" and its success card, and
        // the order gains the payment id and the paid status.
        Screens.waitFor("the payment recorded", () -> "Payment Success".equals(text(payment.getWindow().getDecorView(), R.id.textView)));
        assertEquals(View.VISIBLE, payment.findViewById(R.id.cdSuccess).getVisibility());
        assertEquals("pay_0001", order.get("razorpay_payment_id").getAsString());
        assertEquals("paid", order.get("status").getAsString());
    }

    /** Revenue's Day tab, opened afresh. */
    private static View revenueDay() {
        // A fresh activity, so the Day tab reloads its figures from the current server data.
        PurchaseAnalysisActivity screen = Robolectric.buildActivity(PurchaseAnalysisActivity.class).setup().get();
        // "f0" is the tag the pager gives its first page; the wait is needed because the page is
        // added after setup.
        Screens.waitFor("the Day tab", () -> screen.getSupportFragmentManager().findFragmentByTag("f0") != null);
        Fragment day = screen.getSupportFragmentManager().findFragmentByTag("f0");
        // Asserts that the first page really is the Day fragment before its view is returned.
        assertEquals(NewRevenueDayFragment.class, day.getClass());
        return day.requireView();
    }

    /** The fee dashboard's first tab, opened afresh. */
    private static org.robolectric.android.controller.ActivityController<FeeDashboardActivity> dashboard;

    /**
     * Opens a fresh fee dashboard and returns the view of its first page, after checking that page
     * is of the class passed in.
     */
    private static View monthTab(Class<?> tab) {
        // The controller is kept in the static field so a test can recreate this same screen
        // later.
        dashboard = Robolectric.buildActivity(FeeDashboardActivity.class).setup();
        FeeDashboardActivity screen = dashboard.get();
        Screens.waitFor("the Month tab", () -> screen.getSupportFragmentManager().findFragmentByTag("f0") != null);
        Fragment month = screen.getSupportFragmentManager().findFragmentByTag("f0");
        assertEquals(tab, month.getClass());
        return month.requireView();
    }

    /**
     * Clicks a date field and accepts the picker with its default date, today.
     */
    private static void pickToday(View dateField) {
        dateField.performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the callbacks the date set posted, so the field is updated
        // before the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void layout(RecyclerView list) {
        // measure(0, 0) uses an unspecified spec, and the 1000 by 2000 layout gives the list room
        // to bind its rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
    }

    private static String text(View parent, int id) {
        // The view found must be a TextView, or the cast throws; a missing id throws a
        // NullPointerException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** How many records of a collection the server holds now with these field values (null: field absent or null). */
    private static int kept(String collection, String field, String value, String field2, String value2) {
        // Scans the whole collection on each call, so waitFor conditions built on it recount every
        // time they poll.
        int count = 0;
        for (JsonElement record : StubServer.INSTANCE.collection(collection)) {
            // With field2 null only the first condition applies. For example, kept("studentFees",
            // "description", "Lab fee", "status", "true") counts records that have both that
            // description and status true.
            if (has(record.getAsJsonObject(), field, value) && (field2 == null || has(record.getAsJsonObject(), field2, value2))) {
                count++;
            }
        }
        return count;
    }

    /**
     * A null value matches a field that is absent or JSON null. Otherwise the field's getAsString
     * must equal value, so a boolean true matches "true" and the number 3000 matches "3000".
     */
    private static boolean has(JsonObject record, String field, String value) {
        JsonElement found = record.get(field);
        if (value == null) {
            return found == null || found.isJsonNull();
        }
        return found != null && !found.isJsonNull() && value.equals(found.getAsString());
    }
}
