// Stand-in for media3's Util (androidx.media3.common.util), which no registry here serves: the steps
// of its future helpers that the merged callback classes run.
package androidx.media3.common.util;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

public final class Util {

    private Util() {
    }

    /** Runs the task and completes the future with the value, or with the task's failure. */
    @SuppressWarnings("unchecked")
    public static <T> void a(SettableFuture<T> outputFuture, Runnable runnable, Object successValue) {
        try {
            if (outputFuture.isCancelled()) {
                return;
            }
            runnable.run();
            outputFuture.set((T) successValue);
        } catch (Throwable e) {
            outputFuture.setException(e);
        }
    }

    /** A cancelled output future cancels the future it waits on. */
    public static <T> void c(SettableFuture<T> outputFuture, ListenableFuture<T> inputFuture) {
        if (outputFuture.isCancelled() && inputFuture != null) {
            inputFuture.cancel(false);
        }
    }
}
