/*
 * Turns Processor.b_2 events into ResultCallback codes: i8 reports 1 and u8 reports 2, both with
 * null data, and every other event is ignored.
 */
package processor;

import app.media2.ResultCallback;

import com.obleno.recordlib.service.model.base.Processor;

/**
 * StatusListener - Reports processor start and error events to a callback
 */
public class StatusListener implements Processor.b_2 {

    public ResultCallback delegate;

    public StatusListener(ResultCallback callback) {
        this.delegate = callback;
    }

    @Override
    public void onProgress(long current, long total) { }

    @Override
    public void H9(Processor.QosStats stats) { }

    @Override
    public void y5() { }

    @Override
    public void u8(int errorCode, String errorMessage) {
        // The error code and message are discarded.
        if (delegate != null) {
            delegate.onResult(2, null);
        }
    }

    @Override
    public void i8() {
        // A null delegate silently drops the report.
        if (delegate != null) {
            delegate.onResult(1, null);
        }
    }

    @Override
    public void r9() { }
}
