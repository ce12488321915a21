package app.http22;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.internal.http2.Http2Writer;
import okio.BufferedSink;

/**
 * One HTTP/2 connection's writing side and its server pushes: the push tasks hand each pushed
 * stream to pushObserver, reset the stream through writer when the observer cancels it, and
 * drop it from currentPushRequests once it is done.
 */
public final class Http2Connection {
    public final PushEventListener pushObserver;
    public final Http2Writer writer;
    public final Set<Integer> currentPushRequests = new LinkedHashSet<>();
    public boolean isShutdown;

    public Http2Connection(BufferedSink sink, PushEventListener pushObserver) {
        this.writer = new Http2Writer(sink, true);
        this.pushObserver = pushObserver == null ? PushEventListener.NONE : pushObserver;
    }

    public void writePing(boolean reply, int payload1, int payload2) {
        try {
            writer.ping(reply, payload1, payload2);
        } catch (IOException e) {
            close();
        }
    }

    public synchronized void close() {
        if (isShutdown) {
            return;
        }
        isShutdown = true;
        currentPushRequests.clear();
        try {
            writer.close();
        } catch (IOException ignored) {
        }
    }
}
