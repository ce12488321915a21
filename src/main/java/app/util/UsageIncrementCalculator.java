/*
 * Computes how far a profile's rank has risen since a stored baseline and saves that amount under
 * a second key. Both key names are decoded once at class load, and both values live in
 * AccountManager2's integer store.
 */
package app.util;

import app.session.UserProfile;
import app.config9.AccountManager2;

import java.nio.charset.StandardCharsets;

public class UsageIncrementCalculator {
    public static final String lastValueKey;
    public static final String totalKey;

    static {
        lastValueKey = xor(new byte[]{}, new byte[]{-124, 1});
        totalKey = xor(new byte[]{}, new byte[]{-59, -20});
    }

    public static int computeIncrement(UserProfile profile) {
        int increment = 0;

        if (profile != null) {
            AccountManager2 manager = AccountManager2.getInstance();
            int lastValue = manager.getInt(lastValueKey, -1);

            // The baseline counts only when positive, and a missing one reads as -1. With baseline
            // 10, rank 14 gives 4 and the baseline stays 10, so later calls keep measuring from
            // 10. Rank 7 gives 0 and resets the baseline to 7. With no baseline, the rank is
            // stored and 0 is returned.
            if (lastValue > 0) {
                int delta = profile.rank - lastValue;
                if (delta >= 0) {
                    increment = delta;
                } else {
                    AccountManager2.getInstance().putInt(lastValueKey, profile.rank);
                }
            } else {
                AccountManager2.getInstance().putInt(lastValueKey, profile.rank);
            }
        }

        // Written on every call, so a null profile records 0 as the total.
        AccountManager2.getInstance().putInt(totalKey, increment);
        return increment;
    }

    // XORs the data with the repeating key in place and decodes it as UTF-8
    private static String xor(byte[] data, byte[] key) {
        int j = 0;
        for (int i = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
