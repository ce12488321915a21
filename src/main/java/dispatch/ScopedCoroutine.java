package dispatch;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.JobSupportKt;
import kotlinx.coroutines.internal.ScopeCoroutine;

import job.FailedState;
import job.JobStates;

/**
 * A coroutine scope that completes with the result of its block; tryComplete speaks in the app's
 * job states: PENDING while children still run, a FailedState for a failure, else the value.
 */
public class ScopedCoroutine<T> extends ScopeCoroutine<T> {

    public ScopedCoroutine(CoroutineContext context, Continuation<? super T> delegate) {
        super(context, delegate);
    }

    public Object tryComplete(Object result) {
        Object proposed = result;
        if (result instanceof FailedState) {
            proposed = new CompletedExceptionally(((FailedState) result).cause, ((FailedState) result).handled);
        }
        Object state = makeCompletingOnce$kotlinx_coroutines_core(proposed);
        if (state == JobSupportKt.COMPLETING_WAITING_CHILDREN) {
            return JobStates.PENDING;
        }
        if (state instanceof CompletedExceptionally) {
            return new FailedState(((CompletedExceptionally) state).cause, false, 2);
        }
        return JobSupportKt.unboxState(state);
    }
}
