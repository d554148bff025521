// Stand-in for com.razorpay.PaymentResultWithDataListener (Razorpay Android checkout, not served here): the
// activity that opens a Checkout implements it to hear the payment result (see Checkout: only a test reports one).
package com.razorpay;

public interface PaymentResultWithDataListener {

    void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData);

    void onPaymentError(int code, String response, PaymentData paymentData);
}
