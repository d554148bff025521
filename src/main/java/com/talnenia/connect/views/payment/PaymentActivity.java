/*
 * Runs a Razorpay checkout for an order id passed in the launching intent, then shows a result
 * card. onCreate binds the views, reads the "razorpayOrderId" and "type" extras and calls
 * startPayment at once. startPayment builds the checkout options and opens Checkout, which reports
 * back through onPaymentSuccess or onPaymentError. The result views are static fields so that
 * static setFinalText can switch the cards. Those fields hold the views of the most recently
 * created instance.
 */
package com.talnenia.connect.views.payment;

import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.alvalix.talnenia.R;
import com.pixplicity.easyprefs.library.Prefs;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.talnenia.connect.retrofit.UserService;

import org.json.JSONObject;

public class PaymentActivity extends AppCompatActivity implements PaymentResultWithDataListener {

    static RelativeLayout btDone_one;
    static RelativeLayout bt_Done;
    static RelativeLayout bt_StartQuiz;

    public static TextView textView;
    String orderid;
    static CardView cdSuccess;
    static CardView cdFailed;
    UserService userService;
    String type = "";

    /**
     * Left empty so the system back key cannot leave the screen while checkout is pending; only
     * btDone_one closes it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        // These static fields are assigned only here, so setFinalText and onPaymentError need
        // onCreate to have run first.
        cdSuccess = findViewById(com.contemper.connect.R.id.cdSuccess);
        cdFailed = findViewById(com.contemper.connect.R.id.cdFailed);
        btDone_one = findViewById(com.contemper.connect.R.id.btDone_one);
        bt_StartQuiz = findViewById(com.contemper.connect.R.id.btStartQuiz);

        orderid = getIntent().getStringExtra("razorpayOrderId");
        textView = findViewById(com.contemper.connect.R.id.textView);
        type = getIntent().getStringExtra("type");

        startPayment();

        btDone_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass implementation directly, bypassing the empty override
                // above, so this button is the one way out.
                PaymentActivity.super.onBackPressed();
            }
        });
    }

    public static void tutorFeeCallback() {
    }

    public void startPayment() {
        /**
         * Instantiate Checkout
         */
        Checkout checkout = new Checkout();

        /**
         * Reference to current activity
         */
        final Activity activity = this;


        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {
            // The options JSON is what Checkout reads: display name, description, logo, currency
            // and the order id from the intent.
            JSONObject options = new JSONObject();

            options.put("name", getString(R.string.flavored_name));
            options.put("description", "Subcription Charges");
            // Uses the stored "applogo" preference, falling back to the given default URL when
            // none is stored.
            options.put("image", Prefs.getString("applogo","https://assets.example/logo.png"));
            options.put("currency", "INR");
            options.put("order_id", orderid);

            // Email and contact are prefilled as empty strings.
            JSONObject prefill = new JSONObject();
            prefill.put("email", "");
            prefill.put("contact", "");

            options.put("prefill", prefill);

            /**
             * Open Razorpay Checkout activity
             */
            checkout.open(activity, options);
        } catch (Exception e) {
            // Any exception while building the options or opening Checkout ends up here, reported
            // as a short toast with the exception message.
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        String paymentId = paymentData.getPaymentId();
        String getSignature = paymentData.getSignature();
        String razorpayOrderId = paymentData.getOrderId();
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        // Shows the failure card, hides the success card and sets the status text; the error code
        // and description are not shown.
        cdFailed.setVisibility(View.VISIBLE);
        cdSuccess.setVisibility(View.GONE);
        textView.setText("Payment Failure");
    }

    public static void setFinalText(Boolean success) {
        // A null argument throws NullPointerException when it is unboxed; true shows the success
        // card, and false shows the failed card.
        if (success) {
            textView.setText("Payment Success");
            cdSuccess.setVisibility(View.VISIBLE);
            cdFailed.setVisibility(View.GONE);
        } else {
            textView.setText("Payment Failed");
            cdFailed.setVisibility(View.VISIBLE);
            cdSuccess.setVisibility(View.GONE);
        }
    }


}
