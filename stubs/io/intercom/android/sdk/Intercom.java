// Stand-in for io.intercom.android.sdk.Intercom (Intercom Android SDK, not served here): keeps the app
// credentials and the registered user and their attributes; the messenger and help center show nothing.
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

public class Intercom {

    private static Intercom client;

    private Application application;
    private String apiKey;
    private String appId;
    private Registration registration;
    private UserAttributes userAttributes;

    private Intercom() {
    }

    public static synchronized void initialize(Application application, String apiKey, String appId) {
        Intercom c = client();
        c.application = application;
        c.apiKey = apiKey;
        c.appId = appId;
    }

    public static synchronized Intercom client() {
        if (client == null) client = new Intercom();
        return client;
    }

    public synchronized void registerIdentifiedUser(Registration registration) {
        this.registration = registration;
    }

    public synchronized void updateUser(UserAttributes userAttributes) {
        this.userAttributes = userAttributes;
    }

    /**
     * Does nothing here; the Intercom SDK opens its help center.
     */
    public void displayHelpCenter() {
    }
}
