/*
 * Tells whether a string equals the primary game tab, or equals the secondary game tab while a
 * device check passes.
 */
package app.homefeed.callbacks;

import android.text.TextUtils;

import app.home.GameTabSource;
import app.util.DeviceChecks;

public final class ConstantMatcher {

    static {
        String primary = GameTabSource.primaryTab;
    }

    public static boolean matchesConstant(String input) {
        String primary = GameTabSource.primaryTab;
        if (TextUtils.equals(input, primary)) {
            return true;
        }
        String secondary = GameTabSource.secondaryTab;
        // The device check runs only when the input matches the secondary tab; a null input
        // matches only a null tab value.
        return TextUtils.equals(input, secondary)
                && DeviceChecks.isAboveSdk22Flagged();
    }
}
