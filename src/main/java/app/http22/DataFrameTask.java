/*
 * Hands one buffered DATA frame of a pushed stream to the connection's push observer and, if the
 * observer returns true, resets the stream with CANCEL. Once the stream is cancelled or ended, its
 * id is removed from the connection's currentPushRequests under the connection's lock.
 */
package app.http22;

import java.io.IOException;

import okhttp3.internal.http2.ErrorCode;

import okio.Buffer;
import app.task3.Task;

public final class DataFrameTask extends Task {
    public final int byteCount;
    public final Http2Connection connection;
    public final boolean endStream;
    public final Buffer source;
    public final int streamId;

    public DataFrameTask(String name, boolean cancelable, Http2Connection http2Connection, int streamId, Buffer buffer2, int byteCount, boolean endStream) {
        super(name, cancelable);
        this.connection = http2Connection;
        this.streamId = streamId;
        this.source = buffer2;
        this.byteCount = byteCount;
        this.endStream = endStream;
    }

    @Override
    public long runOnce() {
        try {
            // onData may throw IOException, which is caught below, so in that case neither the
            // reset nor the removal happens.
            var cancel = this.connection.pushObserver.onData(this.streamId, this.source, this.byteCount, this.endStream);
            if (cancel) {
                this.connection.writer.rstStream(this.streamId, ErrorCode.CANCEL);
            }
            if (cancel || this.endStream) {
                Http2Connection http2Connection = this.connection;
                // Locking on the connection guards currentPushRequests, which the other push tasks
                // here also change.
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
