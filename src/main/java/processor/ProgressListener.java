/*
 * Bridges Processor.InfoListener to the render side and a ResultCallback: onProgress posts progress to the
 * active RenderHandler of the host's encoder, onError reports 2 and onStopped reports 1 to the delegate, both
 * with null data.
 */
package processor;

import android.os.Message;

import app.media2.ResultCallback;
import app.render.CameraEncoder;
import app.render.FaceLayer;
import app.render.RenderHandler;

import com.obleno.recordlib.service.model.base.Processor;

/**
 * ProgressListener - Forwards progress updates to the render handler
 * and reports results to a callback
 */
public class ProgressListener implements Processor.InfoListener {

    public ResultCallback delegate;
    public Host host;

    public ProgressListener(ResultCallback callback, Host host) {
        this.delegate = callback;
        this.host = host;
    }

    @Override
    public void onProgress(long current, long total) {
        if (host == null) {
            return;
        }

        // A null host, worker or handler makes the update get skipped silently.
        FaceLayer surfaceWorker = host.getRenderWorker();
        if (surfaceWorker == null) {
            return;
        }

        // The worker must be a CameraEncoder, or this cast fails.
        RenderHandler renderHandler = ((CameraEncoder) surfaceWorker).getActiveHandler();
        if (renderHandler != null) {
            // The casts truncate to int, so a value such as 3,000,000,000 wraps to a negative
            // number in arg1 or arg2.
            Message message = renderHandler.obtainMessage(
                    52,
                    (int) current,
                    (int) total
            );
            renderHandler.sendDataRequest(message);
        }
    }

    @Override
    public void onQosStats(Processor.QosStats stats) { }

    @Override
    public void onPrepared() { }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The error code and message are dropped; only the fixed code 2 reaches the delegate.
        if (delegate != null) {
            delegate.onResult(2, null);
        }
    }

    @Override
    public void onStarted() { }

    @Override
    public void onStopped() {
        // Completion is reported as code 1 with no data.
        if (delegate != null) {
            delegate.onResult(1, null);
        }
    }

    public interface Host {
        FaceLayer getRenderWorker();
    }
}
