/*
 * The callback handed to the attribution SDK's HTTP client with a report request; it carries the
 * listener that is to get the request's result.
 */
package app.deferredlink;

import app.net3.ResultListener;

public class ConfigCallback {
    public final ResultListener listener;

    public ConfigCallback(ResultListener listener) {
        this.listener = listener;
    }
}
