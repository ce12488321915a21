/*
 * The overlay's default DanmakuConfig. The interval, count, length and base probability are
 * constants, and the two scale factors are read from ApiClient and replaced by defaults when they
 * are out of range.
 */
package app.chatui;

import app.session.ApiClient;

public class SendProbabilityConfig implements DanmakuOverlay.DanmakuConfig {

    public static SendProbabilityConfig instance;
    public static final Object lock = new Object();

    @Override
    public long getIntervalMillis() {
        return 300L;
    }

    @Override
    public int getMaxCount() {
        return 2;
    }

    @Override
    public int getMaxLength() {
        return 70;
    }

    @Override
    public double getBaseProbability() {
        return 0.0;
    }

    @Override
    public double getPrimaryScale() {
        double primaryScale = ApiClient.getPrimaryScale();
        // Values below 0.01 or above 5.0 fall back to 0.2. For example, 0.005 gives 0.2, while 3.0
        // is returned unchanged.
        if (primaryScale < 0.01 || primaryScale > 5.0) {
            return 0.2;
        }
        return primaryScale;
    }

    @Override
    public double getSecondaryScale() {
        double secondaryScale = ApiClient.getSecondaryScale();
        // Negative values or values above 5.0 fall back to 0.5. Unlike the primary scale, 0 is
        // accepted.
        if (secondaryScale < 0.0 || secondaryScale > 5.0) {
            return 0.5;
        }
        return secondaryScale;
    }
}
