package util;

import app.util.RandomSource;

/** Random ids of letters and digits, such as the name of a notification channel. */
public final class IdGenerator {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private IdGenerator() {
    }

    public static String generate(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(CHARS.charAt(RandomSource.random.nextInt(CHARS.length())));
        }
        return builder.toString();
    }
}
