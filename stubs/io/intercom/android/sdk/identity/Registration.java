// Stand-in for io.intercom.android.sdk.identity.Registration (Intercom Android SDK, not served here).
package io.intercom.android.sdk.identity;

public class Registration {

    private String userId;

    public Registration() {
    }

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
