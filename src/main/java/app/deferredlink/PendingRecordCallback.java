/*
 * The callback handed to the attribution SDK's HTTP client with an event report; it keeps the
 * report's url and body, so that LinkManager can send it again while it is pending.
 */
package app.deferredlink;

import app.net3.ResultListener;

public class PendingRecordCallback extends ConfigCallback {
    public final String url;
    public final String body;

    public PendingRecordCallback(ResultListener listener, String url, String body) {
        super(listener);
        this.url = url;
        this.body = body;
        synchronized (LinkManager.pendingRecords) {
            LinkManager.pendingRecords.add(this);
        }
    }
}
