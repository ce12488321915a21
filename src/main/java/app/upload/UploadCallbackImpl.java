/*
 * Upload listener that relays upload errors and progress to the session's listener by posting to
 * the session's main-thread handler. State changes on the session happen on the calling thread
 * right away, before the posted work runs. A session made without a context has no handler, so it
 * gets no events.
 */
package app.upload;

import android.os.Handler;

import com.beldetia.shortvideo.presenter.VidInfo;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.audio3.ShortVideoUploader;
import app.audio3.UploadEventHandler;
import app.device2.UploadListener;
import app.model13.ResultData;

// Forwards upload errors and progress to the session's listener on the main thread
public class UploadCallbackImpl implements UploadListener {
    public final UploadSession session;

    public UploadCallbackImpl(UploadSession session) {
        this.session = session;
    }

    // Upload error handling
    @Override
    public void onError(int errorCode, String errorMessage) {
        // handler is null when the session was created with a null context; then the error is
        // dropped.
        if (session.handler != null) {
            session.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is checked when the posted code runs on the main thread, not
                    // when the error arrives.
                    if (session.listener != null) {
                        ResultData errorResult = new ResultData();
                        errorResult.status = errorCode;
                        errorResult.message = errorMessage;
                        ((UploadEventHandler) session.listener).onUploadEvent(errorResult);
                    }
                }
            });
        }

        // These resets run immediately on the calling thread, so they are visible before the
        // listener hears of the error.
        session.progressRequest = null;
        session.finished = false;
    }

    private void reportProgressReal(
        final long bytesSent,
        final long totalBytes
    ) {
        // No handler means progress is not reported at all.
        if(session.handler!= null) {
            // Schedule progress update on main thread
            session.handler.post(new Runnable() {
                @Override
                public void run() {
                    if(session.listener != null) {
                        UploadEventHandler eventHandler = (UploadEventHandler) session.listener;
                        Objects.requireNonNull(eventHandler);
                        // Integer percent, truncated: 512 of 2048 bytes gives 25; totalBytes must
                        // be nonzero, since long division by zero throws ArithmeticException.
                        int progress = (int) (bytesSent * 100L / totalBytes);
                        int uploadType = ShortVideoUploader.UPLOAD_FILE_VIDEO;
                        byte[] tagBytes = {};
                        byte[] tagKey = {120, -127};
                        int i = 0;
                        int k = 0;
                        while (i < 10) {
                            if (k >= 2) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                            i++;
                            k++;
                        }
                        new String(tagBytes, StandardCharsets.UTF_8);

                        // Update UI progress
                        VidInfo vidInfo = eventHandler.info;
                        // Progress goes to the handler's VidInfo for its first stage; without a
                        // VidInfo the update is dropped.
                        if (vidInfo != null) {
                            vidInfo.updateProgress(progress, vidInfo.stages[0]);
                        }
                    }
                }
            });
        }

        // Each progress report keeps finished false.
        session.finished = false;
    }

    // Direct progress update
    @Override
    public void onProgress(final long bytesSent, final long totalBytes) {
        // Progress is handled only through reportProgressReal.
        reportProgressReal(bytesSent, totalBytes);
    }
}
