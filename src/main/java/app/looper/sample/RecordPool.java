/*
 * Hands out MonitorRecord instances, reusing idle ones before asking the factory for new ones; the
 * idle list is guarded by its own monitor.
 */
package app.looper.sample;

import ixvaren.MonitorFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Pool of reusable {@link MonitorRecord} instances.
 */
public class RecordPool {
    public final RecordFactory factory;
    public final List<MonitorRecord> activeRecords = new ArrayList<>();
    public final List<MonitorRecord> idleRecords = new ArrayList<>();

    public RecordPool(final RecordFactory factory) {
        this.factory = factory;
    }

    /**
     * Takes the oldest idle record from index 0, or creates one when none is idle. The factory
     * must be a MonitorFactory or the cast throws.
     */
    public final MonitorRecord obtain() {
        synchronized (this.idleRecords) {
            if (this.idleRecords.isEmpty()){
                return ((MonitorFactory) this.factory).create();
            }else{
                return this.idleRecords.remove(0);
            }
        }
    }
}
