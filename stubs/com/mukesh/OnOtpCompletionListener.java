// Stand-in for com.mukesh.OnOtpCompletionListener (OtpView, not served here): told the code once all its digits
// are in.
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
