/*
 * Helpers for starting and running suspending blocks. startCoroutine creates a coroutine for a
 * block with a receiver, intercepts it for its dispatcher and resumes it with Unit. If that
 * throws, the completion is resumed with the failure and the error propagates. runSuspending calls
 * a two-argument block directly inside a scope and turns the outcome into COROUTINE_SUSPENDED, an
 * unboxed value, or a thrown cause.
 */
package coroutine;

import base.ResultFailures;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import dispatch.DispatchHelper;
import dispatch.ScopedCoroutine;

import app.functional.Function1;
import kotlin.jvm.functions.Function2;

import app.coroutine.CoroutineIntrinsicsKt;

import job.FailedState;
import job.JobStates;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import org.jetbrains.annotations.NotNull;

import types.FunctionArity;

public final class CoroutineUtil {
    public static void startCoroutine(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int flags) {
        try {
            DispatchHelper.resumeCancellableWith(CoroutineIntrinsicsKt.intercepted(CoroutineIntrinsicsKt.createCoroutineWithReceiver(block, receiver, completion)), Unit.INSTANCE, null);
        } catch (Throwable e) {
            resumeWithError(completion, e);
            // Never reached, because resumeWithError always throws.
            throw null;
        }
    }

    public static final void resumeWithError(Continuation completion, Throwable error) {
        try {
            completion.resumeWith(ResultFailures.create(error));
            // After the completion is told of the failure, the same error is rethrown to the
            // caller. The catch passes it on unchecked.
            throw error;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static final Object runSuspending(@NotNull ScopedCoroutine scope, Object receiver, @NotNull Function2 block) {
        try {
            Object result;
            try {
                // Confirms that the block takes two arguments before the raw invoke.
                FunctionArity.check(block, 2);
                result = block.invoke(receiver, scope);
            } catch (Throwable t) {
                // A throw from the block becomes a failed state, so it passes through tryComplete
                // like any other result.
                result = new FailedState(t, false, 2);
            }
            Object state;
            // The call counts as suspended when the block suspended or when the scope reports
            // completion as still pending.
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED || (state = scope.tryComplete(result)) == JobStates.PENDING) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
            if (!(state instanceof FailedState)) {
                return JobStates.unbox(state);
            }
            // A failed final state surfaces as its original cause rather than as a wrapped value.
            throw ((FailedState) state).cause;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without declaring it as a checked exception.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
