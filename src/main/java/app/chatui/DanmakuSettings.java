/*
 * Supplies fixed danmaku limits and timing, and reads two scale factors from ApiClient. Both scale
 * factors are range-checked, so out-of-range values fall back to defaults.
 */
package app.chatui;

import app.session.ApiClient;

import java.nio.charset.StandardCharsets;

public class DanmakuSettings implements DanmakuOverlay.DanmakuConfig {
    @Override
    public int getMaxCount() {
        return 10;
    }

    @Override
    public double getPrimaryScale() {
        // Values outside 0.01 to 5 become 0.2. DanmakuItemPoster divides the duration by this
        // factor, so larger values move items faster.
        double j2 = ApiClient.getPrimaryScale();
        if (j2 < 0.01d || j2 > 5.0d) {
            j2 = 0.2d;
        }
        byte[] data = new byte[0];
        byte[] key = {-49, -38};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
        return j2;
    }

    @Override
    public double getSecondaryScale() {
        double l2 = ApiClient.getSecondaryScale();
        // Zero is allowed here, unlike for the primary scale; values outside 0 to 5 become 0.5.
        // This factor lengthens the travel distance and the point at which the slot is freed.
        if (l2 < 0.0d || l2 > 5.0d) {
            l2 = 0.5d;
        }
        byte[] data = new byte[0];
        byte[] key = {39, 93};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
        return l2;
    }

    @Override
    public double getBaseProbability() {
        return 0.1d;
    }

    @Override
    public long getIntervalMillis() {
        return 300L;
    }

    @Override
    public int getMaxLength() {
        return 70;
    }
}
