/*
 * Collects quality-of-service figures for a live playback session and passes them to a stats
 * manager and a report sender. When loginRunnable runs while running is true, it stamps startTime
 * and starts two loops on the main thread. reportRunnable turns the current bitrate, fps, quality
 * and audio fields into a ReportData every two seconds, updates the session-wide histograms in
 * totals and hands the report to a ReportTask on a secondary thread. bucketRunnable sorts each
 * stream's retry count into buckets every second. addStream, updateStream and removeStream keep
 * per-stream BufferStats in streams, and finish stops the loops and sends the final reports.
 */
package app.live;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.media3.common.f0_2;

import app.text.TextBuilder;
import app.crypto.XorCodec;
import app.live.remote.ReportData;
import app.live.report.BufferStats;
import app.live.report.MediaInfo;
import app.live.report.PlaybackStats;
import app.live.report.ReportSender;
import app.session.UserManager;
import app.util.AppUtils;
import app.util3.HandlerThreads;
import app.widget.TextHelper;

import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.base.Processor;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;

public class StreamQosReporter {
    /**
     * Copied from the mirror constructor argument; finish turns it into session.liveMode, 1 when
     * true and 2 otherwise.
     */
    public boolean live;
    /**
     * Zero means not started: loginRunnable sets it only while it is 0, finish sends reports only
     * when it is above 0, and finish resets it to 0.
     */
    public long startTime;
    public long lastSampleTime;
    public long pausedTime;
    public long lastFrameTime;
    public int sampleRate;
    public int videoWidth;
    public int videoHeight;
    public int keyFrameInterval;
    public double videoKbps;
    public double audioKbps;
    public double fps;
    public int audioChannels;
    /**
     * Read as a value out of 255 when reportRunnable scales it into dropped frames and
     * qualityLevel.
     */
    public int quality;
    public String[] streamIds;
    /**
     * loginRunnable and bucketRunnable do nothing unless this is true, so it must be set before
     * the login post fires for any reporting to start.
     */
    public boolean running;
    /**
     * Bound to the main looper, so loginRunnable, reportRunnable and bucketRunnable all run on the
     * main thread; only ReportTask runs elsewhere.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ReportTask reportTask;
    /**
     * reportRunnable logs half of the growth since lastBytes, then copies totalBytes into
     * lastBytes so the next log covers only the newer bytes.
     */
    public long totalBytes = 0;
    public long lastBytes = 0;
    /**
     * May be null, in which case ReportTask returns without recording anything.
     */
    public final Processor.QosStatsManager processor;
    public long initStartTime;
    public long loginStartTime;
    public int mixWidth;
    public int mixHeight;
    public int mixBitrate;
    public java.util.TimerTask qosTask;

    /** Posted a second after the login ends: starts the periodic QoS reports while logged in. */
    public final Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            // The loops start only while running is true.
            if (!running) {
                return;
            }
            // Keeps the first start stamp, so a second login post does not shorten the duration
            // that finish computes.
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            // Each loop reschedules itself, so these two posts are only what starts them.
            handler.post(reportRunnable);
            handler.post(bucketRunnable);
        }
    };

    public final Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacksAndMessages(reportRunnable);

            // Without a stream id on totals the method returns before its repost at the end, so
            // the two-second loop stops until something posts it again.
            if (TextUtils.isEmpty(totals.streamId)) {
                return;
            }
            XorCodec codec = TextHelper.codec;
            // The byte figure is rounded up to whole halves; for example a growth of 5 bytes logs
            // (5 + 1) / 2 = 3.
            AppUtils.logWithTag(codec.decode(new byte[]{}, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}) + (totalBytes - lastBytes + 1) / 2
                            + codec.decode(new byte[]{}, new byte[]{}) + this);
            lastBytes = totalBytes;

            ReportData report = new ReportData();

            // Integer scaling of quality out of 255: quality 128 gives 30 * 128 / 255 = 15 dropped
            // frames and 10000 * 128 / 255 = 5019.
            report.videoDroppedFrames = 30 * quality / 255;
            report.qualityLevel = 10000 * quality / 255;
            // Converts kbps into bytes for a two-second window, matching the 2000 ms repost: 800
            // kbps gives 800 * 2 * 1024 / 8 = 204800 bytes.
            report.videoOutputBytes = (int) (videoKbps * 2 * 1024 / 8);
            report.videoInputBytes = report.videoOutputBytes;
            // Frames for the same two-second window, so 25 fps gives 50 frames; report.fps below
            // keeps the fps truncated to a whole number.
            report.videoOutputFrames = (int) (fps * 2);
            report.fps = (int) (fps);
            report.videoBitrate = (int) videoKbps;
            report.audioBitrate = (long) audioKbps;
            report.videoInputFrames = report.videoOutputFrames;
            report.audioOutputBytes = (int) (audioKbps * 2 * 1024 / 8);
            report.audioChannels = audioChannels;
            report.sampleRate = sampleRate;
            if (totals != null) {
                report.streamId = totals.streamId;
            }
            // Histograms
            int kfi = keyFrameInterval;
            int w = videoWidth;
            int h = videoHeight;
            if (totals != null) {
                // Counts this report in exactly one quality bucket: 0 to 0.01 inclusive, up to
                // 0.05, up to 0.1, or above 0.1; a negative level is counted in none.
                if (report.qualityLevel >= 0 && report.qualityLevel <= 0.01) {
                    totals.qualityUpTo1Percent++;
                } else if (report.qualityLevel > 0.01 && report.qualityLevel <= 0.05) {
                    totals.qualityUpTo5Percent++;
                } else if (report.qualityLevel > 0.05 && report.qualityLevel <= 0.1) {
                    totals.qualityUpTo10Percent++;
                } else if (report.qualityLevel > 0.1) {
                    totals.qualityAbove10Percent++;
                }

                // FPS
                if (report.fps > 0 && report.fps <= 6) {
                    totals.fpsUpTo6++;
                } else if (report.fps > 6 && report.fps <= 12) {
                    totals.fpsUpTo12++;
                } else if (report.fps > 12 && report.fps <= 18) {
                    totals.fpsUpTo18++;
                } else if (report.fps > 18 && report.fps <= 24) {
                    totals.fpsUpTo24++;
                } else if (report.fps > 24) {
                    totals.fpsAbove24++;
                }
                // Video bitrate
                if (report.videoBitrate > totals.maxVideoBitrate) {
                    totals.maxVideoBitrate = report.videoBitrate;
                }
                // A stored 0 is treated as unset, so the first sample seeds the minimum, and a
                // zero minimum is replaced by the next sample that arrives.
                if (totals.minVideoBitrate == 0 || totals.minVideoBitrate > report.videoBitrate) {
                    totals.minVideoBitrate = report.videoBitrate;
                }
                // Audio bitrate
                if (report.audioBitrate > totals.maxAudioBitrate) {
                    totals.maxAudioBitrate = report.audioBitrate;
                }
                if (totals.minAudioBitrate == 0 || totals.minAudioBitrate > report.audioBitrate) {
                    totals.minAudioBitrate = report.audioBitrate;
                }
                // Overwritten with the latest interval each time, not aggregated.
                totals.keyFrameInterval = kfi;

                // XOR-decode the separator between width and height
                StringBuilder sizeBuilder = new StringBuilder().append("").append(w);
                byte[] sizeSeparator = {-25};
                byte[] sizeKey = {-97, 39};
                int index = 0;
                int keyIndex = 0;
                // The loop bound equals the separator's length of 1, so only the first key byte is
                // ever applied and keyIndex never wraps.
                while (index < 1) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    sizeSeparator[index] ^= sizeKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // Stores the joined width, separator and height as the session resolution.
                totals.resolution = f0_2.g(sizeBuilder, new String(sizeSeparator, charset), h);

                // XOR-decode the separator between channels and sample rate
                StringBuilder audioBuilder = new StringBuilder().append("").append(report.audioChannels);
                byte[] audioSeparator = {-120};
                byte[] audioKey = {-16, 117};
                int audioIndex = 0;
                int audioKeyIndex = 0;
                while (audioIndex < 1) {
                    if (audioKeyIndex >= 2) {
                        audioKeyIndex = 0;
                    }
                    audioSeparator[audioIndex] ^= audioKey[audioKeyIndex];
                    audioIndex++;
                    audioKeyIndex++;
                }
                totals.audioFormat = TextBuilder.concat(audioBuilder, new String(audioSeparator, charset),
                        report.sampleRate);

                // Sums and count are updated together in this step, so each sum always covers
                // exactly sampleCount reports.
                int c = totals.sampleCount;
                totals.videoBitrateSum += report.videoBitrate;
                totals.audioBitrateSum += report.audioBitrate;
                totals.sampleCount = c + 1;
            }

            // A single ReportTask is reused; replacing its report field means whichever run
            // happens next reads the newest report.
            if (reportTask == null) {
                reportTask = new ReportTask(report);
            } else {
                reportTask.report = report;
            }
            HandlerThreads.postSecondary(reportTask);

            // Repeats every two seconds, which the byte and frame figures above assume.
            handler.postDelayed(reportRunnable, 2000);
        }
    };

    public final Runnable bucketRunnable = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Removing any pending copy before reposting keeps at most one pending bucketRunnable;
            // the repost comes before the work, so the one-second loop continues whatever the
            // stream scan finds.
            handler.removeCallbacks(bucketRunnable);
            handler.postDelayed(bucketRunnable, 1000);
            for (ConcurrentHashMap.Entry<String, BufferStats> entry : streams.entrySet()) {
                final String id = entry.getKey();
                final BufferStats stats = entry.getValue();
                if (TextUtils.isEmpty(id) || stats == null) {
                    continue;
                }

                // A stream with no retry count since the last tick gets no bucket at all.
                final Integer count = retryCounts.get(id);
                if (count == null) {
                    continue;
                }
                // For example, a count of 5 goes to retriesUpTo6 and 13 goes to retriesAbove12; 0
                // falls in retriesUpTo3.
                if (count <= 3) {
                    stats.retriesUpTo3++;
                } else if (count <= 6) {
                    stats.retriesUpTo6++;
                } else if (count <= 9) {
                    stats.retriesUpTo9++;
                } else if (count <= 12) {
                    stats.retriesUpTo12++;
                } else {
                    stats.retriesAbove12++;
                }
            }
            // Clearing the map after each scan limits every count to one tick; counts for ids that
            // are not in streams are dropped here as well.
            retryCounts.clear();
        }
    };

    /**
     * Carries the latest ReportData to the secondary thread and writes it into the stats manager
     * there.
     */
    public class ReportTask implements Runnable {
        public ReportData report;

        public ReportTask(ReportData report) {
            this.report = report;
        }

        @Override
        public void run() {
            if (report == null || processor == null) {
                return;
            }
            XorCodec codec = TextHelper.codec;
            String token = Processor.c_2.b(codec.decode(new byte[]{}, new byte[]{}));
            String stream = report.streamId;
            // The tag map is changed only while holding the manager's write lock.
            processor.tagLock.writeLock().lock();
            processor.tags.put(token, stream);
            processor.tagLock.writeLock().unlock();
            processor.b(Processor.c_2.b(codec.decode(new byte[]{}, new byte[]{})), report.qualityLevel);
            // Records six endpoint, action and unit combinations for each stream type. Video gets
            // input and output frames and bytes and dropped frames, with zero dropped bytes. Audio
            // gets real data only for output bytes; its other combinations are recorded as 0.
            processor.record(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME, report.videoInputFrames);
            processor.record(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE, report.videoInputBytes);
            processor.record(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME, report.videoOutputFrames);
            processor.record(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE, report.videoOutputBytes);
            processor.record(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.FRAME, report.videoDroppedFrames);
            processor.record(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.BYTE, 0);
            processor.record(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME, 0);
            processor.record(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE, 0);
            processor.record(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME, 0);
            processor.record(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE, report.audioOutputBytes);
            processor.record(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.FRAME, 0);
            processor.record(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.OUTPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.BYTE, 0);
            processor.b(Processor.c_2.b(codec.decode(new byte[]{}, new byte[]{})), 0);
            processor.d(Processor.c_2.b(codec.decode(new byte[]{}, new byte[]{})), report.audioBitrate);
            processor.d(Processor.c_2.b(codec.decode(new byte[]{}, new byte[]{})), report.videoBitrate);
            processor.d(Processor.c_2.b(codec.decode(new byte[]{}, new byte[]{})), report.audioChannels);
            processor.d(Processor.c_2.b(codec.decode(new byte[]{}, new byte[]{})), report.sampleRate);
            processor.d(Processor.c_2.b(codec.decode(new byte[]{}, new byte[]{})), report.fps);
        }
    }

    /**
     * Counts the listed stream ids whose BufferStats shows updateTime later than startTime and
     * stores that count in session.activeStreamCount; ids missing from streams are not counted.
     */
    public final Runnable activeCountRunnable = new Runnable() {
        @Override
        public void run() {
            if (streamIds == null) {
                return;
            }
            int activeCount = 0;
            for (String sid : streamIds) {
                BufferStats bs = streams.get(sid);
                if (bs != null) {
                    long sec = bs.updateTime - bs.startTime;
                    if (sec > 0) {
                        activeCount++;
                    }
                }
            }
            session.activeStreamCount = activeCount;
        }
    };

    /**
     * Per-stream stats keyed by stream id; a concurrent map because the main-thread loops read it
     * while callers add, update and remove streams.
     */
    public final ConcurrentHashMap<String, BufferStats> streams = new ConcurrentHashMap<>();
    /**
     * Session-wide histograms and bitrate extremes filled by reportRunnable; its streamId must be
     * non-empty for any report to be built.
     */
    public final PlaybackStats totals = new PlaybackStats();
    public final MediaInfo session = new MediaInfo();
    /**
     * Retry counts per stream id, read and cleared by bucketRunnable once per second.
     */
    public final ConcurrentHashMap<String, Integer> retryCounts = new ConcurrentHashMap<>();

    public StreamQosReporter(String token, String device, int btype, boolean mirror,
                             Processor.QosStatsManager statsManager) {
        session.businessType = btype;
        session.token = token;
        processor = statsManager;
        live = mirror;
    }

    /**
     * Ignores empty ids, the current user's own token (compared without case) and ids already
     * present, so a repeated add keeps the first deviceId.
     */
    public void addStream(String room, String devid) {
        if (TextUtils.isEmpty(room)) {
            return;
        }
        if (room.equalsIgnoreCase(UserManager.instance.getToken())) {
            return;
        }
        BufferStats stats = streams.get(room);
        if (stats != null) {
            return;
        }
        stats = new BufferStats();
        stats.deviceId = devid;
        stats.streamId = room;
        long now = System.currentTimeMillis();
        if (stats.startTime == 0) {
            stats.startTime = now;
        }
        streams.put(room, stats);
    }

    public void removeStream(String room) {
        // Only a stream still in the map is reported; it is sent with false as the last flag,
        // while finish passes true for the first stream it reports.
        BufferStats stats = streams.remove(room);
        if (stats == null) {
            return;
        }
        stats.endTime = System.currentTimeMillis();
        ReportSender.sendPlaybackReport(stats, session, totals, false);
    }

    public void finish() {
        final Handler h = handler;
        // A null token removes every pending callback and message on this handler, which stops
        // both loops before the final reports are sent.
        h.removeCallbacksAndMessages(null);
        session.duration = System.currentTimeMillis() - startTime;
        session.liveMode = live ? 1 : 2;

        // Final reports go out only if loginRunnable started the session.
        if (startTime > 0) {
            final ConcurrentHashMap<String, BufferStats> streamsSnapshot = streams;
            final PlaybackStats totalsSnapshot = totals;
            final MediaInfo ses = session;

            if (ses != null) {
                // With streams, one report is sent per stream and only the first stream visited is
                // flagged true; iteration order of the concurrent map is not defined. With no
                // streams, a single report with null stats is flagged true.
                boolean hasStreams = streamsSnapshot != null && streamsSnapshot.size() != 0;
                if (hasStreams) {
                    int index = 0;
                    for (ConcurrentHashMap.Entry<String, BufferStats> entry : streamsSnapshot.entrySet()) {
                        final BufferStats stats = entry.getValue();
                        if (stats != null) {
                            ReportSender.sendPlaybackReport(stats, ses, totalsSnapshot, index == 0);
                        }
                        index++;
                    }
                } else {
                    ReportSender.sendPlaybackReport(null, ses, totalsSnapshot, true);
                }
            }
        }

        // Clearing after sending keeps stream state from carrying into a later session.
        streams.clear();

        handler.removeCallbacks(bucketRunnable);

        // Resetting lets the next loginRunnable stamp a fresh start time.
        startTime = 0;
    }

    public void updateStream(String room, double videoKbps, double audioKbps, int totalFrames,
                             int droppedFrames) {
        // Updates for unknown or already removed streams are ignored.
        BufferStats stats = streams.get(room);
        if (stats == null) {
            return;
        }
        if (stats.updateStreak != 5) {
            stats.updateStreak++;
        }
        int c = stats.sampleCount;
        // A value of 0 counts as unset, so the first nonzero sample becomes the first bitrate;
        // leading zero samples leave it empty.
        if (stats.firstVideoBitrate == 0.0D) {
            stats.firstVideoBitrate = videoKbps;
        }
        if (videoKbps > stats.maxVideoBitrate) {
            stats.maxVideoBitrate = videoKbps;
        }
        if (stats.firstAudioBitrate == 0.0D) {
            stats.firstAudioBitrate = audioKbps;
        }
        if (audioKbps > stats.maxAudioBitrate) {
            stats.maxAudioBitrate = audioKbps;
        }
        stats.videoBitrateSum += videoKbps;
        stats.audioBitrateSum += audioKbps;
        stats.sampleCount = c + 1;
        // Drop rate
        float rate = 0;
        // With no frames the rate stays 0 and counts in the lowest bucket; 3 dropped out of 100
        // gives 0.03 and counts in dropUpTo5Percent.
        if (totalFrames != 0) {
            rate = droppedFrames * 1.0F / totalFrames;
        }
        if (rate <= 0.01F) {
            stats.dropUpTo1Percent++;
        } else if (rate <= 0.05F) {
            stats.dropUpTo5Percent++;
        } else if (rate <= 0.1F) {
            stats.dropUpTo10Percent++;
        } else if (rate > 0.1F) {
            stats.dropAbove10Percent++;
        }
        stats.updateStreak = 0;
    }
}
