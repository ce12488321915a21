/*
 * Turns Processor.InfoListener events into ResultCallback codes: onStarted reports 1 and onError reports 2, both with
 * null data, and every other event is ignored.
 */
package processor;

import app.media2.ResultCallback;

import com.obleno.recordlib.service.model.base.Processor;

/**
 * StatusListener - Reports processor start and error events to a callback
 */
public class StatusListener implements Processor.InfoListener {

    public ResultCallback delegate;

    public StatusListener(ResultCallback callback) {
        this.delegate = callback;
    }

    @Override
    public void onProgress(long current, long total) { }

    @Override
    public void onQosStats(Processor.QosStats stats) { }

    @Override
    public void onPrepared() { }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The error code and message are discarded.
        if (delegate != null) {
            delegate.onResult(2, null);
        }
    }

    @Override
    public void onStarted() {
        // A null delegate silently drops the report.
        if (delegate != null) {
            delegate.onResult(1, null);
        }
    }

    @Override
    public void onStopped() { }
}
