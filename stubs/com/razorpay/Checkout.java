// Stand-in for com.razorpay.Checkout (Razorpay Android checkout, not served here). Billing can't be had here:
// open(activity, options) shows nothing, takes no payment and NEVER reports a result by itself. It only records
// the activity and (a copy of) the options as "last opened".
//
// A test reports a result to the activity last opened (which must implement PaymentResultWithDataListener),
// synchronously on the calling thread, with these static methods:
//   Checkout.reportPaymentSuccess(paymentId, signature)  -> onPaymentSuccess(paymentId, PaymentData(order_id of the
//                                                           options, paymentId, signature))
//   Checkout.reportPaymentError(code, description)       -> onPaymentError(code, description,
//                                                           PaymentData(order_id of the options, null, null))
// Each throws IllegalStateException when no Checkout has been opened since the last reset(), or when the activity
// opened does not implement PaymentResultWithDataListener. A report does not clear "last opened".
//   Checkout.getLastOpenedActivity(), Checkout.getLastOpenedOptions(): what the last open() got (null if none).
//   Checkout.getOpenCount(): open() calls since the last reset().   Checkout.reset(): forget them all.
package com.razorpay;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class Checkout {

    private static Activity lastOpenedActivity;
    private static JSONObject lastOpenedOptions;
    private static int openCount;

    public Checkout() {
    }

    public void open(Activity activity, JSONObject options) {
        JSONObject copy;
        try {
            copy = options == null ? new JSONObject() : new JSONObject(options.toString());
        } catch (JSONException e) {
            copy = new JSONObject();
        }
        synchronized (Checkout.class) {
            lastOpenedActivity = activity;
            lastOpenedOptions = copy;
            openCount++;
        }
    }

    public static synchronized Activity getLastOpenedActivity() {
        return lastOpenedActivity;
    }

    public static synchronized JSONObject getLastOpenedOptions() {
        return lastOpenedOptions;
    }

    public static synchronized int getOpenCount() {
        return openCount;
    }

    public static synchronized void reset() {
        lastOpenedActivity = null;
        lastOpenedOptions = null;
        openCount = 0;
    }

    /** Reports a successful payment to the activity last opened (see the top of this file). */
    public static void reportPaymentSuccess(String paymentId, String signature) {
        PaymentResultWithDataListener listener = lastListener();
        PaymentData data = new PaymentData(lastOrderId(), paymentId, signature);
        try {
            JSONObject raw = new JSONObject();
            raw.put("razorpay_payment_id", paymentId);
            raw.put("razorpay_order_id", data.getOrderId());
            raw.put("razorpay_signature", signature);
            data.setData(raw);
        } catch (JSONException ignored) {
        }
        listener.onPaymentSuccess(paymentId, data);
    }

    /** Reports a failed or cancelled payment to the activity last opened (see the top of this file). */
    public static void reportPaymentError(int code, String description) {
        PaymentResultWithDataListener listener = lastListener();
        listener.onPaymentError(code, description, new PaymentData(lastOrderId(), null, null));
    }

    private static synchronized PaymentResultWithDataListener lastListener() {
        if (lastOpenedActivity == null) throw new IllegalStateException("no Checkout has been opened");
        if (!(lastOpenedActivity instanceof PaymentResultWithDataListener)) {
            throw new IllegalStateException(lastOpenedActivity.getClass().getName()
                    + " does not implement PaymentResultWithDataListener");
        }
        return (PaymentResultWithDataListener) lastOpenedActivity;
    }

    private static synchronized String lastOrderId() {
        if (lastOpenedOptions == null || lastOpenedOptions.isNull("order_id")) return null;
        return lastOpenedOptions.optString("order_id", null);
    }
}
