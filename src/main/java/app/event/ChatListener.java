package app.event;

import app.connection.FileLogger;
import app.media2.ResultCallback;
import app.request8.CacheLookupRequest;
import app.util.CryptoTables;

public final class ChatListener {

    // Records the outcome of reporting a finished push task (index 1) to the server.
    public static final ResultCallback pushListener = new ResultCallback() {
        @Override
        public void onResult(int code, Object data) {
            FileLogger.logEvent(CryptoTables.codec.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.codec.decode(new byte[]{}, new byte[]{}) + code);
        }
    };

    // The answer of the cache lookup that the heartbeat sends while no sync runs: the lookup is
    // over, and when it reports changes a sync starts.
    public static final ResultCallback syncListener = new ResultCallback() {
        @Override
        public void onResult(int code, Object data) {
            TaskNotifyManager.InstanceHolder.INSTANCE.running = false;
            if (code == 1 && data instanceof CacheLookupRequest.Result2
                    && ((CacheLookupRequest.Result2) data).value > 0) {
                TaskNotifyManager.startSync(null);
            }
        }
    };
}
