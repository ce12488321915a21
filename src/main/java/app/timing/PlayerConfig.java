package app.timing;

/** The buffering and delay chasing settings a player reads when it opens a stream. */
public interface PlayerConfig {
    int getAdjustThresholdMs();

    float getChasingFactor();

    boolean isExtraOptionEnabled();

    int getMaxBufferMs();

    boolean isFastChasing();

    /** Delay, in seconds, allowed for streams from the given host. */
    int getHostDelaySeconds(String host);

    int getMinBufferMs();

    boolean isChasingEnabled();

    int getDelayThresholdMs();
}
