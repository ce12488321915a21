/*
 * Callbacks for streams the peer pushes; the tasks in this package call them and treat a true
 * result from the boolean ones as a request to reset the stream with CANCEL.
 */
package app.http22;

import java.io.IOException;
import java.util.List;

import okhttp3.internal.http2.ErrorCode;

import org.jetbrains.annotations.NotNull;

import okio.BufferedSource;

public interface PushEventListener {
    @NotNull
    PushEventListener NONE = new DefaultPushEventListener();

    void onReset(int streamId, @NotNull ErrorCode errorCode);

    boolean onData(int streamId, @NotNull BufferedSource source, int byteCount, boolean last) throws IOException;

    boolean onRequest(int streamId, @NotNull List<HeaderField> requestHeaders);

    boolean onHeaders(int streamId, @NotNull List<HeaderField> responseHeaders, boolean last);
}
