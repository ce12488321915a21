/*
 * Processor.b_2 implementation in which every callback does nothing, for places that need a
 * listener but not its events.
 */
package processor;

import com.obleno.recordlib.service.model.base.Processor;

/**
 * NoOpListener - No-operation event listener
 */
public class NoOpListener implements Processor.b_2 {

    public NoOpListener() {
        // Empty constructor
    }

    @Override
    public void onProgress(long progress, long total) {
        // No operation
    }

    @Override
    public void H9(Processor.QosStats stats) {
        // No operation
    }

    @Override
    public void y5() {
        // No operation
    }

    /**
     * Even u8, which carries an int and an error string, is discarded.
     */
    @Override
    public void u8(int source, String error) {
        // No operation
    }

    @Override
    public void i8() {
        // No operation
    }

    @Override
    public void r9() {
        // No operation
    }
}
