/*
 * Gathers statistics from a media Processor's QoS reports, adds process memory, CPU and memory
 * usage and a call-hint state, and serializes the records to JSON. statsListener adds each report
 * to the running totals in currentStats and appends it to a bounded records list. reportListener
 * and bitrateListener only convert a report and forward derived values to the StatsCallback.
 * currentStats stays null until start is called, so nothing accumulates before then. drainRecords
 * and prependRecords let a caller take the buffered records and put them back. Every access to the
 * list is synchronized on the collector.
 */
package app.listeners;

import android.app.ActivityManager;
import android.os.Debug;
import android.os.SystemClock;

import app.core3.AppManager;
import app.crypto.Strings;
import app.util.CryptoTables;
import app.util.SystemUsageMonitor;

import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.base.Processor;
import com.galvatix.video.chat.vcall.host.HostVCallHintManage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client-side QoS (quality-of-service) statistics collector.
 */
public class QosStatsCollector {

    /**
     * One snapshot converted from a QoS report; the same type also serves as the running
     * accumulator in currentStats. Most fields are volatile, so a write on one thread is visible
     * to readers on others.
     */
    public static class StatsRecord {
        /**
         * In a converted record this holds the report's h(false) value. In the accumulator it
         * holds the elapsedRealtime value set by start.
         */
        public long durationMs = 0;
        public volatile int latencyA = 0;
        public volatile int latencyB = 0;
        public volatile int latencyC = 0;
        public volatile int latencyD = 0;
        public volatile int videoOutFrames = 0;
        public volatile int videoOutBytes = 0;
        public volatile int videoDroppedBytes = 0;
        public volatile int videoDroppedFrames = 0;
        public volatile int audioOutBytes = 0;
        public volatile int audioOutFrames = 0;
        public volatile int audioDroppedBytes = 0;
        public volatile int audioDroppedFrames = 0;
        public volatile int videoInFrames = 0;
        public volatile int audioInFrames = 0;
        public volatile int videoInBytes = 0;
        public volatile int audioInBytes = 0;
        public volatile int rttMs = 0;
        public volatile int jitterMs = 0;
        public volatile int packetLossPct = 0;
        /**
         * In the accumulator, this sums positive rttMs values; statsCount counts how many were
         * added.
         */
        public volatile long droppedTotal = 0;
        /**
         * In the accumulator, this counts reports whose rttMs was zero or negative.
         */
        public volatile long zeroReports = 0;
        public String deviceTag = "";
        public volatile long memoryMb = 0;
        public volatile int cpuPercent = 0;
        public volatile int memoryPercent = 0;
        public volatile int vcallHint = 0;
        /**
         * Set by statsListener: 1 while paused or for the first report after resumePending is set,
         * otherwise 0.
         */
        public volatile int flagState = 0;
        public volatile int networkDelay = 0;
        public volatile int networkJitter = 0;
    }

    public interface StatsCallback {
        /**
         * bitrateListener fills these by position: video sent kbps, video received kbps, audio and
         * video received frames per second, then networkDelay.
         */
        void onQuality(long videoKbps, long audioKbps, long renderedFrames, long renderedKbps, long networkDelay);
        /**
         * reportListener fills these ten slots by position from rttMs, jitterMs, packetLossPct,
         * latencyA, videoOutFrames, videoDroppedFrames, networkDelay, latencyD, latencyB and
         * latencyC.
         */
        void onDetailedQuality(long rttMs, long jitterMs, long packetLoss, long sentBytes,
                               long videoSentFrames, long videoLostFrames, long recvBytes,
                               long audioReceived, long videoReceived, long audioLost);
    }

    /**
     * Set by start and cleared by stop. While it is null, reportListener and bitrateListener still
     * parse reports but forward nothing.
     */
    public StatsCallback callback;
    /**
     * Optional source of the vcallHint value copied into each record; stop clears it.
     */
    public HostVCallHintManage hintManager;

    /**
     * Buffered per-report records, guarded by the collector's monitor and kept bounded by
     * trimRecords.
     */
    public ArrayList<StatsRecord> records = new ArrayList<>();
    /**
     * Running totals since the last start. Before the first start it is null, and statsListener
     * only buffers.
     */
    public StatsRecord currentStats = null;
    /**
     * While true, every report buffered by statsListener gets flagState 1.
     */
    public boolean paused = false;
    // 设置，下一次统计的信息状态值为 1
    public boolean resumePending = false;
    /**
     * Counts the reports with positive rttMs added to droppedTotal since the last start.
     */
    public int statsCount = 0;

    /**
     * Adding to the totals runs outside the lock. Flag marking, appending and trimming run inside
     * it.
     */
    public Processor.QosStatsManager.QosListener statsListener = new Processor.QosStatsManager.QosListener() {
        @Override
        public void onStatsInfo(Processor.QosStats qosStats) {
            StatsRecord parsed = collectStats(QosStatsCollector.this, qosStats);
            StatsRecord accum = currentStats;
            if (accum != null) {
                accum.videoOutFrames += parsed.videoOutFrames;
                accum.videoOutBytes += parsed.videoOutBytes;
                accum.videoDroppedBytes += parsed.videoDroppedBytes;
                accum.videoDroppedFrames += parsed.videoDroppedFrames;
                accum.videoInBytes += parsed.videoInBytes;
                accum.videoInFrames += parsed.videoInFrames;
                accum.audioOutFrames += parsed.audioOutFrames;
                accum.audioOutBytes += parsed.audioOutBytes;
                accum.audioDroppedBytes += parsed.audioDroppedBytes;
                accum.audioDroppedFrames += parsed.audioDroppedFrames;
                accum.audioInBytes += parsed.audioInBytes;
                accum.audioInFrames += parsed.audioInFrames;
                // Only positive rttMs values are summed and counted. Reports of 40 and 60 plus one
                // of -1 give droppedTotal 100, statsCount 2 and zeroReports 1.
                if (parsed.rttMs > 0) {
                    QosStatsCollector.this.statsCount++;
                    accum.droppedTotal += (long) parsed.rttMs;
                } else {
                    accum.zeroReports++;
                }
            }
            synchronized (QosStatsCollector.this) {
                // paused wins over resumePending. A pending flag stays set while paused and is
                // consumed by the first report after paused becomes false.
                if (QosStatsCollector.this.paused) {
                    parsed.flagState = 1;
                } else if (QosStatsCollector.this.resumePending) {
                    parsed.flagState = 1;
                    QosStatsCollector.this.resumePending = false;
                } else {
                    parsed.flagState = 0;
                }
                QosStatsCollector.this.records.add(parsed);
                // Trimming after each append keeps the buffer at no more than 100 entries.
                QosStatsCollector.this.trimRecords();
            }
        }
    };

    /**
     * QoS feedback listener: extracts 10 fields only.
     * Does NOT touch records/currentStats.
     */
    public Processor.QosStatsManager.QosListener reportListener = new Processor.QosStatsManager.QosListener() {
        @Override
        public void onStatsInfo(Processor.QosStats qosStats) {
            // The report is converted in full, including the memory and CPU sampling in
            // collectStats, although only ten fields are forwarded.
            StatsRecord parsed = collectStats(QosStatsCollector.this, qosStats);
            Strings decoder = CryptoTables.decoder;
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            if (QosStatsCollector.this.callback != null) {
                QosStatsCollector.this.callback.onDetailedQuality(
                        parsed.rttMs,
                        parsed.jitterMs,
                        parsed.packetLossPct,
                        parsed.latencyA,
                        parsed.videoOutFrames,
                        parsed.videoDroppedFrames,
                        parsed.networkDelay,
                        parsed.latencyD,
                        parsed.latencyB,
                        parsed.latencyC
                );
            }
        }
    };

    /**
     * Bitrate callback.
     */
    public Processor.QosStatsManager.QosListener bitrateListener = new Processor.QosStatsManager.QosListener() {
        @Override
        public void onStatsInfo(Processor.QosStats qosStats) {
            StatsRecord parsed = collectStats(QosStatsCollector.this, qosStats);
            Processor.c_2 qosStats1 = (Processor.c_2) qosStats;
            // The interval is the difference of the two h values divided by 1000. For
            // h(false)=6000 and h(true)=1000, duration is 5.0.
            double duration = (qosStats1.h(false) - qosStats1.h(true)) / 1000.0;
            // Bytes are divided by duration times 1024, so 640000 bytes over 5.0 gives 125. If
            // duration is 0, the double division yields Infinity, or NaN for 0 bytes, which the
            // long cast turns into Long.MAX_VALUE or 0.
            long videoSentKbps = (long) (((double) parsed.videoOutBytes) / (duration * 1024.0d));
            long videoRecvKbps = (long) (((double) parsed.videoInBytes) / (duration * 1024.0d));
            // Frames are divided by the same duration, so 250 audio frames over 5.0 gives 50.
            long fpsRecvAudio = (long) (((double) parsed.audioInFrames) / duration);
            long fpsRecvVideo = (long) (((double) parsed.videoInFrames) / duration);
            long networkDelay = (long) parsed.networkDelay;
            if (QosStatsCollector.this.callback != null) {
                QosStatsCollector.this.callback.onQuality(videoSentKbps, videoRecvKbps, fpsRecvAudio, fpsRecvVideo, networkDelay);
            }
        }
    };

    /**
     * Builds a fresh StatsRecord from one report and samples process state at the same moment. The
     * report must be a Processor.c_2, since it is cast to that type. Stream counters come from d,
     * keyed by stream type, endpoint, action and unit. Keyed numbers come from e, and the device
     * tag comes from a.getString.
     */
    public static StatsRecord collectStats(QosStatsCollector collector, Processor.QosStats qosStats) {
        Objects.requireNonNull(collector);
        StatsRecord record = new StatsRecord();
        Processor.c_2 qosStats1 = (Processor.c_2) qosStats;
        // Kept counters at INPUT fill the In fields; kept counters at OUTPUT fill the Out fields.
        record.audioInFrames = (int) qosStats1.d(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME);
        record.audioInBytes = (int) qosStats1.d(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE);
        // Dropped counts add the drops at both endpoints, so 3 dropped at input and 2 at output
        // give 5.
        record.audioDroppedFrames = ((int) qosStats1.d(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.FRAME)) + ((int) qosStats1.d(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.FRAME));
        record.audioDroppedBytes = ((int) qosStats1.d(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.BYTE)) + ((int) qosStats1.d(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.BYTE));
        record.audioOutFrames = (int) qosStats1.d(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME);
        record.audioOutBytes = (int) qosStats1.d(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE);
        record.videoInFrames = (int) qosStats1.d(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME);
        record.videoInBytes = (int) qosStats1.d(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE);
        record.videoDroppedFrames = ((int) qosStats1.d(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.FRAME)) + ((int) qosStats1.d(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.FRAME));
        record.videoDroppedBytes = ((int) qosStats1.d(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.BYTE)) + ((int) qosStats1.d(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.BYTE));
        record.videoOutFrames = (int) qosStats1.d(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME);
        record.videoOutBytes = (int) qosStats1.d(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE);
        // These three are not read from the report. Every converted record holds -1 here.
        record.rttMs = (int) -1;
        record.jitterMs = (int) -1;
        record.packetLossPct = (int) -1;
        Strings decoder = CryptoTables.decoder;
        // This becomes null when the lookup finds nothing, replacing the empty-string default.
        record.deviceTag = qosStats1.a.getString(Processor.c_2.b(decoder.decode(new byte[]{}, new byte[]{})), null);
        record.networkDelay = (int) qosStats1.e(Processor.c_2.b(decoder.decode(new byte[]{}, new byte[]{})));
        record.networkJitter = (int) qosStats1.e(Processor.c_2.b(decoder.decode(new byte[]{}, new byte[]{})));
        record.latencyA = (int) qosStats1.e(Processor.c_2.b(decoder.decode(new byte[]{}, new byte[]{})));
        record.latencyD = (int) qosStats1.e(Processor.c_2.b(decoder.decode(new byte[]{}, new byte[]{})));
        record.latencyB = (int) qosStats1.e(Processor.c_2.b(decoder.decode(new byte[]{}, new byte[]{})));
        record.latencyC = (int) qosStats1.e(Processor.c_2.b(decoder.decode(new byte[]{}, new byte[]{})));
        // Uses h(false), the same value bitrateListener treats as the later end of its interval.
        record.durationMs = qosStats1.h(false);
        // Decode the system service name in place
        byte[] serviceName = {};
        byte[] serviceKey = {-31, -20};
        for (int i = 0, k = 0; i < 8; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            serviceName[i] ^= serviceKey[k];
        }
        // Stays 0 if the service lookup returns null or no memory info comes back.
        int memory = 0;
        ActivityManager am = (ActivityManager) AppManager.application.getSystemService(new String(serviceName, StandardCharsets.UTF_8));
        if (am != null) {
            Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
            if (infos != null && infos.length > 0) {
                memory = infos[0].getTotalPss();
            }
        }
        // getTotalPss reports kilobytes, so integer division by 1024 gives whole megabytes; 150000
        // gives 146.
        record.memoryMb = (long) (memory / 1024);
        SystemUsageMonitor instance = SystemUsageMonitor.getInstance();
        Objects.requireNonNull(instance);
        // Only the reads of usage and the formatting run under the monitor's read lock. The
        // rounding below works on the copied floats.
        instance.lock.readLock().lock();
        SystemUsageMonitor.Usage usage = instance.usage;
        float cpuPercent = usage.cpu;
        float memoryPercent = usage.memory;
        // Decode the format pattern in place
        byte[] format = {};
        byte[] formatKey = {-89, -30};
        for (int i = 0, k = 0; i < 26; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            format[i] ^= formatKey[k];
        }
        String.format(Locale.US, new String(format, StandardCharsets.UTF_8), Float.valueOf(memoryPercent), Float.valueOf(cpuPercent));
        instance.lock.readLock().unlock();
        // Rounded to the nearest int and clamped at 0, so -3.2 becomes 0 rather than -3.
        record.cpuPercent = Math.round(cpuPercent);
        if (record.cpuPercent < 0) {
            record.cpuPercent = 0;
        }
        record.memoryPercent = Math.round(memoryPercent);
        if (record.memoryPercent < 0) {
            record.memoryPercent = 0;
        }
        // vcallHint stays 0 when no hint manager is attached.
        HostVCallHintManage hintManager = collector.hintManager;
        if (hintManager != null) {
            record.vcallHint = hintManager.hintState;
        }
        return record;
    }

    /**
     * Writes each record as a JSON object of 26 entries, two of them fixed at 0, into an array
     * under one root key. The result is returned as a single string. If a put throws, that
     * record's object is never added to the array. If the root put or toString throws, a fixed
     * fallback string is returned instead.
     */
    public static String toJson(ArrayList<StatsRecord> records) {
        JSONObject root = new JSONObject();
        JSONArray array = new JSONArray();
        for (StatsRecord r : records) {
            JSONObject obj = new JSONObject();
            try {
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), r.durationMs);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), r.rttMs);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), r.jitterMs);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), r.packetLossPct);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), r.videoOutBytes);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), r.videoOutFrames);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), r.audioOutBytes);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), r.audioOutFrames);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), r.videoDroppedBytes);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), r.videoDroppedFrames);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), r.audioDroppedBytes);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), r.audioDroppedFrames);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), r.deviceTag);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), r.memoryMb);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), r.cpuPercent);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), r.memoryPercent);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), r.vcallHint);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), 0);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), 0);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), r.flagState);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), r.networkDelay);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), r.networkJitter);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), r.latencyA);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), r.latencyB);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), r.latencyC);
                obj.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), r.latencyD);
                array.put(obj);
            } catch (JSONException e) {
            }
        }
        try {
            root.put(CryptoTables.decrypt(new byte[]{}, new byte[]{}), array);
            // Newlines are removed so the whole payload fits on one line.
            return root.toString(0).replaceAll("\n", "");
        } catch (JSONException e) {
            return CryptoTables.decrypt(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Copy and clear happen in one locked step, so a report arriving concurrently is neither lost
     * nor returned twice.
     */
    public ArrayList<StatsRecord> drainRecords() {
        synchronized (this) {
            ArrayList<StatsRecord> copy = new ArrayList<>();
            copy.addAll(records);
            records.clear();
            return copy;
        }
    }

    /**
     * Restored records go in front of newer ones, keeping the order oldest first. A following trim
     * therefore drops restored records before new ones.
     */
    public void prependRecords(ArrayList<StatsRecord> prev) {
        synchronized (this) {
            records.addAll(0, prev);
            trimRecords();
        }
    }

    /**
     * Both callers hold the collector's monitor. Past 100 entries the list is cut to its newest
     * 50, so 101 entries lose the first 51.
     */
    public final void trimRecords() {
        if (records.size() > 100) {
            int excess = records.size() - 50;
            for (int i = 0; i < excess; i++) {
                records.remove(0);
            }
        }
    }

    /**
     * Starts a fresh accumulator stamped with elapsedRealtime and resets statsCount. The buffered
     * records and the paused and resumePending flags are kept.
     */
    public synchronized void start(StatsCallback cb) {
        this.callback = cb;
        this.currentStats = new StatsRecord();
        this.currentStats.durationMs = SystemClock.elapsedRealtime();
        this.statsCount = 0;
    }

    /**
     * Stops forwarding and hint sampling only. currentStats and the buffer remain, so
     * statsListener keeps accumulating while it stays registered.
     */
    public synchronized void stop() {
        this.callback = null;
        this.hintManager = null;
    }
}
