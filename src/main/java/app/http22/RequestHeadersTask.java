/*
 * Passes the request headers of a pushed stream to the push observer. Only when the observer
 * returns true does the task send RST_STREAM with CANCEL and remove the id from
 * currentPushRequests. A false result leaves the stream tracked.
 */
package app.http22;

import java.io.IOException;
import java.util.List;

import okhttp3.internal.http2.ErrorCode;

import app.task3.Task;

public final class RequestHeadersTask extends Task {
    public final Http2Connection connection;
    public final List headers;
    public final int streamId;

    public RequestHeadersTask(String name, boolean cancelable, Http2Connection http2Connection, int streamId, List list) {
        super(name, cancelable);
        this.connection = http2Connection;
        this.streamId = streamId;
        this.headers = list;
    }

    @Override
    public long runOnce() {
        if (this.connection.pushObserver.onRequest(this.streamId, this.headers)) {
            try {
                // If rstStream throws IOException, the removal below is skipped and the id stays
                // in currentPushRequests.
                this.connection.writer.rstStream(this.streamId, ErrorCode.CANCEL);
                Http2Connection http2Connection = this.connection;
                synchronized (http2Connection) {
                    this.connection.currentPushRequests.remove(this.streamId);
                }
            }
            catch (IOException ignored) {
                // empty catch block
            }
        }
        return -1L;
    }
}
