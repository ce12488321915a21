package app.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.live.utils.CommonsSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.cache4.PageEntry;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import app.main.GameItem;
import app.stream.TrackEvent;

/**
 * The app's analytics reporter: each report builds the event's properties and hands the event to
 * Sensors Analytics through {@link TrackEvent}. Item exposures are counted once per key and sent in
 * batches of pending records.
 */
public class StatsReporter {

    public static final String tag = "StatsReporter";

    public static final int EVENT_SHOW = 1;
    public static final int EVENT_CLOSE = 2;
    public static final int EVENT_FOLLOW = 3;

    public static final String STATS_SOURCE = "stats_source";
    public static final String STATS_TABLE = "stats_table";
    public static final String STATS_KEY = "stats_key";
    public static final String visitKey = "visitkey";
    public static final int reportKey = 0;

    public static final StatsReporter instance = new StatsReporter();
    /** The key that a report's level is kept under. */
    public static final String LEVEL = "level";

    public static final Channel channel = new Channel(1);

    /** Keys of the items already reported, so that each is counted once. */
    public static Set<Object> recentKeys;

    /** Records waiting for the next flush. */
    public static final List<HashMap<String, Object>> pendingReports = Collections.synchronizedList(new ArrayList<>());

    private static final String sessionId = UUID.randomUUID().toString();

    private static String pageName = "";

    /** The stream a batch of records goes to. */
    public static class Channel {
        public final int id;

        public Channel(int id) {
            this.id = id;
        }
    }

    public static class StreamStats {
    }

    public static class ReportInfo {
    }

    public interface Listener {
    }

    // sending

    private static void track(String event, Map<String, Object> properties) {
        HashMap<String, Object> values = new HashMap<>(properties);
        values.put("page_name", pageName);
        new TrackEvent(event, values).track2();
    }

    private static void track(String event, Object... pairs) {
        HashMap<String, Object> values = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            values.put((String) pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        track(event, values);
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getDeviceId() {
        return CommonsSDK.getDeviceId();
    }

    public static JSONObject wrap(HashMap<String, Object> params, int version) {
        JSONObject data = new JSONObject(params);
        try {
            data.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static JSONObject encode(HashMap<String, Object> params, int version) {
        return wrap(params, version);
    }

    /** The queued entries as one JSON batch, stamped with the version and the source they came from. */
    public static String buildBatch(java.util.Queue<HashMap<String, Object>> queue, int version, String source) {
        org.json.JSONArray entries = new org.json.JSONArray();
        HashMap<String, Object> entry;
        while ((entry = queue.poll()) != null) {
            entries.put(new JSONObject(entry));
        }
        JSONObject batch = wrap(new HashMap<String, Object>(), version);
        try {
            batch.put("source", source == null ? "" : source);
            batch.put("entries", entries);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return batch.toString();
    }

    /** One entry as JSON text, stamped with the version. */
    public static String buildPayload(HashMap<String, Object> payload, int version) {
        return wrap(payload, version).toString();
    }

    /** Sends a payload that buildBatch or buildPayload made; the count says how many entries it holds. */
    public static void sendEvent(String data, int count) {
        if (data == null || data.isEmpty()) {
            return;
        }
        try {
            send(new JSONObject(data), count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportFeedEvent(String feedId, String userId, String source, String extra, String page,
                                       int action, boolean clicked, boolean live) {
        track("feed_event", "feed_id", feedId, "user_id", userId, "source", source, "extra", extra, "page", page,
                "action", action, "clicked", clicked, "live", live);
    }

    public static void reportFollowClick(String userId, String roomId, String roomLink, String extra, int action,
                                         boolean live) {
        track("follow_click", "user_id", userId, "room_id", roomId, "room_link", roomLink, "extra", extra,
                "action", action, "live", live);
    }

    public static void reportRoomAction(String roomId, String userId, String source, String extra, String module,
                                        int action, boolean live) {
        track("room_action", "room_id", roomId, "user_id", userId, "source", source, "extra", extra,
                "module", module, "action", action, "live", live);
    }

    public static void reportUserAction(String userId, String source, String extra, String module, int action,
                                        boolean live) {
        track("user_action", "user_id", userId, "source", source, "extra", extra, "module", module,
                "action", action, "live", live);
    }

    public static void reportUserClick(String tag, String userId, String roomId, String roomLink, String extra,
                                       int action, boolean live) {
        track("user_click", "tag", tag, "user_id", userId, "room_id", roomId, "room_link", roomLink,
                "extra", extra, "action", action, "live", live);
    }

    /** Reports a user's exposure in a list once per user, source and action. */
    public void recordExposure(String userId, String targetId, String source, String extra, String page, int action) {
        if (markNew("exposure" + userId + targetId + page + action)) {
            track("exposure", "user_id", userId, "target_id", targetId, "source", source, "extra", extra,
                    "page", page, "action", action);
        }
    }

    public void reportLiveEnter(String name, String subtitle, String key) {
        track("live_enter", "name", name, "subtitle", subtitle, "key", key);
    }

    public void reportRoomEnter(String name, String subtitle, String key) {
        track("room_enter", "name", name, "subtitle", subtitle, "key", key);
    }

    public void reportRelation(String sessionId, String token, String userId) {
        track("relation", "session_id", sessionId, "token", token, "user_id", userId);
    }

    public static void send(JSONObject data, int count) {
        TrackEvent event = new TrackEvent("send");
        event.properties = data;
        event.putInt("count", count);
        event.track2();
    }

    public static void record(int channelId, HashMap<String, Object> payload) {
        payload.put("channel", channelId);
        pendingReports.add(payload);
    }

    public static void flush(String target) {
        List<HashMap<String, Object>> batch;
        synchronized (pendingReports) {
            batch = new ArrayList<>(pendingReports);
            pendingReports.clear();
        }
        for (HashMap<String, Object> payload : batch) {
            payload.put("target", target == null ? "" : target);
            track("record", payload);
        }
    }

    public static void flushExposures(String source) {
        flush(source);
    }

    public static void setPageName(String name) {
        pageName = name == null ? "" : name;
    }

    // events by id

    public static void report(int eventId, String extra) {
        track("report", "event_id", eventId, "extra", extra);
    }

    public static void report(int eventId, int value) {
        track("report", "event_id", eventId, "value", value);
    }

    public static void report(int eventId, String itemId, String sessionUrl, boolean live) {
        track("report", "event_id", eventId, "item_id", itemId, "session_url", sessionUrl, "live", live);
    }

    public static void report(int eventId, int type, String source, HashMap<String, Object> params) {
        HashMap<String, Object> values = params == null ? new HashMap<>() : new HashMap<>(params);
        values.put("event_id", eventId);
        values.put("type", type);
        values.put("source", source == null ? "" : source);
        track("report", values);
    }

    public static void reportEvent(int eventId, String extra) {
        track("report_event", "event_id", eventId, "extra", extra);
    }

    public static void reportEvent(int eventId, int type, String source, HashMap params) {
        report(eventId, type, source, (HashMap<String, Object>) params);
    }

    public static void reportClick(int eventId, String extra) {
        track("report_click", "event_id", eventId, "extra", extra);
    }

    public static void reportClick(int eventId) {
        reportClick(eventId, "");
    }

    public static void reportAction(int eventId, String extra) {
        track("report_action", "event_id", eventId, "extra", extra);
    }

    public static void reportAction(int eventId, int type, String source, HashMap<String, Object> params) {
        report(eventId, type, source, params);
    }

    public static void reportTab(int tab, String extra) {
        track("report_tab", "tab", tab, "extra", extra);
    }

    public static void reportTabShow(int tab, String extra) {
        track("report_tab_show", "tab", tab, "extra", extra);
    }

    public static void reportPageShow(int page, int extra) {
        track("report_page_show", "page", page, "extra", extra);
    }

    public static void reportSearchResult(int eventId, String extra) {
        track("report_search_result", "event_id", eventId, "extra", extra);
    }

    public static void reportSimpleEvent(int eventId, String extra) {
        track("report_simple_event", "event_id", eventId, "extra", extra);
    }

    public static void publishPosterEdit(int eventId, String extra) {
        track("publish_poster_edit", "event_id", eventId, "extra", extra);
    }

    public static void track(int eventId, String extra) {
        track("track", "event_id", eventId, "extra", extra);
    }

    public static void trackEvent(int eventId, String extra) {
        track("track_event", "event_id", eventId, "extra", extra);
    }

    public static void onClickEvent(int eventId, String extra) {
        track("on_click_event", "event_id", eventId, "extra", extra);
    }

    public static void logEvent(int eventId, String extra) {
        track("log_event", "event_id", eventId, "extra", extra);
    }

    public static void logEvent(int eventId, int level, String extra) {
        track("log_event", "event_id", eventId, "level", level, "extra", extra);
    }

    // events by name

    public static void report(String event, int eventId) {
        track(event, "event_id", eventId);
    }

    public static void report(String event, int eventId, String params) {
        track(event, "event_id", eventId, "params", params);
    }

    public static void report(String event, String action, String params) {
        track(event, "action", action, "params", params);
    }

    /** The properties every report carries: the session, the device and the current page. */
    public static HashMap<String, Object> defaults() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("session_id", sessionId);
        values.put("device_id", getDeviceId());
        values.put("page_name", pageName);
        return values;
    }

    /** A report's params: the given properties with extra added, as JSON. */
    public static String merge(String extra, Map<String, Object> properties) {
        HashMap<String, Object> values = new HashMap<>(properties);
        values.put("extra", extra);
        return new JSONObject(values).toString();
    }

    public static void report(String event, String action, String label, String params) {
        track(event, "action", action, "label", label, "params", params);
    }

    public static void report(String note, String subtitle, String tag, String name, String source, int type, boolean click) {
        track("report", "note", note, "subtitle", subtitle, "tag", tag, "name", name, "source", source, "type", type, "click", click);
    }

    public static void reportEvent(String event, int eventId, String params) {
        track(event, "event_id", eventId, "params", params);
    }

    public static void reportEvent(String event, String action, String label, String params) {
        track(event, "action", action, "label", label, "params", params);
    }

    public static void reportEvent(String roomId, String userId, String label, String source, int type, boolean click) {
        track("report_event", "room_id", roomId, "user_id", userId, "label", label, "source", source, "type", type, "click", click);
    }

    public static void reportEvent(String adId, int position, int channel, int type, int result) {
        track("report_event", "ad_id", adId, "position", position, "channel", channel, "type", type, "result", result);
    }

    public static void reportAction(String event, int eventId) {
        track(event, "event_id", eventId);
    }

    public static void trackClick(String event, int eventId) {
        track(event, "event_id", eventId);
    }

    public static void reportCount(String event, int count) {
        track(event, "count", count);
    }

    public static void reportDetail(String event, String action, String label, String params) {
        track(event, "action", action, "label", label, "params", params);
    }

    public static void reportWithParams(String event, String action, String params) {
        track(event, "action", action, "params", params);
    }

    public static void reportWithSource(String roomId, String itemId, int type, int source) {
        track("report_with_source", "room_id", roomId, "item_id", itemId, "type", type, "source", source);
    }

    public static void reportActive(String roomId, String userId, String label, String extra, String source, int type, boolean click) {
        track("report_active", "room_id", roomId, "user_id", userId, "label", label, "extra", extra, "source", source, "type", type, "click", click);
    }

    public static void reportItem(String image, String roomId, String title, String subtitle, String source, int type, boolean click) {
        track("report_item", "image", image, "room_id", roomId, "title", title, "subtitle", subtitle, "source", source, "type", type, "click", click);
    }

    public static void reportItemEvent(String region, String userId, String stamp, String extra, String source, int type) {
        track("report_item_event", "region", region, "user_id", userId, "stamp", stamp, "extra", extra, "source", source, "type", type);
    }

    public static void reportInteraction(String id, String userId, String cover, String source, int op, boolean click) {
        track("report_interaction", "id", id, "user_id", userId, "cover", cover, "source", source, "op", op, "click", click);
    }

    public static void reportFollowEvent(String targetId, String userId, String page, String sourceTag, String source, int type, boolean follow, boolean click) {
        track("report_follow_event", "target_id", targetId, "user_id", userId, "page", page, "source_tag", sourceTag, "source", source, "type", type, "follow", follow, "click", click);
    }

    public static void reportFeedAction(String feedId, String userId, String statSource, String statExtra, String page, int type, boolean follow, boolean click) {
        track("report_feed_action", "feed_id", feedId, "user_id", userId, "stat_source", statSource, "stat_extra", statExtra, "page", page, "type", type, "follow", follow, "click", click);
    }

    public static void reportFeedAction(String feedId, String statSource, String statExtra, String page, int type, boolean click) {
        track("report_feed_action", "feed_id", feedId, "stat_source", statSource, "stat_extra", statExtra, "page", page, "type", type, "click", click);
    }

    // instance reports of one page

    public void reportFollow(String liveId, String anchorId, String userId) {
        track("report_follow", "live_id", liveId, "anchor_id", anchorId, "user_id", userId);
    }

    public void reportUnfollow(String liveId, String anchorId, String userId) {
        track("report_unfollow", "live_id", liveId, "anchor_id", anchorId, "user_id", userId);
    }

    public void reportClick(String name, String subtitle, String userId) {
        track("report_click", "name", name, "subtitle", subtitle, "user_id", userId);
    }

    public void reportSelected(String name, String subtitle, String key) {
        track("report_selected", "name", name, "subtitle", subtitle, "key", key);
    }

    public void reportUnselected(String name, String subtitle, String key) {
        track("report_unselected", "name", name, "subtitle", subtitle, "key", key);
    }

    public void report(String pageTag) {
        track("report_page", "page_tag", pageTag);
    }

    public void endPage(String pageKey) {
        track("end_page", "page_key", pageKey);
    }

    /** One event on an item of a list: where it stands, what it is and how it is flagged. */
    public void reportItemClick(String event, int eventId, String gameId, String gameKey, Object position, byte positionType,
                                Object first, Object second, byte flag, Object subType, byte source) {
        track(event, "event_id", eventId, "game_id", gameId, "game_key", gameKey, "position", position,
                "position_type", positionType, "first", first, "second", second, "flag", flag,
                "sub_type", subType, "source", source);
    }

    public void reportItem(String event, int eventId, String gameId, String gameKey, Object position, byte positionType,
                           Object first, Object second, byte flag, int subType, byte source) {
        reportItemClick(event, eventId, gameId, gameKey, position, positionType, first, second, flag, subType, source);
    }

    public void report(String event, int eventId, String gameId, String gameKey, Object position, byte positionType,
                       Object first, Object second, byte flag, Object subType, byte source) {
        reportItemClick(event, eventId, gameId, gameKey, position, positionType, first, second, flag, subType, source);
    }

    public void reportClick(String event, int eventId, String gameId, String gameKey, Object position, byte positionType,
                            Object first, Object second, byte flag, int subType, byte source) {
        reportItemClick(event, eventId, gameId, gameKey, position, positionType, first, second, flag, subType, source);
    }

    public void sendEvent(String event, int eventId, String gameId, String gameKey, Object position, byte positionType,
                          Object first, Object second, byte flag, int subType, byte source) {
        reportItemClick(event, eventId, gameId, gameKey, position, positionType, first, second, flag, subType, source);
    }

    public void sendReport(String event, int eventId, String gameId, String gameKey, Object position, byte positionType,
                           Object first, Object second, byte flag, int subType, byte source) {
        reportItemClick(event, eventId, gameId, gameKey, position, positionType, first, second, flag, subType, source);
    }

    /** Reports each item of the list once. */
    public void reportItemList(byte type, String listKey, List<GameItem> items, int eventId, byte source, String extra) {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            GameItem item = items.get(i);
            if (item != null && markNew(listKey + item.gameId + eventId)) {
                track(listKey, "type", type, "event_id", eventId, "game_id", item.gameId, "game_key", item.gameKey,
                        "position", i, "source", source, "extra", extra);
            }
        }
    }

    public void logBatch(byte type, String listKey, ArrayList<GameItem> items, int eventId, byte source, String extra) {
        reportItemList(type, listKey, items, eventId, source, extra);
    }

    /** Reports the items that the list shows now, once each, when it has stopped scrolling. */
    public void reportExposure(int scrollState, RecyclerView recyclerView, List<PageEntry> entries, String pageTag) {
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE || recyclerView == null || entries == null
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = Math.max(layoutManager.findFirstVisibleItemPosition(), 0);
        int last = Math.min(layoutManager.findLastVisibleItemPosition(), entries.size() - 1);
        for (int i = first; i <= last; i++) {
            PageEntry entry = entries.get(i);
            if (entry != null && markNew(pageTag + entry.key + i)) {
                track("report_exposure", "page_tag", pageTag, "key", entry.key, "type", entry.type, "position", i);
            }
        }
    }

    public void reportScroll(int scrollState, RecyclerView recyclerView, List<PageEntry> entries, String pageTag) {
        reportExposure(scrollState, recyclerView, entries, pageTag);
    }

    public void reportVisible(int scrollState, RecyclerView recyclerView, List<PageEntry> entries, String pageTag) {
        reportExposure(scrollState, recyclerView, entries, pageTag);
    }

    public void reportVisibleItems(int scrollState, RecyclerView recyclerView, List<PageEntry> entries, String pageTag) {
        reportExposure(scrollState, recyclerView, entries, pageTag);
    }

    public void reportItems(int scrollState, RecyclerView recyclerView, List<PageEntry> entries, String pageTag) {
        reportExposure(scrollState, recyclerView, entries, pageTag);
    }

    public void logScroll(int scrollState, RecyclerView recyclerView, List<PageEntry> entries, String pageTag) {
        reportExposure(scrollState, recyclerView, entries, pageTag);
    }

    /**
     * Reports the cards of a home list that are on screen once the list is idle: each visible
     * position is sent once per list key, with the list's kind, data type, event id and source.
     */
    public void reportListExposure(byte kind, HomePageDataMgr.DataType dataType, String listKey, int scrollState,
                                   RecyclerView recyclerView, List<?> items, int eventId, byte source, String extra) {
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE || recyclerView == null || items == null
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = Math.max(layoutManager.findFirstVisibleItemPosition(), 0);
        int last = Math.min(layoutManager.findLastVisibleItemPosition(), items.size() - 1);
        for (int i = first; i <= last; i++) {
            Object item = items.get(i);
            if (item != null && markNew(listKey + eventId + ":" + i + ":" + item.hashCode())) {
                track("list_exposure", "kind", kind, "data_type", dataType == null ? "" : dataType.name(),
                        "list_key", listKey, "position", i, "event_id", eventId, "source", source,
                        "extra", extra == null ? "" : extra);
            }
        }
    }

    public void trackExposure(int scrollState, RecyclerView recyclerView, List<?> items, String pageTag) {
        reportListExposure((byte) 1, null, pageTag, scrollState, recyclerView, items, 0, (byte) 0, pageTag);
    }

    public void reportDataExposure(byte kind, HomePageDataMgr.DataType dataType, String listKey, int scrollState,
                                   RecyclerView recyclerView, List<?> items, int eventId, byte source, String extra) {
        reportListExposure(kind, dataType, listKey, scrollState, recyclerView, items, eventId, source, extra);
    }

    public void reportExposure(byte kind, HomePageDataMgr.DataType dataType, String listKey, int scrollState,
                               RecyclerView recyclerView, List<?> items, int eventId, byte source, String extra) {
        reportListExposure(kind, dataType, listKey, scrollState, recyclerView, items, eventId, source, extra);
    }

    public void reportExposureList(byte kind, HomePageDataMgr.DataType dataType, String listKey, int scrollState,
                                   RecyclerView recyclerView, List<?> items, int eventId, byte source, String extra) {
        reportListExposure(kind, dataType, listKey, scrollState, recyclerView, items, eventId, source, extra);
    }

    public void reportPageExposure(byte kind, HomePageDataMgr.DataType dataType, String listKey, int scrollState,
                                   RecyclerView recyclerView, List<?> items, int eventId, byte source, String extra) {
        reportListExposure(kind, dataType, listKey, scrollState, recyclerView, items, eventId, source, extra);
    }

    public void trackPageExposure(byte kind, HomePageDataMgr.DataType dataType, String listKey, int scrollState,
                                  RecyclerView recyclerView, List<?> items, int eventId, byte source, String extra) {
        reportListExposure(kind, dataType, listKey, scrollState, recyclerView, items, eventId, source, extra);
    }

    public void reportPageShow(byte kind, HomePageDataMgr.DataType dataType, String listKey, int scrollState,
                               RecyclerView recyclerView, List<?> items, int eventId, byte source, String extra) {
        reportListExposure(kind, dataType, listKey, scrollState, recyclerView, items, eventId, source, extra);
    }

    /** Reports one item's exposure, once for its exposure id and game. */
    public void reportExposure(int exposureId, String gameId, int exposureType, String exposureExtra, String source) {
        if (markNew("exposure" + exposureId + gameId)) {
            track("item_exposure", "exposure_id", exposureId, "game_id", gameId, "exposure_type", exposureType,
                    "extra", exposureExtra, "source", source);
        }
    }

    public void reportVisibleCards(byte kind, HomePageDataMgr.DataType dataType, String listKey, int scrollState,
                                   RecyclerView recyclerView, List<?> items, int eventId, byte source, String extra) {
        reportListExposure(kind, dataType, listKey, scrollState, recyclerView, items, eventId, source, extra);
    }

    private static boolean markNew(String key) {
        synchronized (StatsReporter.class) {
            if (recentKeys == null) {
                recentKeys = Collections.synchronizedSet(new HashSet<>());
            }
        }
        return recentKeys.add(key);
    }

    // item flags: the item's own value, or the default when it has none

    private static byte flagOr(int value, byte defValue) {
        return value > 0 ? (byte) value : defValue;
    }

    public byte getFlag(GameItem item, byte defValue) {
        return flagOr(item.gameFlag, defValue);
    }

    public byte getItemFlag(GameItem item, byte defValue) {
        return flagOr(item.gameFlag, defValue);
    }

    public byte itemFlag(GameItem item, byte defValue) {
        return flagOr(item.gameFlag, defValue);
    }

    public byte resolveFlag(GameItem item, byte defValue) {
        return flagOr(item.gameFlag, defValue);
    }

    public byte computeFlag(GameItem item, byte defValue) {
        return flagOr(item.gameFlag, defValue);
    }

    public byte getReportFlag(GameItem item, byte defValue) {
        return flagOr(item.gameFlag, defValue);
    }

    public byte getLiveFlag(GameItem item, byte defValue) {
        return flagOr(item.gameFlag, defValue);
    }

    public byte getItemStatus(GameItem item, byte defValue) {
        return flagOr(item.extraState, defValue);
    }

    public byte getItemType(GameItem item, byte defValue) {
        return flagOr(item.gameType, defValue);
    }

    public byte itemType(GameItem item, byte defValue) {
        return flagOr(item.gameType, defValue);
    }

    public byte getFollowState(GameItem item, byte defValue) {
        return item.followed ? (byte) 1 : defValue;
    }

    // position keys

    private static String positionOf(String prefix, int position) {
        return prefix + "_" + position;
    }

    public static String buildKey(String prefix, int position) {
        return positionOf(prefix, position);
    }

    public static String buildPosition(String prefix, int position) {
        return positionOf(prefix, position);
    }

    public static String buildPositionKey(String prefix, int position) {
        return positionOf(prefix, position);
    }

    public static String buildTrackKey(String prefix, int position) {
        return positionOf(prefix, position);
    }

    public static String formatPosition(String prefix, int position) {
        return positionOf(prefix, position);
    }

    public static String formatTag(String prefix, int position) {
        return positionOf(prefix, position);
    }

    public static String joinPosition(String prefix, int position) {
        return positionOf(prefix, position);
    }

    public static String positionKey(String prefix, int position) {
        return positionOf(prefix, position);
    }

    // item values

    public static int getItemType(GameItem item) {
        return item.gameType;
    }

    public static int gameTypeOf(GameItem item) {
        return item.gameType;
    }

    public static int itemKind(GameItem item) {
        return item.gameType;
    }

    public static int reportType(GameItem item) {
        return item.gameType;
    }

    public static int contentTypeOf(GameItem item) {
        return item.gameType;
    }

    public static int getReportType(GameItem item) {
        return item.gameType;
    }

    public static int subTypeOf(GameItem item) {
        return item.subType;
    }

    public static int reportSubType(GameItem item) {
        return item.subType;
    }

    public static int getItemId(GameItem item) {
        return item.codeValue;
    }

    public static String extractId(GameItem item) {
        return item.gameId;
    }

    public static String contentIdOf(GameItem item) {
        return item.gameId;
    }

    public static String gameIdOf(GameItem item) {
        return item.gameId;
    }

    public static String getTagId(GameItem item) {
        return item.gameId;
    }

    public static String gameKeyOf(GameItem item) {
        return item.gameKey;
    }

    public static String extractName(GameItem item) {
        return item.displayName;
    }

    public static String getTagName(GameItem item) {
        return item.displayName;
    }

    public static String getItemTag(GameItem item) {
        return item.coverTag;
    }

    public static String getTag(GameItem item) {
        return item.coverTag;
    }

    public static String extractTag(GameItem item) {
        return item.coverTag;
    }

    public static String getReportTag(GameItem item) {
        return item.coverTag;
    }

    public static String getSourceTag(GameItem item) {
        return item.sourceTag;
    }

    public static String getExtraTag(GameItem item) {
        return item.extraLabel;
    }

    public static String getLabel(GameItem item) {
        return item.labelRaw;
    }

    public static String labelOf(GameItem item) {
        return item.labelRaw;
    }

    public static String extractLabel(GameItem item) {
        return item.labelRaw;
    }

    public static String getReportLabel(GameItem item) {
        return item.labelRaw;
    }

    public static String getItemSource(GameItem item) {
        return item.sourceName;
    }

    public static String sourceOf(GameItem item) {
        return item.sourceName;
    }

    public static String itemSource(GameItem item) {
        return item.sourceName;
    }

    public static String getReportSource(GameItem item) {
        return item.sourceName;
    }

    public static String itemDetail(GameItem item) {
        return item.subtitle;
    }

    public static String getMeta1(GameItem item) {
        return item.extraStr;
    }

    public static String getMeta2(GameItem item) {
        return item.extraText;
    }

    public static String getReportExtra(GameItem item) {
        return item.extraData;
    }

    public static int getPkState(GameItem item) {
        return item.mode;
    }

    public static int getBroadcastState(GameItem item) {
        return item.extraState;
    }

    public static int itemState(GameItem item) {
        return item.extraState;
    }
}
