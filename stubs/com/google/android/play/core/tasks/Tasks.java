// Stand-in for com.google.android.play.core.tasks.Tasks (Play Core library, not served here): tasks that have
// already succeeded. Listeners added to them run on the main Looper, as with the real library.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public final class Tasks {

    private Tasks() {
    }

    public static <ResultT> Task<ResultT> forResult(final ResultT result) {
        return new Task<ResultT>() {
            @Override
            public Task<ResultT> addOnSuccessListener(final OnSuccessListener<? super ResultT> listener) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(result);
                    }
                });
                return this;
            }

            @Override
            public Task<ResultT> addOnFailureListener(OnFailureListener listener) {
                return this;
            }
        };
    }

    static void post(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            r.run();
        } else {
            new Handler(main).post(r);
        }
    }
}
