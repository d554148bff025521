// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging, not served here).
// Built from the message Bundle the way FCM delivers it: "from", notification fields under "gcm.n.*",
// everything else that is not a "google." / "gcm." key is the data payload.
package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Firebase's RemoteMessage, this stub is not Parcelable, and its Notification carries only
 * title and body, without the icon, image, channel and other fields the public class exposes.
 */
public class RemoteMessage {

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(@NonNull Bundle bundle) {
        from = bundle.getString("from");
        Map<String, String> payload = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (key.equals("from") || key.equals("collapse_key") || key.equals("message_type")
                    || key.startsWith("google.") || key.startsWith("gcm.")) continue;
            String value = bundle.getString(key);
            if (value != null) payload.put(key, value);
        }
        data = Collections.unmodifiableMap(payload);
        String title = bundle.getString("gcm.n.title");
        String body = bundle.getString("gcm.n.body");
        notification = title != null || body != null ? new Notification(title, body) : null;
    }

    @Nullable
    public String getFrom() {
        return from;
    }

    @NonNull
    public Map<String, String> getData() {
        return data;
    }

    @Nullable
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        @Nullable
        public String getTitle() {
            return title;
        }

        @Nullable
        public String getBody() {
            return body;
        }
    }
}
