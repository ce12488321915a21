package job;

/** The state of a job that completed with an exception: cause is what it threw. */
public class FailedState {
    public final Throwable cause;
    public final boolean handled;

    /** Bit 2 of mask leaves handled at its default, false. */
    public FailedState(Throwable cause, boolean handled, int mask) {
        this.cause = cause;
        this.handled = (mask & 2) == 0 && handled;
    }
}
