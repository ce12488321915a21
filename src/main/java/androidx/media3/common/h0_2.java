/*
 * Merged lambda of the app's code: SessionMonitor's callback of the risk SDK's black box. The black
 * box becomes the token that the app's requests carry (SessionMonitor.getToken() reads it back
 * from the service), and the time it took since the report began is logged.
 */
package androidx.media3.common;

import com.telriren.mobrisk.TDRiskCallback;

import app.connection.FileLogger;
import app.core3.AppManager;

public final class h0_2 implements TDRiskCallback {
    public final long a;

    public h0_2(long startedAt) {
        this.a = startedAt;
    }

    @Override
    public void onEvent(String blackBox) {
        AppManager.service.setToken(blackBox);
        FileLogger.logEvent("SessionMonitor", "black box after " + (System.currentTimeMillis() - a) + " ms");
    }
}
