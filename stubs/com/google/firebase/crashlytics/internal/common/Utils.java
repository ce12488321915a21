/*
 * Stand-in for Firebase Crashlytics (com.google.firebase; no registry here serves it): nothing is
 * reported; only the types and members that the tree calls.
 */
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class Utils {

    private Utils() {
    }

    /** The first of the raced tasks to finish completes the source with its result or failure. */
    public static <T> Object a(TaskCompletionSource<T> source, Task<T> task) {
        if (task.isSuccessful()) {
            source.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            source.trySetException(task.getException());
        }
        return null;
    }
}
