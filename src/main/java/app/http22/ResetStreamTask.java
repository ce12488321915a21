/*
 * Reports a peer's reset of a stream to the push observer, then removes the stream id from
 * currentPushRequests under the connection's lock. No frame is written and no exception is caught
 * here.
 */
package app.http22;

import okhttp3.internal.http2.ErrorCode;

import app.task3.Task;

public final class ResetStreamTask extends Task {
    public final Http2Connection connection;
    public final ErrorCode errorCode;
    public final int streamId;

    public ResetStreamTask(String name, boolean cancelable, Http2Connection http2Connection, int streamId, ErrorCode errorCode) {
        super(name, cancelable);
        this.connection = http2Connection;
        this.streamId = streamId;
        this.errorCode = errorCode;
    }

    @Override
    public long runOnce() {
        this.connection.pushObserver.onReset(this.streamId, this.errorCode);
        Http2Connection http2Connection = this.connection;
        synchronized (http2Connection) {
            this.connection.currentPushRequests.remove(this.streamId);
        }
        return -1L;
    }
}
