package stats;

/** Shared values of the stats pages; tag is the log tag they write under. */
public final class StatsConstants {

    public static final String tag = StatsConstants.class.getSimpleName();

    private StatsConstants() {
    }
}
