/*
 * Sets posterLoading to false on the page behind its ImageAdapterListener whenever a result
 * arrives, whatever its code or object.
 */
package app.poster.edit;

import app.media2.ResultCallback;

public class ResetFlagCallback implements ResultCallback {
    public final ImageAdapterListener host;

    public ResetFlagCallback(ImageAdapterListener host) {
        this.host = host;
    }

    @Override
    public void onResult(int result, Object result2) {
        this.host.host.posterLoading = false;
    }
}
