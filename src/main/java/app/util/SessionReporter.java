/*
 * Times one session and, for a small random share of sessions, sends its timings as one batch of
 * typed records to a metrics stream. The constructor records the start time and, when a stored
 * preference string is empty, saves the start date formatted from it. A page timer fills the event
 * and stop times and calls report(), which fills any still-unset time from the layout time before
 * calling reportSession. reportSession samples, builds a key/value map and writes each value with
 * the put method that matches its type before flushing.
 */
package app.util;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.stream.MetricsReporter;
import app.support2.Preferences;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class SessionReporter {

    /**
     * Stream name and record keys, each produced once at class load by ChatUtils.decoderB and used
     * as the record names in reportSession.
     */
    public static final String STREAM_NAME = ChatUtils.decoderB.decode(new byte[0], new byte[0]);
    public static final String KEY_SESSION_ID = ChatUtils.decoderB.decode(new byte[0], new byte[0]);
    public static final String KEY_SESSION_TYPE = ChatUtils.decoderB.decode(new byte[0], new byte[0]);
    public static final String KEY_SESSION_NAME = ChatUtils.decoderB.decode(new byte[0], new byte[0]);
    public static final String KEY_EMPTY = ChatUtils.decoderB.decode(new byte[0], new byte[0]);
    public static final String KEY_START_TIME = ChatUtils.decoderB.decode(new byte[0], new byte[0]);
    public static final String KEY_STOP_TIME = ChatUtils.decoderB.decode(new byte[0], new byte[0]);
    public static final String KEY_FIRST_EVENT = ChatUtils.decoderB.decode(new byte[0], new byte[0]);
    public static final String KEY_LAST_EVENT = ChatUtils.decoderB.decode(new byte[0], new byte[0]);
    public static final String KEY_DURATION = ChatUtils.decoderB.decode(new byte[0], new byte[0]);
    public static final String KEY_ACTIVE_DURATION = ChatUtils.decoderB.decode(new byte[0], new byte[0]);
    public static final String KEY_TOTAL_DURATION = ChatUtils.decoderB.decode(new byte[0], new byte[0]);


    /**
     * Epoch milliseconds, like startTime. Zero means unset, which is what report() tests for.
     */
    public long firstEventTime;
    public long lastEventTime;
    public long startTime = System.currentTimeMillis();
    public long stopTime;
    /**
     * Sent as the session type: 1 for a new session, 2 otherwise.
     */
    public boolean isNewSession;
    public boolean reported;
    public String sessionId;
    public String sessionName;
    /**
     * Set before a report is built. This method never clears it, so a given instance passes the
     * sampling gate at most once.
     */
    public volatile boolean sending;
    /** Set by a page timer once the page has laid out, with the time that happened. */
    public volatile boolean layoutDone;
    public long layoutTime;


    public SessionReporter(String sessionId, String sessionName, boolean isNewSession) {
        this.sessionId = sessionId;
        this.sessionName = sessionName;
        this.isNewSession = isNewSession;

        // Runs only while the stored preference string is empty, so the start date is written by
        // the first session that finds none.
        if (TextUtils.isEmpty(Preferences.getInstance(AppManager.application).getString())) {
            // XOR-decode the date pattern
            byte[] patternBytes = {};
            byte[] patternMask = {88, -19};
            for (int i = 0, j = 0; i < 8; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                patternBytes[i] ^= patternMask[j];
            }
            String date = new SimpleDateFormat(new String(patternBytes, StandardCharsets.UTF_8)).format(this.startTime);
            Preferences preferences = Preferences.getInstance(AppManager.application);
            // XOR-decode the preference key
            byte[] keyBytes = {};
            byte[] keyMask = {-92, 39};
            for (int i = 0, j = 0; i < 19; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                keyBytes[i] ^= keyMask[j];
            }
            String prefKey = new String(keyBytes, StandardCharsets.UTF_8);
            preferences.editor.putString(prefKey, date);
            preferences.set(prefKey, date);
        }

        byte[] firstBytes = {};
        byte[] firstMask = {94, 50};
        for (int i = 0, j = 0; i < 3; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            firstBytes[i] ^= firstMask[j];
        }
        new String(firstBytes, StandardCharsets.UTF_8);
        byte[] secondBytes = {};
        byte[] secondMask = {-68, 91};
        for (int i = 0, j = 0; i < 20; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            secondBytes[i] ^= secondMask[j];
        }
        new String(secondBytes, StandardCharsets.UTF_8);
    }

    // A page timer's report: the layout counts as its first event, and a page not stopped yet
    // ends at its layout.
    public final void report() {
        // Order matters: stopTime is filled before lastEventTime falls back to it. Example: with
        // layoutTime 900 and the event and stop times all 0, all three become 900.
        if (firstEventTime == 0L) {
            firstEventTime = layoutTime;
        }
        if (stopTime == 0L) {
            stopTime = layoutTime;
        }
        if (lastEventTime == 0L) {
            lastEventTime = stopTime;
        }
        reportSession();
    }

    public final void reportSession() {
        // nextInt(1000) returns 0 to 999, and 0 to 10 pass, so about 11 sessions in 1000 are sent.
        if ((RandomSource.random.nextInt(1000) <= 10) && !this.sending) {
            this.sending = true;
            // j is wall time from start to stop, and j2 is the span between the first and last
            // events. Example: start 1000, stop 5000, first 1200, last 4800 gives 4000 and 3600.
            long j = this.stopTime - this.startTime;
            long j2 = this.lastEventTime - this.firstEventTime;
            int i = !this.isNewSession ? 2 : 1;
            ChatUtils.decoderB.decode(new byte[0], new byte[0]);
            ChatUtils.decoderB.decode(new byte[0], new byte[0]);
            ChatUtils.decoderB.decode(new byte[0], new byte[0]);
            HashMap map = new HashMap();
            map.put(KEY_SESSION_ID, this.sessionId);
            map.put(KEY_SESSION_TYPE, i);
            map.put(KEY_SESSION_NAME, this.sessionName);
            map.put(KEY_EMPTY, "");
            map.put(KEY_START_TIME, this.startTime);
            map.put(KEY_STOP_TIME, this.stopTime);
            map.put(KEY_FIRST_EVENT, this.firstEventTime);
            map.put(KEY_LAST_EVENT, this.lastEventTime);
            map.put(KEY_DURATION, j);
            map.put(KEY_ACTIVE_DURATION, j2);
            // Total runs to whichever ends later, stop or the last event. With start 1000 and stop
            // 5000, a last event at 6000 gives 5000; a last event at 4800 gives 4000.
            map.put(KEY_TOTAL_DURATION, this.lastEventTime > this.stopTime ? this.lastEventTime - this.startTime : j);
            String strSTREAM_NAME = STREAM_NAME;
            // These checks sit outside the try, so a null or non-AppServiceImpl service throws
            // from here instead of being printed.
            Objects.requireNonNull((AppServiceImpl) AppManager.service);
            // Nothing is sent when the stream name is empty.
            if (!map.isEmpty() && !TextUtils.isEmpty(strSTREAM_NAME)) {
                MetricsReporter sendOnly = MetricsReporter.newSendOnly(strSTREAM_NAME);
                try {
                    // The ids and names go out as strings, the type as an int and the times as
                    // longs. A null value, such as a missing session id, matches no branch and is
                    // skipped.
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        String key = (String) entry.getKey();
                        Object value = entry.getValue();
                        if (value instanceof String) {
                            sendOnly.putString(key, (String) value);
                        } else {
                            if (value instanceof Short) {
                                sendOnly.putShort(key, (Short) value);
                            } else {
                                if (value instanceof Long) {
                                    sendOnly.putLong(key, (Long) value);
                                } else {
                                    if (value instanceof Boolean) {
                                        sendOnly.putBoolean(key, (Boolean) value);
                                    } else {
                                        if (value instanceof Integer) {
                                            sendOnly.putInt(key, (Integer) value);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Records go out in one flush after all the puts. Any exception thrown from
                    // creating the puts or flushing is printed and swallowed, so a failed send
                    // never reaches the caller.
                    sendOnly.flushRecords();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
