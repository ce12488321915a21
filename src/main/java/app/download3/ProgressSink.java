package app.download3;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

import upload.callback.ProgressListener;

/** Counts the bytes written through it and reports each step to the listener, out of contentLength. */
public class ProgressSink extends ForwardingSink {
    public final long contentLength;
    public final ProgressListener listener;
    public long bytesWritten;

    public ProgressSink(Sink delegate, long contentLength, ProgressListener listener) {
        super(delegate);
        this.contentLength = contentLength;
        this.listener = listener;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        bytesWritten += byteCount;
        if (listener != null) {
            listener.onProgress(bytesWritten, contentLength);
        }
    }
}
