/*
 * Builds analytics reports from playback and streaming error codes and sends them through
 * MetricsReporter; some paths first write a line to FileLogger. Every field key and several fixed
 * values come from XorCodec decode calls made at runtime, through CommonHelper.decoder or
 * CommonHelper.decode. The two reportBy entry points turn a raw code into fixed report arguments
 * and call saveCodeRecord, reportDetailed or one of the connectivity variants. reportDetailed and
 * reportWithConnectivity both end in sendDetailedReport. The connectivity variants build and send
 * their report only inside a ConnectivityChecker callback.
 */
package app.listeners;

import android.text.TextUtils;

import app.common.CommonHelper;
import app.connection.FileLogger;
import app.crypto.Strings;
import app.crypto.XorCodec;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.util.ConnectivityChecker;
import app.util.ParamsBuilder;

public class ReportLogger {

    /**
     * Sends one report whose only variable fields are code and message; the other fields are
     * constants or an empty string. A null message goes out as an empty string. Unlike the failure
     * and detailed paths, an empty message is still sent. Numbers go straight into
     * reporter.values, while strings go through putString.
     */
    public static void saveCodeRecord(int code, String message) {
        XorCodec decoder = CommonHelper.decoder;
        MetricsReporter reporter = MetricsReporter.newSendOnly(
                decoder.decode(new byte[]{}, new byte[]{}));

        reporter.values.put(decoder.decode(new byte[]{}, new byte[]{}), code);
        reporter.putString(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}));
        reporter.putString(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}));
        reporter.putString(decoder.decode(new byte[]{}, new byte[]{}), "");
        reporter.putString(decoder.decode(new byte[]{}, new byte[]{}),
                message == null ? "" : message);

        // A constant 1 is stored under its own key on every call, just before send.
        reporter.values.put(decoder.decode(new byte[]{}, new byte[]{}), 1);
        reporter.send();
    }

    /**
     * Logs all four arguments to FileLogger first, then sends a metrics report with the code,
     * message, playback position and media duration. The log line is written even when the report
     * is skipped below.
     */
    public static void saveFailureRecord(int code, String message, int currentPosition, int mediaDuration) {
        XorCodec decoder = CommonHelper.decoder;
        FileLogger.logEvent(decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}) + code +
                        decoder.decode(new byte[]{}, new byte[]{}) + message +
                        decoder.decode(new byte[]{}, new byte[]{}) + currentPosition +
                        decoder.decode(new byte[]{}, new byte[]{}) + mediaDuration);
        // A null or empty message ends the call after logging, so every report sent from this
        // method carries a non-empty message.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        MetricsReporter reporter = MetricsReporter.newSendOnly(
                decoder.decode(new byte[]{}, new byte[]{}));
        reporter.values.put(decoder.decode(new byte[]{}, new byte[]{}), code);
        reporter.putString(decoder.decode(new byte[]{}, new byte[]{}), message == null ? "" : message);
        reporter.values.put(decoder.decode(new byte[]{}, new byte[]{}), currentPosition);
        reporter.values.put(decoder.decode(new byte[]{}, new byte[]{}), mediaDuration);
        reporter.send();
    }

    /**
     * The report is built only inside the checkNetwork callback, so when it is sent depends on
     * when ConnectivityChecker calls back. isConnected picks between two decoded strings for one
     * field. The measured latency is stored as a long, and category is the last numeric field.
     */
    public static void reportWithConnectivityCode(final int code, final String message, final int category) {
        new ConnectivityChecker().checkNetwork(new ConnectivityChecker.ResultCallback() {
            @Override
            public void onResult(boolean isConnected, long latency) {
                XorCodec decoder = CommonHelper.decoder;
                MetricsReporter reporter = MetricsReporter.newSendOnly(
                        decoder.decode(new byte[]{}, new byte[]{}));
                reporter.values.put(decoder.decode(new byte[]{}, new byte[]{}), code);
                reporter.putString(decoder.decode(new byte[]{}, new byte[]{}),
                        isConnected ? decoder.decode(new byte[]{}, new byte[]{}) : decoder.decode(new byte[]{}, new byte[]{}));
                reporter.values.put(decoder.decode(new byte[]{}, new byte[]{}), latency);
                reporter.putString(decoder.decode(new byte[]{}, new byte[]{}), "");

                reporter.putString(decoder.decode(new byte[]{}, new byte[]{}),
                        message != null ? message : "");
                reporter.values.put(decoder.decode(new byte[]{}, new byte[]{}), category);
                reporter.send();
            }
        });
    }

    /**
     * Writes all arguments into one FileLogger line. Then, for a non-empty message, it sends a
     * ParamsBuilder report with each argument under its own key, plus a constant 0, a decoded
     * constant string, and the current user's id text and signature. Parameter names don't match
     * what callers pass: reportDetailed puts its streamName in title and its streamState in
     * value3. reportWithConnectivity puts the network flag and latency in value1 and value2.
     */
    public static void sendDetailedReport(int code, String message, int errorCode, int extra1,
                                        int extra2, int extra3, int extra4, int duration, String title,
                                        int type, int value1,
                                        int value2, int value3, int extra5, int extra6) {
        FileLogger.logEvent(CommonHelper.decode(new byte[]{}, new byte[]{}),
                CommonHelper.decode(new byte[]{}, new byte[]{}) + code +
                CommonHelper.decode(new byte[]{}, new byte[]{}) + message +
                CommonHelper.decode(new byte[]{}, new byte[]{}) + errorCode +
                CommonHelper.decode(new byte[]{}, new byte[]{}) + extra1 +
                CommonHelper.decode(new byte[]{}, new byte[]{}) + extra2 +
                CommonHelper.decode(new byte[]{}, new byte[]{}) + extra3 +
                CommonHelper.decode(new byte[]{}, new byte[]{}) + extra4 +
                CommonHelper.decode(new byte[]{}, new byte[]{}) + duration +
                CommonHelper.decode(new byte[]{}, new byte[]{}) + title +
                CommonHelper.decode(new byte[]{}, new byte[]{}) + type +
                CommonHelper.decode(new byte[]{}, new byte[]{}) + value1 +
                CommonHelper.decode(new byte[]{}, new byte[]{}) + value2 +
                CommonHelper.decode(new byte[]{}, new byte[]{}) + value3 +
                CommonHelper.decode(new byte[]{}, new byte[]{}) + extra6);
        // For a null or empty message only the file log happens.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ParamsBuilder reporter = MetricsReporter.newSendOnly(
                CommonHelper.decode(new byte[]{}, new byte[]{}));
        reporter.addInt(CommonHelper.decode(new byte[]{}, new byte[]{}), code);
        reporter.addString(CommonHelper.decode(new byte[]{}, new byte[]{}), message);
        reporter.addInt(CommonHelper.decode(new byte[]{}, new byte[]{}), errorCode);
        reporter.addInt(CommonHelper.decode(new byte[]{}, new byte[]{}), extra1);
        reporter.addInt(CommonHelper.decode(new byte[]{}, new byte[]{}), extra2);
        reporter.addInt(CommonHelper.decode(new byte[]{}, new byte[]{}), extra3);
        reporter.addInt(CommonHelper.decode(new byte[]{}, new byte[]{}), extra4);
        reporter.addInt(CommonHelper.decode(new byte[]{}, new byte[]{}), duration);
        reporter.addString(CommonHelper.decode(new byte[]{}, new byte[]{}), title);
        reporter.addInt(CommonHelper.decode(new byte[]{}, new byte[]{}), type);
        reporter.addInt(CommonHelper.decode(new byte[]{}, new byte[]{}), value1);
        reporter.addInt(CommonHelper.decode(new byte[]{}, new byte[]{}), value2);
        // A constant 0 sits between value2 and value3 in every report.
        reporter.addInt(CommonHelper.decode(new byte[]{}, new byte[]{}), 0);
        reporter.addInt(CommonHelper.decode(new byte[]{}, new byte[]{}), value3);
        reporter.addInt(CommonHelper.decode(new byte[]{}, new byte[]{}), extra5);
        reporter.addString(CommonHelper.decode(new byte[]{}, new byte[]{}),
                CommonHelper.decode(new byte[]{}, new byte[]{}));
        // Assumes UserManager has a current user, because the result of getCurrentUser() is used
        // directly for both the id text and the signature.
        reporter.addString(CommonHelper.decode(new byte[]{}, new byte[]{}),
                UserManager.getInstance().getCurrentUser().getIdText());
        reporter.addString(CommonHelper.decode(new byte[]{}, new byte[]{}),
                UserManager.getInstance().getCurrentUser().signature);

        reporter.addInt(CommonHelper.decode(new byte[]{}, new byte[]{}), extra6);
        reporter.send();
    }

    /**
     * Runs a network check and, in its callback, forwards to sendDetailedReport with shifted
     * slots. streamState lands in duration, streamName in title, streamType in type, the network
     * flag in value1, latency in value2, videoCodec in value3, audioCodec in extra5 and width in
     * extra6.
     */
    public static void reportWithConnectivity(final int code, final String message, final int streamCode,
                                            final int sessionId, final int userId, final int level,
                                            final int duration, final int streamState, final String streamName,
                                            final int streamType, final int videoCodec, final int audioCodec,
                                            final int width) {

        new ConnectivityChecker().checkNetwork(new ConnectivityChecker.ResultCallback() {
            @Override
            public void onResult(boolean isConnected, long latency) {
                // Connected maps to 1 and disconnected to 2. Latency is narrowed from long to int
                // by a plain cast, which keeps only the low 32 bits of values beyond
                // Integer.MAX_VALUE.
                int networkQuality = isConnected ? 1 : 2;
                sendDetailedReport(code, message, streamCode, sessionId, userId, level, duration,
                        streamState, streamName, streamType, networkQuality,
                        (int) latency, videoCodec, audioCodec, width);
            }
        });
    }

    /**
     * Maps a raw code to a report code and picks the path. Codes 2, 5, 6 and 13 go through the
     * connectivity check; the others go to saveCodeRecord. For example, 1 sends 4, 7 sends 1 and
     * 12 sends 9. Both 5 and 6 send 3, but with category 0 and 1.
     */
    public static void reportByCode(int rifleCode, String errorMessage) {
        switch (rifleCode) {
            case 0:
                saveCodeRecord(0, errorMessage);
                break;
            case 1:
                saveCodeRecord(4, errorMessage);
                break;
            case 2:
                reportWithConnectivityCode(2, errorMessage, 1);
                break;
            case 3:
                saveCodeRecord(5, errorMessage);
                break;
            case 4:
            case 8:
            case 9:
            case 10:
            case 11:
            // This default group sits mid-switch but still catches 4, 8 to 11 and every unlisted
            // value. It reports 100 plus the raw code: 9 becomes 109, 20 becomes 120 and -3
            // becomes 97.
            default:
                saveCodeRecord(100 + rifleCode, errorMessage);
                break;
            case 5:
                reportWithConnectivityCode(3, errorMessage, 0);
                break;
            case 6:
                reportWithConnectivityCode(3, errorMessage, 1);
                break;
            case 7:
                saveCodeRecord(1, errorMessage);
                break;
            case 12:
                saveCodeRecord(9, errorMessage);
                break;
            case 13:
                reportWithConnectivityCode(10, errorMessage, 1);
                break;
            case 14:
                saveCodeRecord(11, errorMessage);
                break;
        }
    }

    /**
     * Only errorLevel selects the path. Each listed level fixes a level and sub-level pair, such
     * as 0 giving (1, 0), 4 giving (3, 1) and 15 giving (4, 1). Levels 5 and 6 share (3, 3) but go
     * through the connectivity check, passing 2 or 1 as the type field. Level 12 and any value
     * outside 0 to 15 send nothing.
     */
    public static void reportByType(String noticeMessage, int streamCode, int sessionId, int userId, int errorLevel, int duration, String title, int streamType, int quality) {
        switch (errorLevel) {
            case 0:
                reportDetailed(0, noticeMessage, streamCode, sessionId, userId, 1, 0, duration, 0, title, streamType, quality);
                break;
            case 1:
                reportDetailed(0, noticeMessage, streamCode, sessionId, userId, 2, 2, duration, 0, title, streamType, quality);
                break;
            case 2:
                reportDetailed(0, noticeMessage, streamCode, sessionId, userId, 2, 4, duration, 0, title, streamType, quality);
                break;
            case 3:
                reportDetailed(0, noticeMessage, streamCode, sessionId, userId, 2, 3, duration, 0, title, streamType, quality);
                break;
            case 4:
                reportDetailed(0, noticeMessage, streamCode, sessionId, userId, 3, 1, duration, 0, title, streamType, quality);
                break;
            case 5:
                // Traced through reportWithConnectivity, this sends extra3=3, extra4=3, duration,
                // title, type=2, value3=0, extra5=streamType and extra6=quality. These are the
                // same slots the reportDetailed cases use for streamType and quality.
                reportWithConnectivity(0, noticeMessage, streamCode, sessionId, userId, 3, 3, duration, title, 2, 0, streamType, quality);
                break;
            case 6:
                reportWithConnectivity(0, noticeMessage, streamCode, sessionId, userId, 3, 3, duration, title, 1, 0, streamType, quality);
                break;
            case 7:
                reportDetailed(0, noticeMessage, streamCode, sessionId, userId, 3, 5, duration, 0, title, streamType, quality);
                break;
            case 8:
                reportDetailed(0, noticeMessage, streamCode, sessionId, userId, 3, 7, duration, 0, title, streamType, quality);
                break;
            case 9:
                reportDetailed(0, noticeMessage, streamCode, sessionId, userId, 3, 6, duration, 0, title, streamType, quality);
                break;
            case 10:
                reportDetailed(0, noticeMessage, streamCode, sessionId, userId, 3, 8, duration, 0, title, streamType, quality);
                break;
            case 11:
                reportDetailed(0, noticeMessage, streamCode, sessionId, userId, 3, 9, duration, 0, title, streamType, quality);
                break;
            case 13:
                reportDetailed(0, noticeMessage, streamCode, sessionId, userId, 3, 2, duration, 0, title, streamType, quality);
                break;
            case 14:
                reportDetailed(0, noticeMessage, streamCode, sessionId, userId, 3, 10, duration, 0, title, streamType, quality);
                break;
            case 15:
                reportDetailed(0, noticeMessage, streamCode, sessionId, userId, 4, 1, duration, 0, title, streamType, quality);
                break;
        }
    }

    /**
     * Fills type, value1 and value2, the slots the connectivity path uses for its own data, with
     * 0. It moves streamState, streamType and videoCodec to value3, extra5 and extra6.
     */
    public static void reportDetailed(int code, String message, int streamCode, int sessionId, int userId, int level, int subLevel, int duration, int streamState, String streamName, int streamType, int videoCodec) {
        sendDetailedReport(code, message, streamCode, sessionId, userId, level, subLevel, duration,
                streamName, 0, 0, 0, streamState, streamType, videoCodec);
    }
}
