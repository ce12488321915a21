/*
 * Gives the response headers of a pushed stream to the push observer and resets the stream with
 * CANCEL when the observer returns true. The stream id leaves currentPushRequests when the stream
 * was cancelled or these headers end it.
 */
package app.http22;

import java.io.IOException;
import java.util.List;

import okhttp3.internal.http2.ErrorCode;

import app.task3.Task;

public final class HeaderFrameTask extends Task {
    public final Http2Connection connection;
    public final boolean endStream;
    public final List headers;
    public final int streamId;

    public HeaderFrameTask(String name, boolean cancelable, Http2Connection http2Connection, int streamId, List list, boolean endStream) {
        super(name, cancelable);
        this.connection = http2Connection;
        this.streamId = streamId;
        this.headers = list;
        this.endStream = endStream;
    }

    @Override
    public long runOnce() {
        // Unlike in the data task, this call sits outside the try, so only an IOException from
        // rstStream is swallowed.
        var cancel = this.connection.pushObserver.onHeaders(this.streamId, this.headers, this.endStream);
        try {
            if (cancel) {
                this.connection.writer.rstStream(this.streamId, ErrorCode.CANCEL);
            }
            if (cancel || this.endStream) {
                Http2Connection http2Connection = this.connection;
                synchronized (http2Connection) {
                    this.connection.currentPushRequests.remove(this.streamId);
                }
            }
        }
        catch (IOException ignored) {
            // empty catch block
        }
        return -1L;
    }
}
