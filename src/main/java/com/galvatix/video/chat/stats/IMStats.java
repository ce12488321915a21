package com.galvatix.video.chat.stats;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播间 IM 连接、进房和消息发送的统计，按 IM 通道和房间记录
 */
public class IMStats {
    public static final String TAG = "IMStats";
    private static final IMStats INSTANCE = new IMStats();

    public final Map<String, Long> values = new HashMap<>();
    public final Map<String, Long> connectTimes = new HashMap<>();
    public final Map<String, Integer> sendSucceeded = new HashMap<>();
    public final Map<String, Integer> sendFailed = new HashMap<>();

    public static IMStats getInstance() {
        return INSTANCE;
    }

    public static String key(IMType type, String roomId) {
        return type + "/" + (roomId == null ? "" : roomId);
    }

    public static String key(IMType type, String roomId, StatsItem item) {
        return key(type, roomId) + "/" + item;
    }

    /**
     * 开始一次进房统计
     */
    public synchronized void begin() {
        values.put(key(IMType.Unknown, "", StatsItem.Init), System.currentTimeMillis());
    }

    public synchronized void markEnterTime() {
        begin();
    }

    public synchronized void reset() {
        values.clear();
        connectTimes.clear();
        sendSucceeded.clear();
        sendFailed.clear();
    }

    /**
     * 输出本次统计后清空
     */
    public synchronized void flush() {
        if (!values.isEmpty() || !sendSucceeded.isEmpty() || !sendFailed.isEmpty()) {
            Log.d(TAG, "values=" + values + " connect=" + connectTimes + " sent=" + sendSucceeded + " failed=" + sendFailed);
        }
        reset();
    }

    public synchronized void addStat(IMType type, String roomId, StatsItem item, int delta) {
        String key = key(type, roomId, item);
        Long value = values.get(key);
        values.put(key, (value == null ? 0L : value) + delta);
    }

    public synchronized long getLongValue(IMType type, String roomId, StatsItem item, long defaultValue) {
        Long value = values.get(key(type, roomId, item));
        return value == null ? defaultValue : value;
    }

    public synchronized int getIntValue(IMType type, String roomId, StatsItem item, int defaultValue) {
        Long value = values.get(key(type, roomId, item));
        return value == null ? defaultValue : value.intValue();
    }

    /**
     * 记录连接结果和自开始统计起的耗时
     */
    public synchronized void reportConnect(IMType type, String roomId, boolean success) {
        values.put(key(type, roomId, StatsItem.ConnectOK), success ? 1L : 0L);
        if (success) {
            long start = getLongValue(IMType.Unknown, "", StatsItem.Init, 0L);
            connectTimes.put(key(type, roomId), start > 0 ? System.currentTimeMillis() - start : 0L);
        }
    }

    /**
     * 连接耗时，未连接时为 Long.MAX_VALUE
     */
    public synchronized long getConnectTime(IMType type, String roomId) {
        Long time = connectTimes.get(key(type, roomId));
        return time == null ? Long.MAX_VALUE : time;
    }

    public synchronized void recordEntranceState(IMType type, String roomId, boolean connected) {
        values.put(key(type, roomId, StatsItem.ConnectedAtEntrance), connected ? 1L : 0L);
    }

    public synchronized void recordJoin(IMType type, String roomId, boolean success, long time) {
        if (success) {
            values.put(key(type, roomId, StatsItem.JoinSuccTime), time);
        }
    }

    public synchronized boolean hasJoined(IMType type, String roomId) {
        return values.containsKey(key(type, roomId, StatsItem.JoinSuccTime));
    }

    public synchronized void recordSendResult(IMType type, String roomId, boolean success) {
        Map<String, Integer> counts = success ? sendSucceeded : sendFailed;
        String key = key(type, roomId);
        Integer count = counts.get(key);
        counts.put(key, (count == null ? 0 : count) + 1);
    }

    public synchronized int getMessageCount(IMType type, String roomId, boolean success) {
        Integer count = (success ? sendSucceeded : sendFailed).get(key(type, roomId));
        return count == null ? 0 : count;
    }

    /**
     * 单条消息的发送结果和耗时
     */
    public void reportSend(IMType type, String messageId, boolean success, long sendTime) {
        Log.d(TAG, type + " message " + messageId + (success ? " sent in " : " failed after ")
                + (System.currentTimeMillis() - sendTime) + "ms");
    }

    public enum IMType {
        Unknown,
        CMIM,
        Rongyun
    }

    public enum StatsItem {
        Init,
        ConnectOK,
        ConnectedAtEntrance,
        JoinSuccTime,
        Send
    }
}
