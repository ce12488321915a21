/*
 * Keeps a static, process-wide map of in-flight download timings keyed by url, which the task
 * classes in this package fill and clear. RegisterTask creates an entry with its start time, and
 * UpdateEndTimeTask records the connect time. FinishTask removes the entry, adds the end time,
 * status and size, and reports it when tracker is set. The map is a plain HashMap with no locking
 * of its own.
 */
package app.download2;

import java.util.HashMap;
import java.util.Map;

import app.util.CryptoTables;
import app.crypto.XorCodec;

public final class DownloadRegistry {

    // Decoded values are discarded
    static {
        // Runs once, when the class is first initialized, that is on first use of entries or
        // tracker.
        XorCodec codec = CryptoTables.downloadCodec;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
    }

    public interface Tracker {
    }

    /**
     * Only its null test matters in FinishTask: while it is null, finished entries are removed
     * without being reported.
     */
    public static Tracker tracker = null;

    public static final class EntryInfo {
        public String key = "";
        public String title = "";
        public String path = "";
        /**
         * startTime, connectTime and endTime are subtracted from one another to give durations, so
         * they are expected to come from one clock.
         */
        public long startTime;
        public long connectTime;
        public long endTime;
        public long sizeKb;
        public int status;

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            XorCodec codec = CryptoTables.downloadCodec;
            // Appends the connect, transfer and total durations; for example start 1000, connect
            // 1300 and end 2000 give 300, 700 and 1000.
            return androidx.appcompat.view.menu.a_2.o(builder
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(title).append('\'')
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(path).append('\'')
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(key).append('\'')
                    .append(codec.decode(new byte[]{}, new byte[]{})).append(connectTime - startTime)
                    .append(codec.decode(new byte[]{}, new byte[]{})).append(endTime - connectTime)
                    .append(codec.decode(new byte[]{}, new byte[]{})).append(endTime - startTime)
                    .append(codec.decode(new byte[]{}, new byte[]{})), status, '}');
        }
    }

    public static final Map<String, EntryInfo> entries = new HashMap<>();
}
