package dispatch;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

/** Resumes a continuation through its dispatcher, as the coroutine library's own start does. */
public final class DispatchHelper {

    private DispatchHelper() {
    }

    public static void resumeCancellableWith(Continuation continuation, Object result, Function1<? super Throwable, Unit> onCancellation) {
        DispatchedContinuationKt.resumeCancellableWith(continuation, result, onCancellation);
    }
}
