/*
 * Processor.InfoListener implementation in which every callback does nothing, for places that need a
 * listener but not its events.
 */
package processor;

import com.obleno.recordlib.service.model.base.Processor;

/**
 * NoOpListener - No-operation event listener
 */
public class NoOpListener implements Processor.InfoListener {

    public NoOpListener() {
        // Empty constructor
    }

    @Override
    public void onProgress(long progress, long total) {
        // No operation
    }

    @Override
    public void onQosStats(Processor.QosStats stats) {
        // No operation
    }

    @Override
    public void onPrepared() {
        // No operation
    }

    /**
     * Even onError, which carries an int and an error string, is discarded.
     */
    @Override
    public void onError(int source, String error) {
        // No operation
    }

    @Override
    public void onStarted() {
        // No operation
    }

    @Override
    public void onStopped() {
        // No operation
    }
}
