/*
 * Ignores every result, and does not keep the MatchEventListener passed to its constructor.
 */
package match;

import app.media2.ResultCallback;

public class NoopCallback implements ResultCallback {
    public NoopCallback(MatchEventListener listener) {
    }

    @Override
    public void onResult(int code, Object data) {

    }
}
