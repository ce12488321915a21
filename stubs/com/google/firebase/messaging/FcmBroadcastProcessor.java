/*
 * Stand-in for FCM's broadcast processor; b() is its continuation (named so by R8 in the calling
 * code): the result code of a finished message task, or -1 when the task failed.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

public final class FcmBroadcastProcessor {

    private FcmBroadcastProcessor() {
    }

    public static Object b(Task task) {
        return task.isSuccessful() ? task.getResult() : Integer.valueOf(-1);
    }
}
