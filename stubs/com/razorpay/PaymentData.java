// Stand-in for com.razorpay.PaymentData (Razorpay Android checkout, not served here): what a payment result
// carries to PaymentResultWithDataListener (order id, payment id, signature, and the raw data).
package com.razorpay;

import org.json.JSONObject;

public class PaymentData {

    private String orderId;
    private String paymentId;
    private String signature;
    private JSONObject data = new JSONObject();

    public PaymentData() {
    }

    public PaymentData(String orderId, String paymentId, String signature) {
        this.orderId = orderId;
        this.paymentId = paymentId;
        this.signature = signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }
}
