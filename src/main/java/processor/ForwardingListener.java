/*
 * Adapts Processor.InfoListener to a ResultCallback: only onError is forwarded, with its source and error passed
 * on unchanged, and every other event is ignored.
 */
package processor;

import app.media2.ResultCallback;

import com.obleno.recordlib.service.model.base.Processor;

/**
 * ForwardingListener - Adapter for Processor.InfoListener to ResultCallback
 */
public class ForwardingListener implements Processor.InfoListener {

    public ResultCallback delegate;

    public ForwardingListener(ResultCallback callback) {
        this.delegate = callback;
    }

    @Override
    public void onError(int source, String error) {
        // With a null delegate the result is dropped silently.
        if (delegate != null) {
            delegate.onResult(source, error);
        }
    }

    @Override
    public void onProgress(long progress, long total) { }

    @Override
    public void onQosStats(Processor.QosStats stats) { }

    @Override
    public void onPrepared() { }

    @Override
    public void onStarted() { }

    @Override
    public void onStopped() { }
}
