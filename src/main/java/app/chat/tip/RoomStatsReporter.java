/*
 * Tracks one room visit and turns its state into analytics events and a server upload.
 * initSession, setStreamInfo and onConnectStatus each fill their share of the fields once, guarded
 * by a -1 or null sentinel, and each then calls sendInitStats, which sends the entry event only
 * when room, streamInfo, scene and connectStatus are all set. uploadStats sends an HTTP request
 * whose ReportCallback sets reported on success or reschedules uploadStats on mainHandler
 * otherwise. pauseWatchTimer and reportEnter fold the open watch span into totalWatchTime;
 * reportEnter then sends the leave events, IM statistics and, through reportStats, the Stopwatch
 * timings.
 */
package app.chat.tip;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.media3.common.f0_2;

import app.call.FlagValidator;
import app.chat.join.ChatRoomManager;
import app.share3.AppConstants;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.util4.BitFormatter;
import app.livechat.ChatPresenter;
import app.main.GameItem;
import app.main.ReportType;
import app.media2.MediaUtils;
import app.message2.SubscriptionRequest;
import app.player.LivePkRoomController;
import report.client.ReportPayload;
import report.client.ReportSender;
import app.request17.SettingsRequest;
import app.session.UserManager;
import app.session.UserProfile;
import app.stream.DeviceNetInfo;
import app.stream.MetricsReporter;
import app.text.TextBuilder;
import app.util3.HandlerThreads;
import app.timing.Stopwatch;
import app.util.CryptoTables;
import app.util.NearbyFilter;
import app.util.ReportTask;
import app.util.ReportTask3;
import app.util.StatsReporter;

import com.app.immsg.msg.LeaveChatroomMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.galvatix.video.chat.stats.IMStats;
import com.live.imutil.IMManager;

import io.rong.imlib.RongIMClient;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Random;

/**
 * Fields are public and shared with the other types of this package: ReportCallback reads room and
 * writes reported, DelayedCallbackTask calls uploadStats, and DelayedExitReport receives this
 * instance.
 */
public class RoomStatsReporter {

    /**
     * Copied from the profile's accountKey by setStreamInfo.
     */
    public String title;
    /**
     * Copied from the profile's birthday field by setStreamInfo; the entry and leave events send
     * it as a string, with null sent as empty.
     */
    public String roomName;
    /**
     * Parsed from initSession's string argument, with a parsed 2 stored as 99, so "2" gives 99 and
     * "5" gives 5; reportEnter sets 2 for a free-type room when entryCount is positive.
     */
    public short level;
    /**
     * -1 until initSession runs, which stores 99 in place of 0; sendInitStats waits while it is
     * still -1.
     */
    public short scene;
    /**
     * Set by initSession; a value of 4 makes sourceKind 1, anything else makes it 2.
     */
    public int watchSource;
    /**
     * Narrowed to a byte by initSession and widened again by Integer.valueOf in the events, so a
     * passed 200 is reported as -56.
     */
    public byte watchSource2;
    public int sceneType;
    /**
     * The -1 sentinel marks initSession as not yet run; its first call with another code stores it
     * and closes the guard, while a passed -1 leaves it open.
     */
    public short code;
    /**
     * -1 until onConnectStatus stores a rank, or 0 when it gets no subscription info;
     * sendInitStats waits for a value other than -1.
     */
    public int connectStatus;
    /**
     * 1 when watchSource is 4, otherwise 2; set together with watchSource in initSession.
     */
    public byte sourceKind;
    /**
     * sourceType, liveMode and roomType are narrowed copies of profile numbers made by
     * setStreamInfo; a byte keeps only the low eight bits, so 300 becomes 44.
     */
    public byte sourceType;
    public byte liveMode;
    public byte roomType;
    /**
     * Sent first in both the entry and the leave event; no method in this class assigns it, so it
     * holds 0 unless written from outside.
     */
    public byte enterType;
    /**
     * The room being visited. reportEnter and sendInitStats check it for null, while reportStats,
     * uploadStats and ReportCallback expect it to be set when they run.
     */
    public GameItem room;
    /**
     * Stream profile, kept from the first setStreamInfo call only; later calls leave it and the
     * fields derived from it unchanged.
     */
    public UserProfile streamInfo;
    /**
     * Reference point for the one unclamped stage offset in reportStats; the constructor sets it
     * to 0.
     */
    public long startRefTime;
    /**
     * Set by ReportCallback after a successful upload; while it is true uploadStats returns at
     * once, which also ends a pending retry chain.
     */
    public boolean reported;
    public String sourceTag;
    public String sourceSubTag;
    /**
     * Tag of the latest uploadStats call that got past the reported check, passed to
     * ReportType.report as its last argument.
     */
    public String requestTag;
    /**
     * Start of the running watch span in milliseconds; both 0 and -1 mean that no span is running.
     */
    public long watchStartTime;
    /**
     * Sum of closed watch spans in milliseconds; reportEnter sends it raw in the leave event and
     * as whole seconds to ReportType.report.
     */
    public long totalWatchTime;
    /**
     * reportEnter subtracts it from the current time to get the stay length it sends.
     */
    public long entryTime;
    /**
     * Stored by initSession; a positive value makes reportEnter set level to 2 for a free-type
     * room.
     */
    public int entryCount;
    public String ownerId;
    public byte mediaType;
    /**
     * Bound to the main looper, so ReportCallback's five-second retry runs on the main thread
     * whatever thread delivered the result.
     */
    public final Handler mainHandler;
    /**
     * Timings handed to reportStats on leave, where null sends nothing; its startRealtime,
     * stageStart and title also feed ReportType.report.
     */
    public Stopwatch statsSnapshot;
    /** The playback figures of the current visit; the room page resets them on every switch. */
    public int enterState;
    public int errorCode = -1;
    public int retryCount;
    public int bufferCount;
    public int stallCount;
    public String streamUrl = "";
    public String serverIp = "";
    public long firstFrameCost;
    public int exitReason = -1;
    public int pkState;
    public int linkState;
    public int playerState = -1;
    public int decodeType;
    public int videoWidth;
    public int videoHeight;
    public String sourcePage = "";
    public int liveType;
    public String extraInfo = "";
    public long playDuration;
    public long startTime;
    public long exitTime;
    public byte screenMode;
    public String sessionId;

    /**
     * The -1 values are the not-yet-set sentinels tested by initSession, onConnectStatus and
     * sendInitStats. mainHandler is final, so it is built here; naming the main looper explicitly
     * lets the constructor run on any thread.
     */
    public RoomStatsReporter() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.connectStatus = -1;
        this.scene = (short) -1;
        this.code = (short) -1;
        this.startRefTime = 0L;
        this.reported = false;
    }

    /**
     * Sends three metric events from one Stopwatch, and nothing when it is null. Offsets are taken
     * against getStartRealtime and clamped at 0, so a stage at 1,200 with start 1,000 reports 200,
     * while a mark still at 0 reports 0 rather than -1,000. Per-retry averages divide a total by
     * getRetryCount and report 0 when that count is 0. reporter.room must be set, as its id,
     * order, level and type fill the events.
     */
    public static void reportStats(RoomStatsReporter reporter, Stopwatch stopwatch) {
        if (stopwatch != null) {
            long startTime = stopwatch.getStartRealtime();
            // Example: start 1,000, markR 1,250 and markS 0 give offsets 250 and 0, so firstMark
            // is 250; with markS at 1,100 the offsets are 250 and 100 and firstMark is 100.
            long markR = Math.max(stopwatch.getMarkR() - startTime, 0L);
            long markS = Math.max(stopwatch.getMarkS() - startTime, 0L);
            // Earlier of the two offsets when both are set, otherwise whichever is set
            long firstMark = markR > 0L && markS > 0L ? Math.min(markR, markS) : Math.max(markR, markS);
            long markT = Math.max(stopwatch.getMarkT() - startTime, 0L);
            long markU = Math.max(stopwatch.getMarkU() - startTime, 0L);
            // Same rule for the T and U marks; both at or before the start give 0.
            long secondMark = markT > 0L && markU > 0L ? Math.min(markT, markU) : Math.max(markT, markU);
            // Example for the ratio below: 3 laps out of 4 cycles gives round(30000 / 4) = 7500,
            // and zero cycles sends 0 instead of dividing.
            long cycleCount = stopwatch.getCycleCount();
            long lapsCompleted = stopwatch.getLapsCompleted();
            // Ratio scaled by 10000
            long rounded = cycleCount > 0L ? Math.round(lapsCompleted * 10000.0 / cycleCount) : 0L;
            // Wall-clock time since the start; events two and three send it clamped at 0 when the
            // clock reads earlier than the start.
            long elapsed = System.currentTimeMillis() - stopwatch.getStartWallTime();
            // Computed once and sent as the last text field of the second and third events.
            String extraText = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
            GameItem game = reporter.room;
            // First event: room id, start time, clamped offsets, title, checkpoints, both mark
            // results, the lap ratio, the room's sort order and a constant 0, ended by
            // flushRecords.
            MetricsReporter report = MetricsReporter.newSendOnly(CryptoTables.decodeViaL(new byte[]{},
                    new byte[]{}));
            report.putText(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), game.getGameId());
            // Sent in seconds here, while the second and third events send the same start time in
            // milliseconds.
            report.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getStartWallTime() / 1000L);
            report.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    Math.max(stopwatch.getStageStart() - startTime, 0L));
            report.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), Math.max(stopwatch.getStopTime() - startTime, 0L));
            report.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    Math.max(stopwatch.getTotalPause() - startTime, 0L));
            report.putText(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getTitle());
            report.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getCheckpointL());
            report.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getCheckpointO());
            report.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getCheckpointK());
            report.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getCheckpointN());
            report.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getStageIndex());
            report.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getElapsedTime());
            report.putText(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getSubtitle());
            report.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), Math.max(stopwatch.getHideTime() - startTime, 0L));
            report.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    Math.max(stopwatch.getPauseTime() - startTime, 0L));
            report.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), firstMark);
            report.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    stopwatch.getLastLapTime());
            report.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), secondMark);
            report.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), rounded);
            report.putInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), game.getSortOrder());
            report.putInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), 0);
            report.flushRecords();

            // Second event: repeats several first-event fields and adds the room's level, a flag
            // that is 1 when isFreeType is false, watchSource, per-retry averages, stall figures
            // and the raw getStateI value.
            MetricsReporter report2 = MetricsReporter.newSendOnly(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
            report2.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getStartWallTime());
            report2.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    System.currentTimeMillis());
            report2.putText(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), game.getGameId());
            report2.putInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    game.getSortOrder());
            report2.putInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    game.getLevel());
            report2.putInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    !game.isFreeType() ? 1 : 0);
            report2.putInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), reporter.watchSource);
            report2.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    stopwatch.getRetryCount() == 0 ? 0L : stopwatch.getFirstStart() / stopwatch.getRetryCount());
            report2.putLong(CryptoTables.decodeViaL(new byte[]{},
                    new byte[]{}), Math.max(stopwatch.getStageStart() - startTime, 0L));
            report2.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getStageIndex());
            report2.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getElapsedTime());
            report2.putText(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getTag());
            report2.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    Math.max(stopwatch.getHideTime() - startTime, 0L));
            report2.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    Math.max(stopwatch.getPauseTime() - startTime, 0L));
            report2.putInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    game.getGameType());
            report2.putText(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    stopwatch.getSubtitle());
            report2.putText(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getTitle());
            report2.putText(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getTagName());
            report2.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    stopwatch.getRetryCount() == 0 ? 0L : stopwatch.getPeakTime() / stopwatch.getRetryCount());
            report2.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getStallCount());
            report2.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getStallTime());
            report2.putInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getStateI());
            report2.putText(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), "" + stopwatch.getStateJ());
            // Not clamped: this offset is measured from reporter.startRefTime, so a stage start
            // earlier than it is sent negative.
            report2.putLong(CryptoTables.decodeViaL(new byte[]{},
                    new byte[]{}), stopwatch.getStageStart() - reporter.startRefTime);
            report2.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    stopwatch.getRetryCount() == 0 ? 0L : stopwatch.getTotalElapsed() / stopwatch.getRetryCount());
            report2.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getBufferStart());
            report2.putLong(CryptoTables.decodeViaL(new byte[]{},
                    new byte[]{}), stopwatch.getPhaseStart());
            report2.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getPhaseEnd());
            report2.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getLastLapDuration());
            report2.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getPhaseCount());
            report2.putLong(CryptoTables.decodeViaL(new byte[]{},
                    new byte[]{}), stopwatch.getSkipCount());
            // The average rate is rounded to the nearest whole number before sending.
            report2.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    Math.round(stopwatch.getAverageRate()));
            report2.putLong(CryptoTables.decodeViaL(new byte[]{},
                    new byte[]{}), stopwatch.getSplitK());
            report2.putLong(CryptoTables.decodeViaL(new byte[]{},
                    new byte[]{}), stopwatch.getSplitL());
            report2.putLong(CryptoTables.decodeViaL(new byte[]{},
                    new byte[]{}), stopwatch.getSplitM());
            report2.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), elapsed < 0L ? 0L : elapsed);
            report2.putText(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), extraText);
            report2.flushRecords();

            // The third event adds the room key and sends a normalised state: -110 becomes 2, any
            // other negative value becomes 1, and zero or positive values pass through, so -110
            // gives 2, -7 gives 1 and 4 gives 4.
            int stateI = stopwatch.getStateI();
            if (stateI == -110) {
                stateI = 2;
            }
            int stateCode = stateI < 0 ? 1 : stateI;
            MetricsReporter report3 = MetricsReporter.newSendOnly(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
            report3.putText(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), game.getGameId());
            report3.putText(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), reporter.getRoomKey());
            report3.putInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), reporter.watchSource);
            report3.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getStartWallTime());
            report3.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    System.currentTimeMillis());
            report3.putInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), game.getSortOrder());
            report3.putInt(CryptoTables.decodeViaL(new byte[]{},
                    new byte[]{}), game.getLevel());
            // XOR with 1 inverts the flag, giving the same value as the second event's
            // !isFreeType() ? 1 : 0.
            report3.putInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    1 ^ (game.isFreeType() ? 1 : 0));
            String firstStartKey = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
            long averageFirstStart;
            // Same zero-retry guard as in the second event, written out as a branch.
            if (stopwatch.getRetryCount() == 0) {
                averageFirstStart = 0L;
            } else {
                averageFirstStart = stopwatch.getFirstStart() / stopwatch.getRetryCount();
            }
            report3.putLong(firstStartKey, averageFirstStart);
            report3.putLong(CryptoTables.decodeViaL(new byte[]{},
                    new byte[]{}), Math.max(stopwatch.getStageStart() - startTime, 0L));
            report3.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getStageIndex());
            report3.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getElapsedTime());
            report3.putText(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getTag());
            report3.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), Math.max(stopwatch.getHideTime() - startTime, 0L));
            report3.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    Math.max(stopwatch.getPauseTime() - startTime, 0L));
            report3.putInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    game.getGameType());
            report3.putText(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    stopwatch.getSubtitle());
            report3.putText(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getTitle());
            report3.putInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), 0);
            report3.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    stopwatch.getRetryCount() == 0 ? 0L : stopwatch.getPeakTime() / stopwatch.getRetryCount());
            report3.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getStallCount());
            report3.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getStallTime());
            // The normalised state takes the place of the raw getStateI that the second event
            // sends.
            report3.putInt(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stateCode);
            report3.putText(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), "" + stopwatch.getStateJ());
            report3.putLong(CryptoTables.decodeViaL(new byte[]{},
                    new byte[]{}), stopwatch.getStageStart() - reporter.startRefTime);
            report3.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    stopwatch.getRetryCount() == 0 ? 0L : stopwatch.getTotalElapsed() / stopwatch.getRetryCount());
            report3.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getBufferStart());
            report3.putLong(CryptoTables.decodeViaL(new byte[]{},
                    new byte[]{}), stopwatch.getPhaseStart());
            report3.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getPhaseEnd());
            report3.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getLastLapDuration());
            report3.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getPhaseCount());
            report3.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), stopwatch.getSkipCount());
            report3.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), Math.round(stopwatch.getAverageRate()));
            report3.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    stopwatch.getSplitK());
            report3.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}),
                    stopwatch.getSplitL());
            report3.putLong(CryptoTables.decodeViaL(new byte[]{},
                    new byte[]{}), stopwatch.getSplitM());
            report3.putLong(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), elapsed < 0L ? 0L : elapsed);
            report3.putText(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), extraText);
            report3.flushRecords();
        }
    }

    /**
     * The room's iconName, or an empty string when room is null.
     */
    public final String getRoomKey() {
        GameItem game = this.room;
        if (game != null) {
            return game.iconName;
        }
        return "";
    }

    /**
     * Closes the running span: started at 10,000 and paused at 25,000 adds 15,000 ms. Storing -1
     * afterwards means a second pause, or reportEnter, adds nothing until a new start time is
     * stored.
     */
    public void pauseWatchTimer() {
        if (this.watchStartTime != 0 && this.watchStartTime != -1) {
            this.totalWatchTime += System.currentTimeMillis() - this.watchStartTime;
        }
        this.watchStartTime = -1L;
    }

    /**
     * Sends the leave-side reports for the visit. It returns at once while LivePkRoomController's
     * starting flag is set or when room is null. traceId goes into the leave event, flag is passed
     * to ReportType.report, skipStats suppresses reportStats, delayReport defers ReportType.report
     * by a random delay, and extra is passed to ReportTask3.
     */
    public void reportEnter(final int traceId, final boolean flag, final boolean skipStats, final
    boolean delayReport, final int extra) {
        if (LivePkRoomController.getInstance().starting) {
            return;
        }
        if (this.room != null) {
            // Stay length fixed at call time; the background task sends this value instead of
            // recomputing it when it runs.
            final long enterTs = System.currentTimeMillis() - this.entryTime;
            long watchStart = this.watchStartTime;
            // Folds the open span into totalWatchTime but, unlike pauseWatchTimer, leaves
            // watchStartTime unchanged; after a pauseWatchTimer call it holds -1 and nothing is
            // added here.
            if (watchStart != 0 && watchStart != -1) {
                this.totalWatchTime += System.currentTimeMillis() - this.watchStartTime;
            }
            // The leave event, IM statistics, reportStats, leave chat message and both ReportTask
            // posts happen only for free-type rooms; ReportType.report runs for every room.
            if (this.room.isFreeType()) {
                // Runs before the task is posted, so the leave event carries 2; initSession never
                // stores 2 itself because it maps a parsed 2 to 99.
                if (this.entryCount > 0) {
                    this.level = (short) 2;
                }
                // XOR-decode the two values sent with the exit report
                byte[] firstBytes = {-100};
                byte[] firstKey = {-84, 32};
                int firstLength = firstBytes.length;
                int firstKeyLength = firstKey.length;
                int firstIndex = 0;
                int firstKeyIndex = 0;
                // Each data byte is XORed with the key byte at the same position, the key index
                // wrapping to 0 at the key length, and the result is read as UTF-8.
                while (firstIndex < firstLength) {
                    if (firstKeyIndex >= firstKeyLength) {
                        firstKeyIndex = 0;
                    }
                    firstBytes[firstIndex] ^= firstKey[firstKeyIndex];
                    firstIndex++;
                    firstKeyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                final String firstValue = new String(firstBytes, charset);
                byte[] secondBytes = {-31};
                byte[] secondKey = {-47, 46};
                int secondLength = secondBytes.length;
                int secondKeyLength = secondKey.length;
                int secondIndex = 0;
                int secondKeyIndex = 0;
                // Same repeating-key XOR, applied to the second value.
                while (secondIndex < secondLength) {
                    if (secondKeyIndex >= secondKeyLength) {
                        secondKeyIndex = 0;
                    }
                    secondBytes[secondIndex] ^= secondKey[secondKeyIndex];
                    secondIndex++;
                    secondKeyIndex++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                final String secondValue = new String(secondBytes, charset1);
                // Runs on the secondary handler thread. Apart from enterTs, the two decoded values
                // and the final parameters, fields such as totalWatchTime, level and room are read
                // when the task runs, so a change made after posting shows up in the events.
                HandlerThreads.postSecondary(new Runnable() {
                    @Override
                    public void run() {
                        // The string from MediaUtils.getGlEsVersionString is sent as a text field,
                        // with null replaced by empty.
                        String glVersion = MediaUtils.getGlEsVersionString(AppManager.application);
                        RoomStatsReporter reporter = RoomStatsReporter.this;
                        byte enterType = reporter.enterType;
                        GameItem game = reporter.room;
                        int subType = game.subType;
                        String gameId = game.gameId;
                        String roomName = reporter.roomName;
                        short level = reporter.level;
                        short scene = reporter.scene;
                        int watchSource = reporter.watchSource;
                        byte watchSource2 = reporter.watchSource2;
                        int sceneType = reporter.sceneType;
                        short code = reporter.code;
                        byte sourceKind = reporter.sourceKind;
                        long totalWatchTime = reporter.totalWatchTime;
                        boolean requestPermission = game.requestPermission;
                        int time = game.time;
                        int voiceType = game.voiceType;
                        // 1 only for subType 3, otherwise 0; the raw subType is sent as well.
                        int subTypeFlag = subType == 3 ? 1 : 0;
                        String sourceTag = reporter.sourceTag;
                        String sourceSubTag = reporter.sourceSubTag;
                        boolean netInitialized = DeviceNetInfo.isInitialized;
                        byte[] eventBytes = {};
                        XorCodec cipher = BitFormatter.cipherA;
                        cipher.decode(eventBytes, new byte[]{});
                        cipher.decode(new byte[]{}, new byte[]{});
                        // Leave event: params.put keeps numbers as the Byte, Short, Integer or
                        // Long given, and each putString call maps a null string to empty first.
                        MetricsReporter report = MetricsReporter.newSendOnly(cipher.decode(new byte[]{},
                                new byte[]{}));
                        report.params.put(cipher.decode(new byte[]{}, new byte[]{}), Byte.valueOf(enterType));
                        report.params.put(cipher.decode(new byte[]{}, new byte[]{}), Integer.valueOf(subType));
                        String emptyText = "";
                        report.putString(cipher.decode(new byte[]{}, new byte[]{}), gameId == null ? "" : gameId);
                        report.putString(cipher.decode(new byte[]{}, new byte[]{}), roomName == null ? "" : roomName);
                        report.params.put(cipher.decode(new byte[]{}, new byte[]{}), Short.valueOf(level));
                        report.params.put(cipher.decode(new byte[]{}, new byte[]{}), Short.valueOf(scene));
                        report.params.put(cipher.decode(new byte[]{}, new byte[]{}), Integer.valueOf(watchSource));
                        report.params.put(cipher.decode(new byte[]{}, new byte[]{}), Integer.valueOf(watchSource2));
                        report.params.put(cipher.decode(new byte[]{}, new byte[]{}), Integer.valueOf(sceneType));
                        report.params.put(cipher.decode(new byte[]{}, new byte[]{}), Short.valueOf(code));
                        report.params.put(cipher.decode(new byte[]{}, new byte[]{}), Byte.valueOf(sourceKind));
                        report.params.put(cipher.decode(new byte[]{}, new byte[]{}), Long.valueOf(totalWatchTime));
                        report.params.put(cipher.decode(new byte[]{}, new byte[]{}), Long.valueOf(enterTs));
                        report.putString(cipher.decode(new byte[]{}, new byte[]{}),
                                firstValue == null ? "" : firstValue);
                        report.putString(cipher.decode(new byte[]{}, new byte[]{}), secondValue == null ? "" : secondValue);
                        report.params.put(cipher.decode(new byte[]{},
                                new byte[]{}), Integer.valueOf(traceId));
                        report.params.put(cipher.decode(new byte[]{}, new byte[]{}), Integer.valueOf(0));
                        // Encoded as 1 when requestPermission is true and 2 when it is false.
                        int permissionFlag = requestPermission ? 1 : 2;
                        report.params.put(cipher.decode(new byte[]{},
                                new byte[]{}), Byte.valueOf((byte) permissionFlag));
                        report.params.put(cipher.decode(new byte[]{}, new byte[]{}), Integer.valueOf(time));
                        report.putString(cipher.decode(new byte[]{},
                                new byte[]{}), glVersion == null ? "" : glVersion);
                        report.params.put(cipher.decode(new byte[]{},
                                new byte[]{}), Integer.valueOf(voiceType));
                        report.params.put(cipher.decode(new byte[]{},
                                new byte[]{}), Integer.valueOf(subTypeFlag));
                        report.putString(cipher.decode(new byte[]{}, new byte[]{}),
                                sourceTag == null ? "" : sourceTag);
                        report.putString(cipher.decode(new byte[]{}, new byte[]{}), sourceSubTag == null ? "" : sourceSubTag);
                        report.flushRecords();
                        // Records, for this room, whether each of the two connections (the
                        // RongIMClient one and the IMManager one) is connected now, then derives
                        // the join delay from their connect times.
                        String gameId2 = RoomStatsReporter.this.room.gameId;
                        boolean cmimFirst = ChatPresenter.cmimFirst;
                        boolean rongConnected = RongIMClient.getInstance().getCurrentConnectionStatus()
                                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
                        IMStats stats = IMStats.getInstance();
                        IMStats.IMType rongType = IMStats.IMType.Rongyun;
                        stats.recordEntranceState(rongType, gameId2, rongConnected);
                        IMStats stats1 = IMStats.getInstance();
                        IMStats.IMType cmimType = IMStats.IMType.CMIM;
                        stats1.recordEntranceState(cmimType, gameId2, IMManager.getInstance().isConnected());
                        // An init time of 0 or less sends 0 for both joinDelay and joinSuccTime.
                        long initTime = IMStats.getInstance().getLongValue(IMStats.IMType.Unknown, "", IMStats.StatsItem.Init, 0L);
                        long joinDelay = 0L;
                        long joinSuccTime;
                        if (initTime > 0L) {
                            long cmimConnectTime = IMStats.getInstance().getConnectTime(cmimType, gameId2);
                            long rongConnectTime = IMStats.getInstance().getConnectTime(rongType, gameId2);
                            // Picks the earlier positive connect time. Example: init 1,000,
                            // IMManager side 1,500, Rong side 1,300 give min 1,300 from the Rong
                            // type and joinDelay 300; with the Rong side at 0, min falls back to
                            // 1,500 from the IMManager side and joinDelay is 500. Equal times
                            // choose the IMManager type, and both at 0 or below leave joinDelay 0.
                            long min = Math.min(cmimConnectTime, rongConnectTime);
                            long max = Math.max(cmimConnectTime, rongConnectTime);
                            if (min <= 0L) {
                                min = max;
                            }
                            IMStats.IMType firstType = min == cmimConnectTime ? cmimType : rongType;
                            joinSuccTime = IMStats.getInstance().getLongValue(firstType, gameId2, IMStats.StatsItem.JoinSuccTime, 0L);
                            // A negative stored join time is sent as 0.
                            if (joinSuccTime < 0L) {
                                joinSuccTime = 0L;
                            }
                            if (min > initTime) {
                                joinDelay = min - initTime;
                            }
                        } else {
                            joinSuccTime = 0L;
                        }
                        // 1 when the preferred connection (IMManager's when cmimFirst is true,
                        // otherwise Rong's) was marked connected at entrance, otherwise 2.
                        int entranceState = 2;
                        if (cmimFirst
                                ? IMStats.getInstance().getIntValue(cmimType, gameId2, IMStats.StatsItem.ConnectedAtEntrance, 0) != 0
                                : IMStats.getInstance().getIntValue(rongType, gameId2, IMStats.StatsItem.ConnectedAtEntrance, 0) != 0) {
                            entranceState = 1;
                        }
                        byte[] imEventBytes = {};
                        XorCodec codec = CryptoTables.tableL;
                        MetricsReporter report3 = MetricsReporter.newSendOnly(codec.decode(imEventBytes, new byte[]{}));
                        report3.putString(codec.decode(new byte[]{}, new byte[]{}), gameId2 == null ? "" : gameId2);
                        // These flags use 1 when cmimFirst is true and 2 otherwise, and each
                        // ConnectOK or hasJoined check sends 2 when true and 1 when false.
                        report3.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(cmimFirst ? 1 : 2));
                        report3.params.put(codec.decode(new byte[]{}, new byte[]{}),
                                Integer.valueOf(IMStats.getInstance().getIntValue(cmimType, gameId2, IMStats.StatsItem.ConnectOK, 0) != 0 ? 2 : 1));
                        report3.params.put(codec.decode(new byte[]{}, new byte[]{}),
                                Integer.valueOf(IMStats.getInstance().hasJoined(cmimType, gameId2) ? 2 : 1));
                        report3.params.put(codec.decode(new byte[]{}, new byte[]{}),
                                Integer.valueOf(IMStats.getInstance().getIntValue(rongType, gameId2, IMStats.StatsItem.ConnectOK, 0) != 0 ? 2 : 1));
                        report3.params.put(codec.decode(new byte[]{}, new byte[]{}),
                                Integer.valueOf(IMStats.getInstance().hasJoined(rongType, gameId2) ? 2 : 1));
                        report3.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(joinDelay));
                        report3.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(joinSuccTime));
                        f0_2.l(entranceState, report3.params, codec.decode(new byte[]{},
                                new byte[]{}), report3);
                        // A message-count event is built only for the preferred connection: type 1
                        // with the IMManager counts when cmimFirst is true, otherwise type 2 with
                        // the Rong counts.
                        if (cmimFirst) {
                            MetricsReporter report4 = MetricsReporter.newSendOnly(codec.decode(new byte[]{},
                                    new byte[]{}));
                            report4.putString(codec.decode(new byte[]{}, new byte[]{}),
                                    gameId2 != null ? gameId2 : emptyText);
                            report4.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(1));
                            report4.params.put(codec.decode(new byte[]{}, new byte[]{}),
                                    Integer.valueOf(IMStats.getInstance().getIntValue(cmimType, gameId2, IMStats.StatsItem.Send, 0)));
                            report4.params.put(codec.decode(new byte[]{}, new byte[]{}),
                                    Integer.valueOf(IMStats.getInstance().getMessageCount(cmimType, gameId2, true)));
                            f0_2.l(IMStats.getInstance().getMessageCount(cmimType, gameId2, false), report4.params,
                                    codec.decode(new byte[]{}, new byte[]{}), report4);
                        } else {
                            MetricsReporter report5 = MetricsReporter.newSendOnly(codec.decode(new byte[]{},
                                    new byte[]{}));
                            report5.putString(codec.decode(new byte[]{}, new byte[]{}),
                                    gameId2 != null ? gameId2 : emptyText);
                            report5.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(2));
                            report5.params.put(codec.decode(new byte[]{}, new byte[]{}),
                                    Integer.valueOf(IMStats.getInstance().getIntValue(rongType, gameId2, IMStats.StatsItem.Send, 0)));
                            report5.params.put(codec.decode(new byte[]{}, new byte[]{}),
                                    Integer.valueOf(IMStats.getInstance().getMessageCount(rongType, gameId2, true)));
                            f0_2.l(IMStats.getInstance().getMessageCount(rongType, gameId2, false), report5.params,
                                    codec.decode(new byte[]{}, new byte[]{}), report5);
                        }
                        // Skipped when skipStats is true; a null statsSnapshot makes reportStats
                        // send nothing.
                        if (!skipStats) {
                            RoomStatsReporter.reportStats(RoomStatsReporter.this, RoomStatsReporter.this.statsSnapshot);
                        }
                    }
                });
                // The leave chat message goes only when the current user's avatarPath exceeds 3;
                // it is sent to the room's gameId and carries the watch sources and the room's
                // extraLabel.
                if (UserManager.instance.getCurrentUser().avatarPath > 3L) {
                    BaseContent content = new LeaveChatroomMsgContent(UserManager.instance.getCurrentUser().nickname,
                            UserManager.instance.getCurrentUser().userId, UserManager.instance.getCurrentUser().birthday);
                    content.setIsMine(true);
                    content.setWatchSource(this.watchSource);
                    content.setWatchSource2(this.watchSource2);
                    content.setIdScore(this.room.extraLabel);
                    ChatRoomManager.getInstance().sendMessage(content, this.room.gameId);
                }
            }
            // stageStarted is true only when the snapshot has a positive start and its stage began
            // after it, e.g. start 1,000 with stage 1,400; with no snapshot the title is empty and
            // stageStarted is false.
            Stopwatch snapshot = this.statsSnapshot;
            String snapshotTitle;
            boolean stageStarted;
            if (snapshot != null) {
                long startRealtime = snapshot.startRealtime;
                stageStarted = startRealtime > 0L && snapshot.stageStart > startRealtime;
                snapshotTitle = snapshot.title;
            } else {
                snapshotTitle = "";
                stageStarted = false;
            }
            // Truncated to whole seconds, so 59,999 ms gives 59.
            long watchSeconds = this.totalWatchTime / 1000L;
            boolean freeType = this.room.isFreeType();
            GameItem game = this.room;
            String gameKey = game.gameKey;
            String gameId = game.gameId;
            int clientType = game.clientType;
            int time = game.time;
            String extraLabel = game.extraLabel;
            // Either reports now on the calling thread or schedules DelayedExitReport on the
            // primary handler after a random 0 to 179,999 ms, with the values read here and this
            // instance.
            if (!delayReport) {
                ReportType.report(gameKey, gameId, clientType, time, watchSeconds, flag, stageStarted, freeType, snapshotTitle,
                        this.watchSource2, this.watchSource, extraLabel, this.requestTag);
            } else {
                long delay = new Random().nextInt(180000);
                HandlerThreads.getPrimaryHandler().postDelayed(new DelayedExitReport(this, gameKey, gameId, clientType, time,
                        watchSeconds, flag, stageStarted, freeType, snapshotTitle, extraLabel), delay);
            }
            // Two more posts to the secondary thread for free-type rooms, after ReportType.report
            // has run or been scheduled.
            if (this.room.isFreeType()) {
                GameItem room2 = this.room;
                String displayName = room2.displayName;
                String subtitle = room2.subtitle;
                String tag = StatsReporter.tag;
                HandlerThreads.postSecondary(new ReportTask3(extra, displayName, false, subtitle));
                GameItem room3 = this.room;
                // The seconds are sent as an int, or 0 when ratingType is 1: after 120 seconds,
                // ratingType 1 sends 0 and any other ratingType sends 120.
                long reportedSeconds = room3.ratingType != 1 ? watchSeconds : 0L;
                String displayName3 = room3.displayName;
                String subtitle3 = room3.subtitle;
                HandlerThreads.postSecondary(new ReportTask(displayName3, subtitle3, (int) reportedSeconds));
            }
        }
    }

    /**
     * Starts the server upload for this visit and also serves as the retry entry point for
     * DelayedCallbackTask. It returns without a request once reported is true or while
     * LivePkRoomController's launchedRoom is set; the second check comes after requestTag is
     * stored and the nearby value is chosen, so the tag is updated even when nothing is sent.
     */
    public void uploadStats(String tag, final int kindCode, final int subKind) {
        if (this.reported) {
            return;
        }
        this.requestTag = tag;
        // XOR-decode the flag sent with the request
        String nearbyFlag;
        // The result of addIfNearby for this room chooses which of two one-byte values is sent
        // under the nearby header.
        if (NearbyFilter.Holder.instance.addIfNearby(this.room)) {
            byte[] flagBytes = {-71};
            byte[] flagKey = {-120, -14};
            int dataIndex = 0;
            int keyIndex = 0;
            // Repeating-key XOR over a single byte: the loop runs once, so only the first key byte
            // is applied.
            while (dataIndex < 1) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                flagBytes[dataIndex] ^= flagKey[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            nearbyFlag = new String(flagBytes, charset);
        } else {
            byte[] flagBytes = {-47};
            byte[] flagKey = {-31, 42};
            int dataIndex = 0;
            int keyIndex = 0;
            while (dataIndex < 1) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                flagBytes[dataIndex] ^= flagKey[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            nearbyFlag = new String(flagBytes, charset);
        }
        if (LivePkRoomController.getInstance().launchedRoom) {
            return;
        }
        GameItem game = this.room;
        String gameKey = game.gameKey;
        String gameId = game.gameId;
        String extraLabel = game.extraLabel;
        // One callback per request; it keeps tag, kindCode and subKind so that any non-success can
        // rerun this method with the same arguments.
        ReportCallback callback = new ReportCallback(this, tag, kindCode, subKind);
        int reportMode = ReportType.mode;
        StringBuilder urlBuilder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] pathBytes = {};
        byte[] pathKey = {-50, 44};
        int pathIndex = 0;
        int pathKeyIndex = 0;
        while (pathIndex < 19) {
            if (pathKeyIndex >= 2) {
                pathKeyIndex = 0;
            }
            pathBytes[pathIndex] ^= pathKey[pathKeyIndex];
            pathIndex++;
            pathKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String url = urlBuilder.append(new String(pathBytes, charset)).toString();
        // The request carries the tag as its requestKey and delivers its outcome to the callback's
        // onResult.
        SettingsRequest reportRequest = new SettingsRequest(url, callback);
        reportRequest.requestKey = tag;
        // The label header is added only for a non-empty extraLabel; TextUtils.isEmpty treats null
        // as empty.
        if (!TextUtils.isEmpty(extraLabel)) {
            byte[] nameBytes = {};
            byte[] nameKey = {-45, 74};
            int nameIndex = 0;
            int nameKeyIndex = 0;
            while (nameIndex < 7) {
                if (nameKeyIndex >= 2) {
                    nameKeyIndex = 0;
                }
                nameBytes[nameIndex] ^= nameKey[nameKeyIndex];
                nameIndex++;
                nameKeyIndex++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            String labelKey = new String(nameBytes, charset1);
            reportRequest.headers.put(labelKey, extraLabel);
        }
        byte[] keyBytes = {};
        XorCodec codec = CryptoTables.tableL;
        // Headers: room key and id, subKind and kindCode each passed through a_2.h, two fixed
        // pairs, the nearby value, and the validFlags list joined into one value.
        reportRequest.headers.put(codec.decode(keyBytes, new byte[]{}), gameKey);
        reportRequest.headers.put(codec.decode(new byte[]{}, new byte[]{}), gameId);
        reportRequest.headers.put(codec.decode(new byte[]{}, new byte[]{}), androidx.appcompat.view.menu.a_2.h(subKind, ""));
        reportRequest.headers.put(codec.decode(new byte[]{}, new byte[]{}), androidx.appcompat.view.menu.a_2.h(kindCode, ""));
        String fixedKey = codec.decode(new byte[]{}, new byte[]{});
        reportRequest.headers.put(fixedKey, codec.decode(new byte[]{}, new byte[]{}));
        String fixedKey2 = codec.decode(new byte[]{}, new byte[]{});
        reportRequest.headers.put(fixedKey2, codec.decode(new byte[]{}, new byte[]{}));
        reportRequest.headers.put(codec.decode(new byte[]{}, new byte[]{}), nearbyFlag);
        String flagsKey = codec.decode(new byte[]{}, new byte[]{});
        // TextUtils.join puts the separator only between elements, so an empty validFlags adds
        // nothing after the prefix.
        StringBuilder flagsBuilder = new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{}))
                .append(TextUtils.join(codec.decode(new byte[]{}, new byte[]{}), FlagValidator.validFlags));
        String flagsValue = TextBuilder.appendDecoded(codec, new byte[]{-9}, new byte[]{-86, -82}, flagsBuilder);
        reportRequest.headers.put(flagsKey, flagsValue);
        java.util.Map<String, String> commonParams = CommonsSDK.getCommonParams();
        // Common parameters are added last, so on a shared key they replace the values put above.
        reportRequest.headers.putAll(commonParams);
        reportRequest.setBodyParams(reportRequest.bodyParams);
        // Sent through HttpManager; the outcome arrives in ReportCallback.onResult.
        HttpManager.getInstance().execute(reportRequest);
    }

    /**
     * Sends the entry event only when room and streamInfo are set and scene and connectStatus have
     * left -1. Its callers are the three setters, each of which runs its body once, so the event
     * goes out from whichever completes the set, provided room is already assigned by then. It
     * carries a subset of the leave event's fields, without scene, watch time, stay length, trace
     * id or the room's permission, time and voice values.
     */
    public final void sendInitStats() {
        if (this.room != null && this.streamInfo != null && this.scene != -1 && this.connectStatus != -1) {
            byte enterType = this.enterType;
            int subType = this.room.subType;
            String gameId = this.room.gameId;
            String roomName = this.roomName;
            short level = this.level;
            int watchSource = this.watchSource;
            byte watchSource2 = this.watchSource2;
            int sceneType = this.sceneType;
            short code = this.code;
            byte sourceKind = this.sourceKind;
            int subTypeFlag = subType == 3 ? 1 : 0;
            String sourceTag = this.sourceTag;
            String sourceSubTag = this.sourceSubTag;
            boolean netInitialized = DeviceNetInfo.isInitialized;
            byte[] eventBytes = {};
            XorCodec cipher = BitFormatter.cipherA;
            cipher.decode(eventBytes, new byte[]{});
            cipher.decode(new byte[]{}, new byte[]{});
            MetricsReporter report = MetricsReporter.newSendOnly(cipher.decode(new byte[]{}, new byte[]{}));
            report.params.put(cipher.decode(new byte[]{}, new byte[]{}), Byte.valueOf(enterType));
            report.params.put(cipher.decode(new byte[]{}, new byte[]{}), Integer.valueOf(subType));
            report.putString(cipher.decode(new byte[]{}, new byte[]{}), gameId == null ? "" : gameId);
            report.putString(cipher.decode(new byte[]{}, new byte[]{}), roomName == null ? "" : roomName);
            report.params.put(cipher.decode(new byte[]{}, new byte[]{}), Short.valueOf(level));
            report.params.put(cipher.decode(new byte[]{}, new byte[]{}), Integer.valueOf(watchSource));
            report.params.put(cipher.decode(new byte[]{}, new byte[]{}), Integer.valueOf(watchSource2));
            report.params.put(cipher.decode(new byte[]{}, new byte[]{}), Integer.valueOf(sceneType));
            report.params.put(cipher.decode(new byte[]{}, new byte[]{}), Short.valueOf(code));
            report.params.put(cipher.decode(new byte[]{}, new byte[]{}), Byte.valueOf(sourceKind));
            report.params.put(cipher.decode(new byte[]{}, new byte[]{}), Integer.valueOf(subTypeFlag));
            report.putString(cipher.decode(new byte[]{}, new byte[]{}),
                    sourceTag == null ? "" : sourceTag);
            report.putString(cipher.decode(new byte[]{}, new byte[]{}), sourceSubTag == null ? "" : sourceSubTag);
            report.flushRecords();
            // The extra payload goes only while ReportSender.disabled is false.
            if (!ReportSender.disabled) {
                ReportPayload.Builder builder = new ReportPayload.Builder();
                byte[] keyBytes = {};
                byte[] keyMask = {-16, -39};
                int dataIndex = 0;
                int keyIndex = 0;
                while (dataIndex < 9) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    keyBytes[dataIndex] ^= keyMask[keyIndex];
                    dataIndex++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                builder.key = new String(keyBytes, charset);
                ReportSender.send(new ReportPayload(builder));
            }
        }
    }

    /**
     * Only the first profile is kept, and p must be non-null because its fields are read right
     * after the check on streamInfo; roomType goes from long to int to byte, keeping the low eight
     * bits.
     */
    public void setStreamInfo(UserProfile p) {
        if (this.streamInfo == null) {
            this.streamInfo = p;
            this.sourceType = (byte) p.liveCount;
            this.liveMode = (byte) p.age;
            this.roomType = (byte) (int) p.avatarPath;
            this.title = p.accountKey;
            this.roomName = p.birthday;
            sendInitStats();
        }
    }

    /**
     * Runs while code is still -1. level must parse as a short; otherwise Short.parseShort throws
     * NumberFormatException after code, the watch sources, sourceKind and sceneType are stored,
     * and since code is then set, later calls return without setting level, scene or entryCount.
     */
    public void initSession(int code, int sceneType, int watchSource, int watchSource2, String level, int scene,
                            int entryCount) {
        if (this.code == -1) {
            this.code = (short) code;
            this.watchSource = watchSource;
            this.watchSource2 = (byte) watchSource2;
            this.sourceKind = (byte) (watchSource == 4 ? 1 : 2);
            this.sceneType = sceneType;
            short parseShort = Short.parseShort(level);
            this.level = parseShort;
            if (parseShort == 2) {
                this.level = 99;
            }
            this.entryCount = entryCount;
            // Example: scene 0 is stored as 99 and 5 as 5; a passed -1 stays -1 and keeps
            // sendInitStats waiting.
            this.scene = (short) (scene == 0 ? 99 : scene);
            if (this.room != null) {
                // Source tags come from the room's themeColor and bannerUrl, empty when those are
                // null or empty or when room is not yet set; they are not refreshed if room is
                // assigned later.
                this.sourceTag = TextUtils.isEmpty(this.room.themeColor) ? "" : this.room.themeColor;
                this.sourceSubTag = TextUtils.isEmpty(this.room.bannerUrl) ? "" : this.room.bannerUrl;
            } else {
                this.sourceTag = "";
                this.sourceSubTag = "";
            }
            sendInitStats();
        }
    }

    /**
     * Stores the subscription rank once, with null info counting as 0. A rank of -1 keeps the
     * sentinel, so sendInitStats keeps waiting and a later call can store a new value.
     */
    public void onConnectStatus(SubscriptionRequest.SubscriptionInfo subscriptionInfo) {
        if (this.connectStatus == -1) {
            this.connectStatus = subscriptionInfo == null ? 0 : subscriptionInfo.rank;
            sendInitStats();
        }
    }

}
