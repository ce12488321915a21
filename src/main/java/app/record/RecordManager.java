package app.record;

import com.component.oxen.config.OxenConfig;
import com.component.oxen.record.OxenRecord;
import com.component.oxen.record.OxenRecord.CaptureCallback;

public class RecordManager {
    public OxenRecord captureHolder = null;
    public OxenConfig config = null;
    public Listener listener;
    public final CaptureCallback noopCallback = new CaptureCallback() {
    };

    public interface Listener {
    }
}
