package app.dialogs2;

/**
 * The answer to a tip request: code 0 means the tip may show with message, a positive code is the
 * number of seconds to wait before asking again.
 */
public class TipResult {
    public final int code;
    public final String message;

    public TipResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
