package codes;

/**
 * The event codes of the native pusher. Each code is kept as an int that is its ordinal plus one,
 * so 0 stands for no code.
 */
public final class ResultCodes {

    private ResultCodes() {
    }

    public static int ordinal(int code) {
        if (code == 0) {
            throw new NullPointerException("no event code");
        }
        return code - 1;
    }
}
