// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database, not served here):
// a path into the in-memory tree of its FirebaseDatabase.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    @NonNull
    public DatabaseReference child(@NonNull String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.parsePath(path, pathString));
    }

    /** Stores the value (null removes the node); maps, lists and objects are stored as trees of their fields. */
    @NonNull
    public Task<Void> setValue(@Nullable Object value) {
        database.write(path, value);
        // The task is already complete, whereas the SDK completes it only after the server accepts
        // the write.
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> removeValue() {
        return setValue(null);
    }

    @NonNull
    public ValueEventListener addValueEventListener(@NonNull ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    /** Delivers the current value once, then forgets the listener. */
    public void addListenerForSingleValueEvent(@NonNull final ValueEventListener listener) {
        database.addListener(path, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                database.removeListener(path, this);
                listener.onDataChange(snapshot);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                listener.onCancelled(error);
            }
        });
    }

    public void removeEventListener(@NonNull ValueEventListener listener) {
        database.removeListener(path, listener);
    }
}
