/*
 * One Runnable shared by several callers: the constructor stores two captured values (d and e), a
 * time (f) and a case number (c), and run() does that caller's work on the thread it was posted to:
 * 4 (ActivityTracker: an activity's phase and its time go out as one record), 5 (PayResultCallback:
 * the paid message is stored, so the chat drops its loading view and shows the list again).
 */
package androidx.media3.exoplayer.video;

import app.stream.MetricsReporter;
import app.ui13.PayResultCallback;
import app.util.CryptoTables;

public final class d_2 implements Runnable {
    public final Object d;
    public final Object e;
    public final long f;
    // Selects which caller's work this instance does.
    public final int c;

    public d_2(Object d, Object e, long f, int c) {
        this.d = d;
        this.e = e;
        this.f = f;
        this.c = c;
    }

    @Override
    public void run() {
        switch (c) {
            case 4: {
                MetricsReporter reporter = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                reporter.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), (String) d);
                reporter.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), (String) e);
                reporter.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), f);
                reporter.send();
                return;
            }
            default: {
                PayResultCallback callback = (PayResultCallback) d;
                callback.host.dismissLoading();
                callback.host.reloadList();
            }
        }
    }
}
