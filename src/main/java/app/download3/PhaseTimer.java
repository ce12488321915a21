package app.download3;

/**
 * Durations of the six phases of one transfer (connect, send, wait, receive and so on), in
 * nanoseconds.
 */
public abstract class PhaseTimer {
    public long firstPhase;
    public long secondPhase;
    public long thirdPhase;
    public long fourthPhase;
    public long fifthPhase;
    public long sixthPhase;

    /** Works out the totals of the phases once they are all measured. */
    public abstract void compute();

    public double toSeconds(long nanos) {
        return nanos / 1_000_000_000.0;
    }
}
