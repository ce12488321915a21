/*
 * Holds a recorder, its configuration and a listener, which start out null, plus a capture
 * callback that does nothing and an adapter that links a capture callback back to this manager.
 */
package app.record;

import com.component.oxen.config.OxenConfig;
import com.component.oxen.record.OxenRecord;
import com.component.oxen.record.OxenRecord.CaptureCallback;

public class RecordManager {
    public OxenRecord recorder = null;
    public OxenConfig config = null;
    public Listener listener;
    /**
     * Its body is empty, so it adds nothing beyond what CaptureCallback itself defines.
     */
    public final CaptureCallback noopCallback = new CaptureCallback() {
    };

    public interface Listener {
    }

    /** The capture callback of a record, through which its events reach this manager. */
    public static class ActivityHostAdapter implements CaptureCallback {
        public final RecordManager manager;

        public ActivityHostAdapter(RecordManager manager) {
            this.manager = manager;
        }
    }
}
