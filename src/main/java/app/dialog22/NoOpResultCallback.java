/*
 * Result callback that ignores both the result code and the data; the InputDialog argument is not
 * kept.
 */
package app.dialog22;

import app.media2.ResultCallback;

public class NoOpResultCallback implements ResultCallback {
    public NoOpResultCallback(InputDialog inputDialog) {
    }

    @Override
    public void onResult(int resultCode, Object data) {

    }
}
