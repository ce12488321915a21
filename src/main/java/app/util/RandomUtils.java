package app.util;

import java.util.Random;

/** Random numbers for the view animations. */
public final class RandomUtils {

    private static final Random RANDOM = new Random();

    private RandomUtils() {
    }

    /** A random number from 0 up to, not including, the bound. */
    public static int nextInt(int bound) {
        return RANDOM.nextInt(bound);
    }
}
