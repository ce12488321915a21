package app.http22;

import java.io.IOException;
import java.util.List;

import okhttp3.internal.http2.ErrorCode;

import okio.BufferedSource;

/** Refuses every server push: each pushed stream is cancelled and its data skipped. */
public final class DefaultPushEventListener implements PushEventListener {

    @Override
    public void onReset(int streamId, ErrorCode errorCode) {
    }

    @Override
    public boolean onData(int streamId, BufferedSource source, int byteCount, boolean last) throws IOException {
        source.skip(byteCount);
        return true;
    }

    @Override
    public boolean onRequest(int streamId, List<HeaderField> requestHeaders) {
        return true;
    }

    @Override
    public boolean onHeaders(int streamId, List<HeaderField> responseHeaders, boolean last) {
        return true;
    }
}
