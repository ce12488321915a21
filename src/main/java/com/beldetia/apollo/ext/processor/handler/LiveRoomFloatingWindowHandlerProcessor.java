/*
 * Shows a floating window in a live room, optionally with a repeating countdown, by sending events
 * through UIDispatcher tagged with this processor's type and the item's label. execute parses the
 * config from the item's title JSON and reads the countdown time already used for that label from
 * the ResourceManager cache. If time remains, it starts a HeartTimer that ticks every 500 ms. Each
 * tick writes the new elapsed time back to the cache, so a later execute for the same label
 * resumes where it stopped, and sends an UPDATE_TIME event with the position in the current lap.
 * The per-label timer map lets shutdown cancel the running timer before sending DISMISS.
 */
package com.beldetia.apollo.ext.processor.handler;

import app.filter.download.ActionRecord;
import app.filter.download.FilterItem;
import app.pipeline.DataHandler;
import app.pipeline.Handler2.Callback2;
import app.report.ConfigResponse;
import app.report.ExpiryInfo;
import app.report.ReportTarget;
import app.util.CryptoTables;

import com.beldetia.apollo.ext.dispacher.UIDispatcher;
import com.beldetia.apollo.timer.HeartTimer;
import com.beldetia.apollo.timer.TimerManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import media.loader.ResourceManager;
import media.loader.Task2;

import org.json.JSONObject;

public class LiveRoomFloatingWindowHandlerProcessor extends DataHandler {

    /**
     * Event codes passed to UIDispatcher.dispatch: SHOW comes from execute, UPDATE_TIME from each
     * tick, TIMER_END from a successful timer end, and DISMISS from shutdown.
     */
    public static final int UI_EVENT_TYPE_SHOW = 1;

    public static final int UI_EVENT_TYPE_UPDATE_TIME = 2;//更新时间

    public static final int UI_EVENT_TYPE_TIMER_END = 3;//倒计时完成

    public static final int UI_EVENT_TYPE_DISMISS = 4;//销毁

    /**
     * Keys for values in the maps sent to the UI. MAX_TIME and CURRENT_TIME describe one lap of
     * the countdown, and HANDLER_ID carries the item's label.
     */
    public static final String MAX_TIME_KEY = CryptoTables.tableD.decode(new byte[]{}, new byte[]{});
    public static final String CURRENT_TIME_KEY = CryptoTables.tableD.decode(new byte[]{}, new byte[]{});
    public static final String HANDLER_ID = CryptoTables.tableD.decode(new byte[]{}, new byte[]{});

    /**
     * Cache key prefix; the label is appended so each item keeps its own elapsed time.
     */
    public static final String RECORD_CURRENT_VALUE_KEY = CryptoTables.tableD.decode(new byte[]{}, new byte[]{});

    /**
     * Set to true only on a fresh start, when no elapsed time is stored for the label.
     */
    public static final String SHOW_TEXT_KEY = CryptoTables.tableD.decode(new byte[]{}, new byte[]{});

    /**
     * Timers by item label, read by shutdown to cancel the right one. A second execute for the
     * same label replaces the entry.
     */
    private Map<String, HeartTimer> map = new HashMap<>();

    public LiveRoomFloatingWindowHandlerProcessor(String type) {
        super(type);
    }

    @Override
    public void execute(final Task2 task, final ActionRecord item, final FilterItem data, Callback2 callback) {
        try {
            JSONObject jsonObject = new JSONObject(data.title);
            // A null result throws on the next line and is caught below, so nothing is shown.
            final ConfigResponse reachBean = ConfigResponse.parse(jsonObject.getString(CryptoTables.tableD.decode(new byte[]{}, new byte[]{(byte) 191, (byte) 177})));

            ExpiryInfo countDownBean = reachBean.expiry;
            final Map<String, Object> dataMap = new HashMap<>();
            // A countdown runs only when the lap length (timestamp, in seconds, since it is
            // multiplied by 1000 for ms) and the lap count are both positive.
            if (countDownBean != null && countDownBean.timestamp > 0 && countDownBean.count > 0) {
                final long currentTime = getCurrentTimeForData(data);
                if (currentTime > 0) {
                    dataMap.put(SHOW_TEXT_KEY, false);
                } else {
                    dataMap.put(SHOW_TEXT_KEY, true);
                }
                // Remaining ms = laps × lap length − elapsed. For example, count 3, timestamp 60
                // and elapsed 70000 give 180000 − 70000 = 110000 ms.
                long timerDuration = countDownBean.count * countDownBean.timestamp * 1000 - currentTime;
                // with less than a second left no timer is started, the UI is still shown
                if (timerDuration >= 1000) {
                    final long maxTimeForFloatingWindow = countDownBean.timestamp * 1000;
                    // Offset inside the current lap. With a 60000 ms lap and 70000 ms elapsed,
                    // 70000 % 60000 = 10000, so the UI starts 10 s into the second lap.
                    final long startTimeForSingleLap = currentTime % maxTimeForFloatingWindow;
                    dataMap.put(CURRENT_TIME_KEY, startTimeForSingleLap);
                    dataMap.put(MAX_TIME_KEY, maxTimeForFloatingWindow);
                    // Ticks every 500 ms for timerDuration ms. Inside heart, getTimerDuration() is
                    // added to the starting points as the time this timer has run.
                    final HeartTimer timer = new HeartTimer(500, timerDuration) {
                        @Override
                        public void heart(long timeNow) {
                            // Lap position on this tick: the lap offset plus run time, wrapped by
                            // lap length. For example, 10000 + 55000 = 65000, and 65000 % 60000 =
                            // 5000, so a new lap is shown.
                            long startTime = startTimeForSingleLap + getTimerDuration();
                            long realCurrentTime = startTime % (countDownBean.timestamp * 1000);
                            // Stores the total elapsed time (the stored start value plus the run
                            // time) under this label, so a later execute continues from it.
                            dispatchCurrentTime(LiveRoomFloatingWindowHandlerProcessor.this, data, currentTime + getTimerDuration());
                            // dataMap was already sent with SHOW and is reused here. It is cleared
                            // and refilled with only the lap position and lap length before each
                            // UPDATE_TIME.
                            dataMap.clear();
                            // XOR-decode the map keys
                            byte[] firstKey = {};
                            byte[] firstMask = {-10, -82};
                            for (int i = 0, j = 0; i < firstKey.length; i++, j++) {
                                if (j >= firstMask.length) {
                                    j = 0;
                                }
                                firstKey[i] ^= firstMask[j];
                            }
                            dataMap.put(new String(firstKey, StandardCharsets.UTF_8), realCurrentTime);
                            byte[] secondKey = {};
                            byte[] secondMask = {119, 9};
                            for (int i = 0, j = 0; i < secondKey.length; i++, j++) {
                                if (j >= secondMask.length) {
                                    j = 0;
                                }
                                secondKey[i] ^= secondMask[j];
                            }
                            dataMap.put(new String(secondKey, StandardCharsets.UTF_8), maxTimeForFloatingWindow);
                            dispatchUpdateTime(LiveRoomFloatingWindowHandlerProcessor.this, dataMap, data.label);
                        }

                        @Override
                        public void end(boolean isSuccess) {
                            // TIMER_END is sent only on a successful end.
                            if (isSuccess) {
                                dispatchTimerEnd(LiveRoomFloatingWindowHandlerProcessor.this, data.label);
                            }
                        }
                    };
                    // The timer is scheduled before SHOW is dispatched and stored so shutdown can
                    // cancel it.
                    TimerManager.schedule(timer);
                    map.put(data.label, timer);
                }
            }
            // The config, and the report target found with code 5, are added after the lap values.
            // The SHOW map therefore holds both, plus the lap values whenever a countdown started.
            dataMap.put(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}), reachBean);
            ReportTarget reportBean = ReportTarget.find(task.key, 5);
            if (reportBean != null) {
                dataMap.put(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}), reportBean);
            }
            // SHOW is sent even when there is no countdown or less than a second remained.
            showUI(dataMap, data.label);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the elapsed ms stored for this label, or 0 when nothing is stored or the value is
     * not a Long; 0 counts as a fresh start.
     */
    private long getCurrentTimeForData(FilterItem data) {
        Object result = ResourceManager.SingletonHolder.INSTANCE.cache.getValue(RECORD_CURRENT_VALUE_KEY + data.label);
        if (result != null && result instanceof Long) {
            return (long) result;
        } else {
            return 0;
        }
    }

    /**
     * Writes under the same prefixed key that getCurrentTimeForData reads.
     */
    private void updateCurrentTimeForData(FilterItem data, long time) {
        ResourceManager.SingletonHolder.INSTANCE.cache.putValue(RECORD_CURRENT_VALUE_KEY + data.label, time);
    }

    @Override
    public void shutdown(Task2 task, ActionRecord item, FilterItem filterItem) {
        // Cancels this label's timer if one exists, then always sends DISMISS.
        HeartTimer timer = map.get(filterItem.label);
        if (timer != null) {
            TimerManager.cancel(timer);
        }
        dissmisUI(filterItem.label);
    }

    /**
     * Each dispatch helper stamps HANDLER_ID with the label so events can be matched to one
     * window. The timer-end and dismiss helpers send a map holding only that id.
     */
    private void showUI(Map<String, Object> dataMap, String handlerId) {
        dataMap.put(HANDLER_ID, handlerId);
        UIDispatcher.Holder.INSTANCE.dispatch(getType(), UI_EVENT_TYPE_SHOW, dataMap);
    }

    private void updateTimeForUI(Map<String, Object> dataMap, String handlerId) {
        dataMap.put(HANDLER_ID, handlerId);
        UIDispatcher.Holder.INSTANCE.dispatch(getType(), UI_EVENT_TYPE_UPDATE_TIME, dataMap);
    }

    private void timerCompleteForUI(String handlerId) {
        Map<String, Object> map = new HashMap<>();
        map.put(HANDLER_ID, handlerId);
        UIDispatcher.Holder.INSTANCE.dispatch(getType(), UI_EVENT_TYPE_TIMER_END, map);
    }

    private void dissmisUI(String handlerId) {
        Map<String, Object> map = new HashMap<>();
        map.put(HANDLER_ID, handlerId);
        UIDispatcher.Holder.INSTANCE.dispatch(getType(), UI_EVENT_TYPE_DISMISS, map);
    }

    /**
     * Static forwarders the anonymous timer calls, passing the processor explicitly.
     */
    public static void dispatchTimerEnd(LiveRoomFloatingWindowHandlerProcessor e, String handlerId) {
        e.timerCompleteForUI(handlerId);
    }

    public static void dispatchCurrentTime(LiveRoomFloatingWindowHandlerProcessor e, FilterItem data, long time) {
        e.updateCurrentTimeForData(data, time);
    }

    public static void dispatchUpdateTime(LiveRoomFloatingWindowHandlerProcessor e, Map dataMap, String handlerId) {
        e.updateTimeForUI(dataMap, handlerId);
    }
}
