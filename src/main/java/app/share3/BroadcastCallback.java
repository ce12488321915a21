/*
 * Handles a successful result (status 1) by logging an event, then, under a class-wide lock,
 * turning on the report flag, broadcasting the app tag and notifying queued callbacks when
 * reporting was off, and finally telling its own listener. Any other status is ignored.
 */
package app.share3;

import android.content.Intent;

import app.connection.FileLogger;
import app.core3.AppManager;
import app.media2.ResultCallback;
import app.support2.Preferences;

import java.nio.charset.StandardCharsets;

public class BroadcastCallback implements ResultCallback {
    /**
     * Notified after the shared flag handling. It may be null, in which case only the global side
     * effects happen.
     */
    public final ErrorReporter.Callback2 listener;
    public BroadcastCallback(ErrorReporter.Callback2 listener) {
        this.listener=listener;
    }
    @Override
    public void onResult(int status, Object result) {
        if (status == 1) {
            byte[] tag = {};
            byte[] tagKey = {20, 42};
            for (int i = 0, k = 0; i < tag.length; i++, k++) {
                if (k >= tagKey.length) {
                    k = 0;
                }
                tag[i] ^= tagKey[k];
            }
            String tagText = new String(tag, StandardCharsets.UTF_8);
            byte[] message = {};
            byte[] messageKey = {42, 70};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= messageKey.length) {
                    k = 0;
                }
                message[i] ^= messageKey[k];
            }
            FileLogger.logEvent(tagText, new String(message, StandardCharsets.UTF_8));
            // Locking on ErrorReporter.class makes this check-and-set of the report flag one step
            // with respect to other code holding the same lock.
            synchronized (ErrorReporter.class) {
                if (!ErrorReporter.isReportEnabled()) {
                    Preferences.getInstance(AppManager.application).putInt(Preferences.KEY_REPORT_FLAG, 1);
                    AppManager.application.sendBroadcast(new Intent(ErrorReporter.appTag));
                    // Pending callbacks are invoked in list order and null entries are skipped.
                    // The list is not cleared here.
                    for (int i = 0; i < ErrorReporter.pendingCallbacks.size(); i++) {
                        ErrorReporter.Callback2 callback = (ErrorReporter.Callback2) ErrorReporter.pendingCallbacks.get(i);
                        if (callback != null) {
                            callback.onFinished();
                        }
                    }
                }
            }
            // The listener is called whether or not the flag was already set.
            if (listener!=null)
                listener.onFinished();
        }
    }
}
