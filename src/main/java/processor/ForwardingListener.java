/*
 * Adapts Processor.b_2 to a ResultCallback: only u8 is forwarded, with its source and error passed
 * on unchanged, and every other event is ignored.
 */
package processor;

import app.media2.ResultCallback;

import com.obleno.recordlib.service.model.base.Processor;

/**
 * ForwardingListener - Adapter for Processor.b_2 to ResultCallback
 */
public class ForwardingListener implements Processor.b_2 {

    public ResultCallback delegate;

    public ForwardingListener(ResultCallback callback) {
        this.delegate = callback;
    }

    @Override
    public void u8(int source, String error) {
        // With a null delegate the result is dropped silently.
        if (delegate != null) {
            delegate.onResult(source, error);
        }
    }

    @Override
    public void onProgress(long progress, long total) { }

    @Override
    public void H9(Processor.QosStats stats) { }

    @Override
    public void y5() { }

    @Override
    public void i8() { }

    @Override
    public void r9() { }
}
