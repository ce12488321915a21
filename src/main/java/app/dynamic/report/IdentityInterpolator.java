/*
 * A linear time interpolator: progress equals the elapsed fraction, so 0.25 stays 0.25.
 */
package app.dynamic.report;

import android.animation.TimeInterpolator;

public class IdentityInterpolator implements TimeInterpolator {
    public IdentityInterpolator() {
    }

    @Override
    public float getInterpolation(float input) {
        return input;
    }
}
