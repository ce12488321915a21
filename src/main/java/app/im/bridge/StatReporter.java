/*
 * Keeps a fixed set of statistics entries for a session and sends each one as an event through the
 * app service. getInstance hands out one shared reporter, and callers fill in its status, userId
 * and token. isInactive treats the reporter as idle unless all three are set. flush stamps every
 * entry with the current time, its duration since joinTime and the gap between the network and
 * local clocks, then sends each entry through reportEntry and logs a summary. When asked, flush
 * also resets the state to eight fresh entries.
 */
package app.im.bridge;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.util3.NtpClock;

import com.im.imcore.IMCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StatReporter {

    public static StatReporter instance = null;
    /**
     * Only 1 and 2 count as active in isInactive; flush(true) resets the status to 0.
     */
    public int status = 0;
    public String token = null;
    public String userId = null;
    /**
     * flush iterates this list under the reporter's monitor. initEntries fills it after
     * construction and again after a clearing flush, so at those points it holds eight entries.
     */
    public List<StatEntry> entries;
    /**
     * flush copies firstTime into entries whose state is 1 and lastTime into entries whose state
     * is 2. Both are volatile, so a write from another thread is visible when flush reads them.
     */
    public volatile long firstTime = 0;
    public volatile long lastTime = 0;
    public boolean reported = false;
    /** Messages received, and dropped, since the current room was joined. */
    public long receivedCount = 0;
    /**
     * flush(true) resets neither counter.
     */
    public long droppedCount = 0;

    public StatReporter() {
        entries = new ArrayList<>();
        initEntries();
    }

    /**
     * The unlocked null test skips locking once the instance exists. The second test inside the
     * lock stops two threads that both saw null from building two reporters.
     */
    public static StatReporter getInstance() {
        if (instance == null) {
            synchronized (StatReporter.class) {
                if (instance == null) {
                    instance = new StatReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Appends without clearing, which is why flush(true) clears the list first to keep the count
     * at eight.
     */
    public final void initEntries() {
        StatEntry first = new StatEntry();
        first.tag = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        entries.add(first);

        StatEntry second = new StatEntry();
        second.tag = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        entries.add(second);

        StatEntry third = new StatEntry();
        third.tag = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        entries.add(third);

        StatEntry fourth = new StatEntry();
        fourth.tag = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        entries.add(fourth);

        StatEntry fifth = new StatEntry();
        fifth.tag = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        entries.add(fifth);

        StatEntry sixth = new StatEntry();
        sixth.tag = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        entries.add(sixth);

        StatEntry seventh = new StatEntry();
        seventh.tag = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        entries.add(seventh);

        StatEntry eighth = new StatEntry();
        eighth.tag = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        entries.add(eighth);
    }

    /**
     * Gives the same result as isInactive.
     */
    public boolean isIdle() {
        return isInactive();
    }

    public boolean isInactive() {
        synchronized (this) {
            // Examples: status 1 with userId "u1" and token "" gives true because the token is
            // empty. Status 2 with both strings non-empty gives false. Status 3 gives true
            // whatever the strings hold.
            return (1 != status && 2 != status) || (userId == null || userId.isEmpty()) || (this.token == null || token.isEmpty());
        }
    }

    /**
     * Every field is stored as a string. Concatenating with "" turns a null userId, roomId or tag
     * into the text "null" instead of failing, and several keys carry the constant "0". If two
     * decoded keys were equal, HashMap keeps only the later value.
     */
    public final void reportEntry(StatEntry entry) {
        HashMap<String, String> map = new HashMap<>();
        map.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + entry.state);

        map.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "0");

        map.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + entry.userId);

        map.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + entry.roomId);

        map.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + entry.tag);

        map.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + entry.joinTime);

        map.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + entry.reportedAt);

        map.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + entry.durationMillis);

        map.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + entry.delayMillis);

        map.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + entry.receiveCount);

        map.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + entry.firstServerTime);

        map.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + entry.firstLocalTime);

        map.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + entry.lastServerTime);

        map.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + entry.lastLocalTime);

        map.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "0");

        map.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + entry.errorCode);

        map.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "0");

        map.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "0");

        map.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), "" + entry.value);
        // The service is cast to AppServiceImpl, so any other implementation stored there makes
        // reporting throw ClassCastException.
        AppManager.AppService service = AppManager.service;
        ((AppServiceImpl) service).sendEvent(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), map, false, true, false);
    }

    public final void flush(boolean clear) {
        // Returns before touching entries when status, user id or token is not set, so nothing is
        // sent or cleared, even with clear true.
        if (isInactive()) {
            return;
        }
        long now = System.currentTimeMillis();
        // Positive when the network clock is ahead. For example, network 1,000,500 and local
        // 1,000,000 give 500, which every entry then carries as delayMillis.
        long offset = NtpClock.getNetworkTime() - System.currentTimeMillis();
        synchronized (this) {
            for (int i = 0; i < entries.size(); i++) {
                StatEntry entry = entries.get(i);
                entry.reportedAt = now;
                // abs keeps the duration non-negative if joinTime lies after now. An entry whose
                // joinTime is still 0 gets the whole current epoch time as its duration.
                entry.durationMillis = Math.abs(now - entry.joinTime);
                entry.delayMillis = offset;
                // Entries with any other state keep the value they already held.
                if (1 == entry.state) {
                    entry.value = firstTime;
                } else if (2 == entry.state) {
                    entry.value = lastTime;
                }
                reportEntry(entry);
            }
            // Logs the status, userId, token and entry count once per flush, before any clearing,
            // so the logged values match what was just reported.
            IMCore.writeLogContent(true, ChatUtils.decoderB.decode(new byte[]{}, new byte[]{-117, 77}) + status + ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + userId + ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + token + ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}) + entries.size() + ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            if (clear) {
                // This lock is on the object whose monitor is already held, which Java allows
                // re-entrantly.
                synchronized (this) {
                    this.status = 0;
                    this.userId = null;
                    this.token = null;
                    this.firstTime = 0;
                    this.lastTime = 0;
                    this.reported = false;
                    entries.clear();
                    initEntries();
                }
            }
        }
    }

    /**
     * One reported record; state 1 or 2 decides which reporter timestamp flush copies into value.
     */
    public static class StatEntry {
        public byte state = (byte) 0;
        public String userId;
        public String roomId;
        public String tag;
        public long joinTime = 0;
        public long reportedAt = 0;
        public long durationMillis = 0;
        public long delayMillis = 0;
        public long receiveCount = 0;
        public long firstServerTime = 0;
        public long firstLocalTime = 0;
        public long lastServerTime = 0;
        public long lastLocalTime = 0;
        public int errorCode = 0;
        public long value = 0;
    }
}
