package base;

import kotlin.ResultKt;

/** Makes the failed results that Java code hands to a Kotlin continuation. */
public final class ResultFailures {

    private ResultFailures() {
    }

    /** The value of a failed kotlin.Result holding the error, for Continuation.resumeWith. */
    public static Object create(Throwable error) {
        return ResultKt.createFailure(error);
    }
}
