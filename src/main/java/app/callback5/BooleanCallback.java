package app.callback5;

/**
 * Callback that delivers a boolean result.
 */
public interface BooleanCallback {

    void onResult(boolean success);
}
