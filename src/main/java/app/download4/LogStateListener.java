package app.download4;

import android.util.Log;

import app.download2.DownloadEntry;
import app.download2.EventListener;

/** The default download listener: it only logs each event's entry. */
public final class LogStateListener implements EventListener {
    public static final LogStateListener INSTANCE = new LogStateListener();

    private LogStateListener() {
    }

    @Override
    public void onEvent(DownloadEntry entry) {
        Log.d("LogStateListener", String.valueOf(entry));
    }
}
