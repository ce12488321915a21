package app.timing;

// How fast a live player plays to catch up with the stream
public interface ChasingPolicy {
    float getPlaybackRate(int maxLap, boolean alreadyAdjusted);
}
