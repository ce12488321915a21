/*
 * Builds metric records for live and playback events and hands them off for delivery. Each static
 * method creates a fresh send-only MetricsReporter under an event name, fills it with keyed values
 * from its arguments and from shared singletons (UserManager's token, NetworkMonitor's flags,
 * CpuInfoReader's hardware string), then finishes it. Null strings are stored as "", and several
 * booleans become 1/2 codes. Four wrappers feed sendRecord; sendLog also writes a FileLogger line
 * first; sendLog and sendErrorReport finish through f0_2.l instead of flushRecords, and sendStats
 * uses the params map and send().
 */
package app.live.report;

import androidx.media3.common.f0_2;

import app.common.CommonHelper;
import app.connection.FileLogger;
import app.connection.NetworkMonitor;
import crypto.XorDecoder;
import app.audio4.CpuInfoReader;
import app.stream.MetricsReporter;
import app.session.UserManager;
import app.text.TextBuilder;

/**
 * Holds no state of its own: each call builds its own reporter, so two records never share a
 * reporter instance, though all calls share CommonHelper.decoder.
 */
public class ReportSender {

    /**
     * Non-forced record with no extra text: sendRecord receives bypassSource false, so the type
     * field is 2, and outMsg null, so that field is stored as "".
     */
    public static void sendBasic(boolean success, String msg, int errCode, int threadId, boolean isBalienceOrMain) {
        sendRecord(success, false, msg, errCode, threadId, isBalienceOrMain, null);
    }

    /**
     * Same as sendBasic, but outMsg is passed through and stored as the last text field (still ""
     * if null).
     */
    public static void sendBasicWithMessage(boolean success, String msg, int errCode, int threadId, boolean isBalienceOrMain, String outMsg) {
        sendRecord(success, false, msg, errCode, threadId, isBalienceOrMain, outMsg);
    }

    /**
     * Forced record: bypassSource true makes the type field 1; the extra text field is stored as
     * "".
     */
    public static void sendForced(boolean success, String msg, int errCode, int threadId, boolean isBalienceOrMain) {
        sendRecord(success, true, msg, errCode, threadId, isBalienceOrMain, null);
    }

    /**
     * Forced record that also carries outMsg.
     */
    public static void sendForcedWithMessage(boolean success, String msg, int errCode, int threadId, boolean isBalienceOrMain, String outMsg) {
        sendRecord(success, true, msg, errCode, threadId, isBalienceOrMain, outMsg);
    }

    /**
     * Builds one record in a fixed sequence (token, msg, type, errCode, status, threadId, source,
     * outMsg) and flushes it. For example, sendForced(false, "x", 5, 3, true) stores type 1,
     * errCode 5, status 2, thread 3, source 1 and outMsg "".
     */
    public static void sendRecord(boolean success, boolean bypassSource, String msg, int errCode, int threadId, boolean isBalienceOrMain, String outMsg) {
        byte[] something = new byte[]{};
        byte[] somethingElse = new byte[]{};

        // The decoder is the shared one from CommonHelper; every event name and field key in this
        // method comes from a decode call on it.
        XorDecoder xorDecoder = CommonHelper.decoder;
        String key = xorDecoder.decode(something, somethingElse);
        // The reporter is created under the decoded event name; every field below goes into this
        // one object until flushRecords.
        MetricsReporter metricsForReportByConfigThreadSource = MetricsReporter.newSendOnly(key);

        String key1 = xorDecoder.decode(new byte[]{}, new byte[]{});

        // The token is read at send time, so the record carries whoever is signed in when it is
        // sent, not when the event happened.
        UserManager userManager = UserManager.instance;
        String token = userManager.getToken();
        // A null token becomes "" so the token field is always written.
        if (token == null) {
            token = "";
        }

        // Text fields go through putString, while numeric fields are put straight into the values
        // map.
        metricsForReportByConfigThreadSource.putString(key1, token);

        String key2 = xorDecoder.decode(new byte[]{}, new byte[]{});
        // A null message is written as "" rather than skipped, so the message key is always
        // present.
        if (msg == null) {
            msg = "";
        }

        metricsForReportByConfigThreadSource.putString(key2, msg);

        String key3 = xorDecoder.decode(new byte[]{}, new byte[]{});
        // Forced calls encode 1 and all others 2, so 0 never appears in this field.
        int messageType = bypassSource ? 1 : 2;
        metricsForReportByConfigThreadSource.values.put(key3, messageType);

        String key4 = xorDecoder.decode(new byte[]{}, new byte[]{});
        metricsForReportByConfigThreadSource.values.put(key4, errCode);

        String key5 = xorDecoder.decode(new byte[]{}, new byte[]{});
        // Success is encoded as 1 and failure as 2, the same 1/2 scheme as the type and source
        // fields.
        int statusCode = success ? 1 : 2;
        metricsForReportByConfigThreadSource.values.put(key5, statusCode);

        String key6 = xorDecoder.decode(new byte[]{}, new byte[]{});
        metricsForReportByConfigThreadSource.values.put(key6, threadId);

        String key7 = xorDecoder.decode(new byte[]{}, new byte[]{});
        // True maps to 1 and false to 2.
        int sourceType = isBalienceOrMain ? 1 : 2;
        metricsForReportByConfigThreadSource.values.put(key7, sourceType);

        String key8 = xorDecoder.decode(new byte[]{}, new byte[]{});
        // Only the ...WithMessage wrappers pass a non-null outMsg; the other two arrive here with
        // null and store "".
        if (outMsg == null) {
            outMsg = "";
        }

        metricsForReportByConfigThreadSource.putString(key8, outMsg);

        // Called last, after every field above has been added to the reporter.
        metricsForReportByConfigThreadSource.flushRecords();
    }

    /** Sends the totals of a push: the room, the stream, the bit rates and the frame rate. */
    public static void sendStats(PlaybackStats totals) {
        // A null argument sends nothing.
        if (totals == null) return;
        // Unlike the other methods, the event name and every key here are plain literals.
        MetricsReporter reporter = MetricsReporter.newSendOnly("live_push_stats");
        // Each text field falls back to "" when null, so every key is always written.
        reporter.putString("vid", totals.vid == null ? "" : totals.vid);
        reporter.putString("room_id", totals.roomId == null ? "" : totals.roomId);
        reporter.putString("stream_id", totals.streamId == null ? "" : totals.streamId);
        reporter.putString("pull_url", totals.pullUrl == null ? "" : totals.pullUrl);
        reporter.putString("resolution", totals.resolution == null ? "" : totals.resolution);
        reporter.putString("audio_format", totals.audioFormat == null ? "" : totals.audioFormat);
        // These numeric fields are copied unchanged into the params map, not into values as the
        // other methods do.
        reporter.params.put("sdk_type", totals.sdkType);
        reporter.params.put("host", totals.hostFlag);
        reporter.params.put("start_time", totals.startTime);
        reporter.params.put("end_time", totals.endTime);
        reporter.params.put("frame_rate", totals.frameRate);
        reporter.params.put("max_video_bitrate", totals.maxVideoBitrate);
        reporter.params.put("min_video_bitrate", totals.minVideoBitrate);
        // The average is sum divided by sampleCount, using integer division, or 0 with no samples.
        // For example, a sum of 9001 over 4 samples gives 2250.
        reporter.params.put("avg_video_bitrate", totals.sampleCount == 0 ? 0L : totals.videoBitrateSum / totals.sampleCount);
        reporter.params.put("max_audio_bitrate", totals.maxAudioBitrate);
        reporter.params.put("min_audio_bitrate", totals.minAudioBitrate);
        // Same rule for audio: zero samples gives 0 rather than a division by zero.
        reporter.params.put("avg_audio_bitrate", totals.sampleCount == 0 ? 0L : totals.audioBitrateSum / totals.sampleCount);
        // Finished with send(), matching the params map used above, rather than flushRecords.
        reporter.send();
    }

    public static void sendPlaybackStats(PlaybackStats playbackStats) {
        // A null argument sends nothing.
        if (playbackStats == null) return;

        // Raw duration; it can be negative if endTime precedes startTime, which is clamped further
        // down.
        long timeSpent = playbackStats.endTime - playbackStats.startTime;

        int outputCode = playbackStats.outputCode;
        // An endState of 2 forces the output code to 31 whatever outputCode held; any other
        // endState keeps the stored value.
        if (playbackStats.endState == 2) {
            outputCode = 31;
        }

        XorDecoder xorDecoder = CommonHelper.decoder;
        // Joins statusName and statusDetail between three decoded pieces. Java string
        // concatenation writes a null name or detail as the text "null".
        String formattedStats = xorDecoder.decode(new byte[]{}, new byte[]{}) +
                                playbackStats.statusName +
                                xorDecoder.decode(new byte[]{}, new byte[]{}) +
                                playbackStats.statusDetail +
                                xorDecoder.decode(new byte[]{}, new byte[]{});

        String channelSource = xorDecoder.decode(new byte[]{}, new byte[]{});
        // All fields below go into this one reporter, which is flushed at the end.
        MetricsReporter statsPayload = MetricsReporter.newSendOnly(channelSource);

        String playbackCode = xorDecoder.decode(new byte[]{}, new byte[]{});
        statsPayload.values.put(playbackCode, playbackStats.playbackCode);

        String startTimeCode = xorDecoder.decode(new byte[]{}, new byte[]{});
        statsPayload.values.put(startTimeCode, playbackStats.startTime);

        String endTimeCode = xorDecoder.decode(new byte[]{}, new byte[]{});
        statsPayload.values.put(endTimeCode, playbackStats.endTime);

        String playerNameCode = xorDecoder.decode(new byte[]{}, new byte[]{});
        // Text fields from PlaybackStats fall back to "" when null; numeric fields are copied as
        // they are.
        String playerName = playbackStats.playerName != null ? playbackStats.playerName : "";
        statsPayload.putString(playerNameCode, playerName);

        String streamNameCode = xorDecoder.decode(new byte[]{}, new byte[]{});
        String streamName = playbackStats.streamName != null ? playbackStats.streamName : "";
        statsPayload.putString(streamNameCode, streamName);

        String outputCodeKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        // Uses the local outputCode, so the endState override above reaches the record.
        statsPayload.values.put(outputCodeKey, outputCode);

        String urlKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        String videoUrl = playbackStats.videoUrl != null ? playbackStats.videoUrl : "";
        statsPayload.putString(urlKey, videoUrl);

        String widthKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        statsPayload.values.put(widthKey, playbackStats.width);

        String heightKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        statsPayload.values.put(heightKey, playbackStats.height);

        String qualityKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        statsPayload.values.put(qualityKey, playbackStats.quality);

        String frameKey1 = xorDecoder.decode(new byte[]{}, new byte[]{});
        statsPayload.values.put(frameKey1, playbackStats.droppedFrames);

        String frameKey2 = xorDecoder.decode(new byte[]{}, new byte[]{});
        statsPayload.values.put(frameKey2, playbackStats.renderedFrames);

        String frameKey3 = xorDecoder.decode(new byte[]{}, new byte[]{});
        statsPayload.values.put(frameKey3, playbackStats.skippedFrames);

        String errorSlotKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        statsPayload.values.put(errorSlotKey, playbackStats.errorSlot);

        String messageKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        statsPayload.values.put(messageKey, playbackStats.messageCode);

        String targetKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        statsPayload.values.put(targetKey, playbackStats.targetCode);

        String sourceKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        statsPayload.values.put(sourceKey, playbackStats.sourceCode);

        String flagKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        statsPayload.values.put(flagKey, playbackStats.flags);

        String processingTimeKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        // Processing time is computed by PlaybackStats.getProcessingTime, not read from a field.
        statsPayload.values.put(processingTimeKey, playbackStats.getProcessingTime());

        String responseTimeKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        statsPayload.values.put(responseTimeKey, playbackStats.responseTime);

        String errorPeriodKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        statsPayload.values.put(errorPeriodKey, playbackStats.errorPeriod);

        String handleTimeKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        // Handle time likewise comes from a PlaybackStats method.
        statsPayload.values.put(handleTimeKey, playbackStats.getHandleTime());

        String error1Key = xorDecoder.decode(new byte[]{}, new byte[]{});
        statsPayload.values.put(error1Key, playbackStats.firstError);

        String error2Key = xorDecoder.decode(new byte[]{}, new byte[]{});
        statsPayload.values.put(error2Key, playbackStats.secondError);

        String channelDataKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        String channelName = playbackStats.channelName != null ? playbackStats.channelName : "";
        statsPayload.putString(channelDataKey, channelName);

        String userIdKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        String userId = playbackStats.userId != null ? playbackStats.userId : "";
        statsPayload.putString(userIdKey, userId);

        String totalViewTimeKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        statsPayload.values.put(totalViewTimeKey, playbackStats.totalViewTime);

        String cpuModelKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        // The hardware string comes from the CpuInfoReader singleton and is the same for every
        // record; null becomes "".
        String cpuModel = CpuInfoReader.getInstance().hardware;
        if (cpuModel == null) cpuModel = "";
        statsPayload.putString(cpuModelKey, cpuModel);

        String timeToSendKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        // Negative durations are clamped to 0. For example, start 5000 and end 4000 give -1000,
        // which is sent as 0.
        long timeToSend = timeSpent < 0L ? 0L : timeSpent;
        statsPayload.values.put(timeToSendKey, timeToSend);

        String channelIdKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        statsPayload.values.put(channelIdKey, playbackStats.channelId);

        String formattedStatsKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        if (formattedStats == null) formattedStats = "";
        statsPayload.putString(formattedStatsKey, formattedStats);

        // Flushes only after every field, including the formatted status text, has been added.
        statsPayload.flushRecords();
    }

    /**
     * Sends the same log event twice: once as a text line to FileLogger, then as a structured
     * metric record with one key per argument.
     */
    public static void sendLog(int logLevel, String tag, String message, int source, int code, String logMsg) {
        XorDecoder xorDecoder = CommonHelper.decoder;
        String firstString = xorDecoder.decode(new byte[]{}, new byte[]{});

        // TextBuilder appends decoded labels and values in the order level, tag, source, message,
        // code. appendXorCodecAndString then adds logMsg and returns the text passed to
        // FileLogger.logEvent.
        StringBuilder sb = new StringBuilder();
        TextBuilder.appendXorInt(xorDecoder, new byte[]{}, new byte[]{}, sb, logLevel);
        TextBuilder.appendXorText(xorDecoder, new byte[]{}, new byte[]{}, sb, tag);
        TextBuilder.appendXorInt(xorDecoder, new byte[]{}, new byte[]{}, sb, source);
        TextBuilder.appendXorText(xorDecoder, new byte[]{}, new byte[]{}, sb, message);
        TextBuilder.appendXorInt(xorDecoder, new byte[]{}, new byte[]{}, sb, code);
        FileLogger.logEvent(firstString,
                TextBuilder.appendXorCodecAndString(xorDecoder, new byte[]{}, new byte[]{}, sb, logMsg));

        // The metric record gets its own decoded event name, separate from the file log name in
        // firstString.
        MetricsReporter payload = MetricsReporter.newSendOnly(
            xorDecoder.decode(new byte[]{}, new byte[]{})
        );

        String logLevelKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        payload.values.put(logLevelKey, logLevel);

        String tagKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        // Null text arguments are stored as ""; the file line above was built from the raw,
        // possibly null, values.
        String safeTag = tag != null ? tag : "";
        payload.putString(tagKey, safeTag);

        String counterKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        // The source argument is stored under the key held in counterKey.
        payload.values.put(counterKey, source);

        String messageKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        String safeMessage = message != null ? message : "";
        payload.putString(messageKey, safeMessage);

        String codeKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        payload.values.put(codeKey, code);

        String fullLogKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        String fullLog = logMsg != null ? logMsg : "";
        payload.putString(fullLogKey, fullLog);

        String lastKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        // Instead of flushRecords, the record is finished through f0_2.l with 0 as its first
        // argument, the values map, one more decoded key and the reporter itself.
        f0_2.l(0, payload.values, lastKey, payload);
    }

    /**
     * A null mediaInfo sends nothing. bufferStats and playbackStats are optional: a null
     * bufferStats drops the whole buffer block, and a null playbackStats gives an empty player
     * name.
     */
    public static void sendPlaybackReport(BufferStats bufferStats, MediaInfo mediaInfo, PlaybackStats playbackStats, boolean isPlaying) {
        if (mediaInfo == null) return;

        // A status of 1 gives state 1 whatever isPlaying is. Otherwise isPlaying gives 2 and not
        // playing gives 0.
        int playbackState = mediaInfo.status == 1 ? 1 : (isPlaying ? 2 : 0);
        // This is 1 only for state 2, that is status not 1 and isPlaying true. It gates all the
        // bitrate, size, codec and decode-time fields below.
        int isLegacy = (playbackState == 2) ? 1 : 0;

        // later checks override earlier ones
        int networkType = NetworkMonitor.isWifi() ? 1 : 0;
        if (NetworkMonitor.isMobile()) {
            networkType = 3;
        }
        // For example, Wi-Fi and fastNetwork both true give 4; mobile alone gives 3; no flag set
        // gives 0.
        if (NetworkMonitor.fastNetwork) {
            networkType = 4;
        }

        XorDecoder xorDecoder = CommonHelper.decoder;
        MetricsReporter channelMetrics = MetricsReporter.newSendOnly(
            xorDecoder.decode(new byte[]{}, new byte[]{})
        );

        String tokenKeyName = xorDecoder.decode(new byte[]{}, new byte[]{});
        // The token is read at send time from the UserManager singleton.
        String token = UserManager.instance.getToken();

        if (token == null) {
            token = "";
        }

        channelMetrics.putString(tokenKeyName, token);

        String mediaTypeKeyName = xorDecoder.decode(new byte[]{}, new byte[]{});
        channelMetrics.values.put(mediaTypeKeyName, mediaInfo.mediaType);

        String sendTimeKeyName = xorDecoder.decode(new byte[]{}, new byte[]{});
        // The send time is the wall clock at this call, not a time taken from mediaInfo.
        long curTime = System.currentTimeMillis();
        channelMetrics.values.put(sendTimeKeyName, curTime);

        String signKeyName = xorDecoder.decode(new byte[]{}, new byte[]{});
        channelMetrics.values.put(signKeyName, mediaInfo.sign);

        String urlKeyName = xorDecoder.decode(new byte[]{}, new byte[]{});
        String urlValue = mediaInfo.url;
        if (urlValue == null) {
            urlValue = "";
        }
        channelMetrics.putString(urlKeyName, urlValue);

        String isLegacyKeyName = xorDecoder.decode(new byte[]{}, new byte[]{});
        // The stored value is the three-way playbackState (0, 1 or 2), not the 0/1 isLegacy flag.
        channelMetrics.values.put(isLegacyKeyName, playbackState);

        String playerKeyName = xorDecoder.decode(new byte[]{}, new byte[]{});
        // The same mediaInfo.url is written a second time under a different key.
        String mediaPlayerUrl = mediaInfo.url;
        if (mediaPlayerUrl == null) {
            mediaPlayerUrl = "";
        }
        channelMetrics.putString(playerKeyName, mediaPlayerUrl);

        String flagsKeyName = xorDecoder.decode(new byte[]{}, new byte[]{});
        // This field is always the constant 0.
        channelMetrics.values.put(flagsKeyName, 0);

        String networkTypeKeyName = xorDecoder.decode(new byte[]{}, new byte[]{});
        channelMetrics.values.put(networkTypeKeyName, networkType);

        String connectionSpeedKeyName = xorDecoder.decode(new byte[]{}, new byte[]{});
        channelMetrics.values.put(connectionSpeedKeyName, mediaInfo.connectionSpeed);

        String videoBitrateKeyName = xorDecoder.decode(new byte[]{}, new byte[]{});
        // Bitrates are sent only in state 2; otherwise 0 is sent. For example, status 1 with
        // isPlaying true sends 0 even if mediaInfo holds a bitrate.
        long videoBitrateValue = (isLegacy == 0) ? 0L : mediaInfo.videoBitrate;
        channelMetrics.values.put(videoBitrateKeyName, videoBitrateValue);

        String audioBitrateKeyName = xorDecoder.decode(new byte[]{}, new byte[]{});
        long audioBitrateValue = (isLegacy == 0) ? 0L : mediaInfo.audioBitrate;
        channelMetrics.values.put(audioBitrateKeyName, audioBitrateValue);

        String peakBitrateKeyName = xorDecoder.decode(new byte[]{}, new byte[]{});
        long peakBitrateValue = (isLegacy == 0) ? 0L : mediaInfo.peakBitrate;
        channelMetrics.values.put(peakBitrateKeyName, peakBitrateValue);

        String totalBitrateKeyName = xorDecoder.decode(new byte[]{}, new byte[]{});
        long totalBitrateValue = (isLegacy == 0) ? 0L : mediaInfo.totalBitrate;
        channelMetrics.values.put(totalBitrateKeyName, totalBitrateValue);

        String bitrateKeyName = xorDecoder.decode(new byte[]{}, new byte[]{});
        long bitrateValue = (isLegacy == 0) ? 0L : mediaInfo.averageBitrate;
        channelMetrics.values.put(bitrateKeyName, bitrateValue);

        String widthKeyName = xorDecoder.decode(new byte[]{}, new byte[]{});
        // Width, height, codec mode and decode time follow the same gate and are 0 outside state
        // 2.
        int widthValue = isLegacy == 0 ? 0 : mediaInfo.width;
        channelMetrics.values.put(widthKeyName, widthValue);

        String heightKeyName = xorDecoder.decode(new byte[]{}, new byte[]{});
        int heightValue = isLegacy == 0 ? 0 : mediaInfo.height;
        channelMetrics.values.put(heightKeyName, heightValue);

        String codecKeyName = xorDecoder.decode(new byte[]{}, new byte[]{});
        // Within state 2, hardwareDecoding gives 2 and software decoding gives 1, so 0 always
        // means the gate was closed.
        int codecValue = isLegacy == 0 ? 0 : (mediaInfo.hardwareDecoding ? 2 : 1);
        channelMetrics.values.put(codecKeyName, codecValue);

        String decodeTimeKeyName = xorDecoder.decode(new byte[]{}, new byte[]{});
        long decodeTimeValue = isLegacy == 0 ? 0L : mediaInfo.decodeTime;
        channelMetrics.values.put(decodeTimeKeyName, decodeTimeValue);

        String codecIdKeyName = xorDecoder.decode(new byte[]{}, new byte[]{});
        // The codec id and name are sent in every state, outside the gate.
        channelMetrics.values.put(codecIdKeyName, mediaInfo.codecId);

        String codecNameKeyName = xorDecoder.decode(new byte[]{}, new byte[]{});
        String codecName = mediaInfo.codecName;
        if (codecName == null) {
            codecName = "";
        }
        channelMetrics.putString(codecNameKeyName, codecName);

        String playerNameKey = xorDecoder.decode(new byte[]{}, new byte[]{});
        // Handles a null playbackStats and a null playerName with the same "" fallback.
        String playerNameValue = playbackStats == null ? "" : playbackStats.playerName;
        if (playerNameValue == null) {
            playerNameValue = "";
        }
        channelMetrics.putString(playerNameKey, playerNameValue);

        // The keys in this block are written only when bufferStats is present, so a record without
        // it simply lacks them.
        if (bufferStats != null) {
            String updateTimeKey = xorDecoder.decode(new byte[]{}, new byte[]{});
            channelMetrics.values.put(updateTimeKey, bufferStats.updateTime);

            String sourceNameKey = xorDecoder.decode(new byte[]{}, new byte[]{});
            String sourceName = bufferStats.deviceId;
            if (sourceName == null) {
                sourceName = "";
            }
            channelMetrics.putString(sourceNameKey, sourceName);

            String durationKey = xorDecoder.decode(new byte[]{}, new byte[]{});
            // The duration comes from BufferStats.getDuration; the elapsed value further down is
            // computed here separately.
            long duration = bufferStats.getDuration();
            channelMetrics.values.put(durationKey, duration);

            String sourceUrlKey = xorDecoder.decode(new byte[]{}, new byte[]{});
            String sourceUrl = bufferStats.streamId;
            if (sourceUrl == null) {
                sourceUrl = "";
            }
            channelMetrics.putString(sourceUrlKey, sourceUrl);

            // Histogram buckets are copied as they are, each under its own decoded key.
            channelMetrics.values.put(xorDecoder.decode(new byte[]{}, new byte[]{}), bufferStats.below83ms);
            channelMetrics.values.put(xorDecoder.decode(new byte[]{}, new byte[]{}), bufferStats.below111ms);
            channelMetrics.values.put(xorDecoder.decode(new byte[]{}, new byte[]{}), bufferStats.below166ms);
            channelMetrics.values.put(xorDecoder.decode(new byte[]{}, new byte[]{}), bufferStats.below333ms);
            channelMetrics.values.put(xorDecoder.decode(new byte[]{}, new byte[]{}), bufferStats.above333ms);
            channelMetrics.values.put(xorDecoder.decode(new byte[]{}, new byte[]{}), bufferStats.dropUpTo1Percent);
            channelMetrics.values.put(xorDecoder.decode(new byte[]{}, new byte[]{}), bufferStats.dropUpTo5Percent);
            channelMetrics.values.put(xorDecoder.decode(new byte[]{}, new byte[]{}), bufferStats.dropUpTo10Percent);
            channelMetrics.values.put(xorDecoder.decode(new byte[]{}, new byte[]{}), bufferStats.dropAbove10Percent);
            channelMetrics.values.put(xorDecoder.decode(new byte[]{}, new byte[]{}), bufferStats.retriesUpTo3);

            String elapsedKey = xorDecoder.decode(new byte[]{}, new byte[]{});
            // updateTime minus startTime, unclamped, unlike timeToSend in sendPlaybackStats, so it
            // can be negative.
            long elapsed = bufferStats.updateTime - bufferStats.startTime;
            channelMetrics.values.put(elapsedKey, elapsed);

            channelMetrics.values.put(xorDecoder.decode(new byte[]{}, new byte[]{}), bufferStats.retriesUpTo6);
            channelMetrics.values.put(xorDecoder.decode(new byte[]{}, new byte[]{}), bufferStats.retriesUpTo9);
            channelMetrics.values.put(xorDecoder.decode(new byte[]{}, new byte[]{}), bufferStats.retriesUpTo12);
            channelMetrics.values.put(xorDecoder.decode(new byte[]{}, new byte[]{}), bufferStats.retriesAbove12);

            String primaryAverageKey = xorDecoder.decode(new byte[]{}, new byte[]{});
            String primaryAverage;
            // average over the samples, or a fallback text when there are none
            if (bufferStats.sampleCount != 0) {
                // Integer division, sent as text. For example, 12000 over 5 samples gives "2400".
                primaryAverage = "" + bufferStats.videoBitrateSum / bufferStats.sampleCount;
            } else {
                primaryAverage = xorDecoder.decode(new byte[]{}, new byte[]{});
            }
            if (primaryAverage == null) primaryAverage = "";
            channelMetrics.putString(primaryAverageKey, primaryAverage);

            String primaryMinKey = xorDecoder.decode(new byte[]{}, new byte[]{});
            // The minimum slot carries firstVideoBitrate converted to text.
            String primaryMin = "" + bufferStats.firstVideoBitrate;
            if (primaryMin == null) primaryMin = "";
            channelMetrics.putString(primaryMinKey, primaryMin);

            String primaryMaxKey = xorDecoder.decode(new byte[]{}, new byte[]{});
            // The maximum slot carries maxVideoBitrate as text.
            String primaryMax = "" + bufferStats.maxVideoBitrate;
            if (primaryMax == null) primaryMax = "";
            channelMetrics.putString(primaryMaxKey, primaryMax);

            String secondaryAverageKey = xorDecoder.decode(new byte[]{}, new byte[]{});
            String secondaryAverage;
            if (bufferStats.sampleCount != 0) {
                // Audio uses the same sampleCount as video, and falls back to a decoded text when
                // it is zero.
                secondaryAverage = "" + bufferStats.audioBitrateSum / bufferStats.sampleCount;
            } else {
                secondaryAverage = xorDecoder.decode(new byte[]{}, new byte[]{});
            }
            if (secondaryAverage == null) secondaryAverage = "";
            channelMetrics.putString(secondaryAverageKey, secondaryAverage);

            String secondaryMinKey = xorDecoder.decode(new byte[]{}, new byte[]{});
            // The audio minimum slot carries firstAudioBitrate as text, mirroring the video
            // fields.
            String secondaryMin = "" + bufferStats.firstAudioBitrate;
            if (secondaryMin == null) secondaryMin = "";
            channelMetrics.putString(secondaryMinKey, secondaryMin);

            String secondaryMaxKey = xorDecoder.decode(new byte[]{}, new byte[]{});
            String secondaryMax = "" + bufferStats.maxAudioBitrate;
            if (secondaryMax == null) secondaryMax = "";
            channelMetrics.putString(secondaryMaxKey, secondaryMax);
        }

        // Flushed whether or not the buffer block was added.
        channelMetrics.flushRecords();
    }

    /**
     * Sends one record with a channel name and URL, a status, two int fields named for IP
     * addresses and a level. The level is not stored as a field but passed on to f0_2.l.
     */
    public static void sendErrorReport(String channelName, String channelUrl, int status, int localIp, int remoteIp, int level) {
        byte[] somethingFirst = new byte[]{};
        byte[] somethingSecond = new byte[]{};
        XorDecoder xorDecoder = CommonHelper.decoder;
        String somethingKey = xorDecoder.decode(somethingFirst, somethingSecond);

        MetricsReporter channelMetrics = MetricsReporter.newSendOnly(somethingKey);

        String key4 = xorDecoder.decode(new byte[]{}, new byte[]{});
        // orDefault is followed by an explicit null check, so "" is stored even if orDefault
        // itself returned null.
        String safeName = TextBuilder.orDefault(channelName, "");
        if (safeName == null) {safeName = "";}
        channelMetrics.putString(key4, safeName);

        String key6 = xorDecoder.decode(new byte[]{}, new byte[]{});
        String safeUrl = TextBuilder.orDefault(channelUrl, "");
        if (safeUrl == null) {safeUrl = "";}
        channelMetrics.putString(key6, safeUrl);

        String key8 = xorDecoder.decode(new byte[]{}, new byte[]{});
        // The status and both IP-named ints are stored as given, with no conversion.
        channelMetrics.values.put(key8, status);

        String key10 = xorDecoder.decode(new byte[]{}, new byte[]{});
        channelMetrics.values.put(key10, localIp);

        String key12 = xorDecoder.decode(new byte[]{}, new byte[]{});
        channelMetrics.values.put(key12, remoteIp);

        String key14 = xorDecoder.decode(new byte[]{}, new byte[]{});

        // Finishes through f0_2.l like sendLog, but passes the caller's level where sendLog passes
        // 0.
        f0_2.l(level, channelMetrics.values, key14, channelMetrics);
    }
}
