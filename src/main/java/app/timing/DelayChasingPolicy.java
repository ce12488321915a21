package app.timing;

/**
 * Speeds a live player up while it lags the stream: chasing starts once the delay passes delayMs
 * and, once started, goes on until the delay is back under adjustMs. The further behind, the
 * faster, up to a rate the chasing factor bounds (a large factor chases at up to twice the speed).
 */
public class DelayChasingPolicy implements ChasingPolicy {
    public final float factor;
    public int delayMs;
    public final int adjustMs;

    public DelayChasingPolicy(float factor, int delayMs, int adjustMs) {
        this.factor = factor;
        this.delayMs = delayMs;
        this.adjustMs = adjustMs;
    }

    @Override
    public float getPlaybackRate(int mediaDelayMs, boolean alreadyAdjusted) {
        boolean chasing = mediaDelayMs > delayMs || (alreadyAdjusted && mediaDelayMs > adjustMs);
        if (!chasing || delayMs <= 0) {
            return 1F;
        }
        float maxRate = Math.min(2F, 1F + factor / 8F);
        float rate = 1F + (mediaDelayMs - adjustMs) / (float) delayMs;
        return Math.max(1F, Math.min(maxRate, rate));
    }
}
