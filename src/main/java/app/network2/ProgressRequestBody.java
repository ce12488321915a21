/*
 * Wraps another RequestBody so the bytes it writes pass through a counting sink that reports
 * upload progress. writeTo puts a CountingSink over the given sink, buffers it and lets the
 * delegate write into it. After each chunk a SobotProgress is updated. With a listener set,
 * progress drives a DownloadTask callback, which either cancels the call or posts a
 * RunningNotifier. Without one, a ProgressDispatcher is posted to the main thread for the
 * BackgroundTask callback.
 */
package app.network2;

import app.net.http.HttpClient2;
import app.task2.BackgroundTask;
import app.transfer.DownloadTask;
import app.transfer.RunningNotifier;

import com.sobot.chat.core.http.model.SobotProgress;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    public RequestBody delegate;
    public ProgressListener listener;

    public BackgroundTask callback;

    /**
     * Declares no methods. write casts any set listener to DownloadTask.CallbackImpl, so any other
     * implementation fails with a ClassCastException.
     */
    public interface ProgressListener {
    }


    public ProgressRequestBody(RequestBody delegate, BackgroundTask callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    @Override
    public long contentLength() {
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            // -1 follows the RequestBody convention for an unknown length.
            return -1;
        }
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new CountingSink is made for each writeTo, so progress starts from zero again if the
        // body is written more than once.
        CountingSink countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);

        delegate.writeTo(bufferedSink);

        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }

    public final class CountingSink extends ForwardingSink {
        public SobotProgress progress;

        public CountingSink(Sink sink) {
            super(sink);
            progress = new SobotProgress();
            // totalSize can be -1 when the delegate's length is unknown.
            progress.totalSize = contentLength();
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // The bytes are forwarded before they are counted, so progress covers only data the
            // downstream sink has accepted.
            super.write(source, byteCount);

            SobotProgress.changeProgress(progress, byteCount, progress -> {
                ProgressListener progressListener = ProgressRequestBody.this.listener;
                if (progressListener != null) {
                    DownloadTask.CallbackImpl listener = (DownloadTask.CallbackImpl) progressListener;
                    Call call = listener.capture.call;
                    // Nothing is done when call.o() returns true. Otherwise a status other than 2
                    // cancels the call, and status 2 copies progress into the owner and posts a
                    // RunningNotifier.
                    if (!call.isCanceled()) {
                        SobotProgress p = listener.owner.progress;
                        if (p.status != 2) {
                            // 状态异常。
                            call.cancel();
                        } else {
                            // 更新进度
                            listener.owner.progress.from(progress);

                            // 通知更新进度
                            HttpClient2.postToMain(new RunningNotifier(listener.owner, listener.owner.progress));
                        }
                    }
                } else {
                    // request / upload progress
                    HttpClient2.postToMain(new ProgressDispatcher(ProgressRequestBody.this ,progress));
                }
            });
        }
    }
}
