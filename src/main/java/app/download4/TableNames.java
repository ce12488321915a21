/*
 * Singleton download event listener that maps a DownloadEntry's state to a stored preference:
 * status 2 sets the download state to false, a resumable entry sets it to true, and otherwise a
 * finished entry is written to the file logger along with a message.
 */
package app.download4;

import app.connection.FileLogger;
import app.core.MainApplication;
import app.download2.DownloadEntry;
import app.download2.EventListener;
import app.support2.Preferences;

import java.nio.charset.StandardCharsets;

public final class TableNames implements EventListener {
    /**
     * Shared instance; the public constructor still allows other instances.
     */
    public static final TableNames INSTANCE = new TableNames();

    public TableNames() {
    }

    @Override
    public final void onEvent(DownloadEntry vector) {
        String tag = AppState.appContext;
        boolean statusTwo = false;
        // Status is checked first, so an entry with status 2 never reaches canResume or
        // isFinished.
        if (vector.status == 2) {
            statusTwo = true;
        }
        if (statusTwo) {
            Preferences.getInstance(MainApplication.instance).putBoolean(Preferences.KEY_DOWNLOAD_STATE, false);
        } else if (vector.canResume()) {
            Preferences.getInstance(MainApplication.instance).putBoolean(Preferences.KEY_DOWNLOAD_STATE, true);
        } else if (vector.isFinished()) {
            String bizType = AppState.appContext;
            StringBuilder builder = new StringBuilder();
            // The message prefix is built by XOR with a cycling two-byte key; the entry's toString
            // is appended after it.
            byte[] messageBytes = {};
            byte[] messageKey = {28, 114};
            int pos = 0;
            int keyPos = 0;
            while (pos < 27) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                messageBytes[pos] ^= messageKey[keyPos];
                pos++;
                keyPos++;
            }
            FileLogger.logEvent(bizType, builder.append(new String(messageBytes, StandardCharsets.UTF_8)).append(vector).toString());
        }
    }
}
