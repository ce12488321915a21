/*
 * Picks the Kotlin default Random implementation by Android API level: below 24 it returns a
 * ThreadLocalDelegatingRandom, and otherwise a ModernRandom. An unknown level also yields
 * ModernRandom. SdkVersion reads the level once by reflection, so this code also runs where
 * android.os.Build does not exist.
 */
package random.compat;

import kotlin.random.Random;

import org.jetbrains.annotations.NotNull;

import random.modern.ModernRandom;
import random.platform.RandomPlatform;
import util.random.ThreadLocalDelegatingRandom;

public class PlatformRandomSource extends RandomPlatform {

    @NotNull
    @Override
    public Random defaultRandom() {
        boolean belowApi24 = SdkVersion.sdkInt != null && SdkVersion.sdkInt < 24;
        return belowApi24 ? new ThreadLocalDelegatingRandom() : new ModernRandom();
    }

    public static final class SdkVersion {
        public static final Integer sdkInt;

        static {
            Integer value;
            try {
                // Any failure here, such as a missing class or field, leaves the level null; a
                // non-Integer value does the same.
                Object o = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (o instanceof Integer) {
                    value = (Integer) o;
                } else {
                    value = null;
                }
            } catch (Throwable e) {
                value = null;
            }

            // only a positive SDK level counts as known
            sdkInt = value != null && value > 0 ? value : null;
        }
    }
}
