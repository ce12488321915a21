/*
 * Forwards every result status and data object unchanged to the callback given at construction;
 * the store argument is not kept.
 */
package app.homefeed.callbacks;

import app.media2.ResultCallback;

public class DelegatingCallback implements ResultCallback {

    public final ResultCallback delegate;

    public DelegatingCallback(ItemStore store, ResultCallback callback) {
        this.delegate = callback;
    }

    @Override
    public void onResult(int status, Object data) {
        delegate.onResult(status, data);
    }
}
