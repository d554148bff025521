// Stand-in for com.google.android.gms.auth.api.phone.SmsRetrieverClient (Google Play services SMS Retriever API,
// not served here): starting the user-consent listener succeeds; no SMS ever arrives by itself.
package com.google.android.gms.auth.api.phone;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {

    SmsRetrieverClient() {
    }

    @NonNull
    public Task<Void> startSmsUserConsent(@Nullable String senderPhoneNumber) {
        // Succeeds at once, and no timeout broadcast follows either, unlike Play services after
        // five minutes.
        return Tasks.forResult(null);
    }
}
