// Stand-in for com.google.android.gms.auth.api.phone.SmsRetriever (Google Play services SMS Retriever API, not served here).
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import androidx.annotation.NonNull;

public final class SmsRetriever {

    /** Intent extra holding the text of the retrieved SMS. */
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    private SmsRetriever() {
    }

    @NonNull
    public static SmsRetrieverClient getClient(@NonNull Context context) {
        // The context is ignored here; Play services builds its client from it.
        return new SmsRetrieverClient();
    }
}
