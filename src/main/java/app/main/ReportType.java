package app.main;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.async.MainHandler;
import app.media2.ResultCallback;
import com.beldetia.common.http.HttpMsg;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.stream.MetricsReporter;
import com.beldetia.common.http.HttpManager;

/**
 * The report kinds a report dialog is opened with, and the requests that load a live room's info
 * by its id, a page url or a link, report a user or a room, and send the watch stats of a room.
 * Callbacks are called on the main thread.
 */
public class ReportType {

    /** How the watch stats are reported; 0 sends them at once. */
    public static int mode;

    public enum REPORT_TYPE {
        USER(1),
        USER_MSG(2),
        LIVE_USER_MSG(3),
        BEAM(4),
        VIDEO(5),
        VIDEO_CALL(6),
        FAMILY(7),
        LEGION(8),
        NOTE_REPORT(9),
        BUBBLE_REPORT(10),
        OTHERPAGE(11),
        REPORT_ANNOUNCEMENT(12);

        private final int value;

        REPORT_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** A room loaded by its id. */
    public interface DialogWindow {
        void onError(Exception e);

        void onReportResult(LoadResult result);
    }

    /** A room loaded from a page url. */
    public interface LoadCallback {
        void onError(Exception e);

        void onLoaded(LoadResult result);
    }

    public interface Callback {
        void onResult(Result result);

        void onError(Exception e);
    }

    /** What a tapped link leads to. */
    public interface ReportCallback {
        void onSuccess(ReportResult result);

        void onFailure(Exception e);
    }

    public interface ReportListener {
        void onNearbyUserClicked(ReportInfo info);

        void onNearbyError(Exception e);
    }

    public static class LoadResult {
        public int code;
        public GameItem item;
    }

    public static class Result {
        public GameItem roomInfo;
    }

    public static class ReportInfo {
        public GameItem game;
    }

    public static class ReportResult {
        public LinkTarget payload;
    }

    /** A link opens a page (1) or a running live room (2). */
    public static class LinkTarget {
        public int type;

        public boolean isNavigable() {
            return type == 1;
        }

        public boolean isLiveRoom() {
            return type == 2;
        }
    }

    /** A request to one of the live room's paths; a room in the answer's data is read into a GameItem. */
    public static class RoomRequest extends ApiClient.BaseRequest {
        public final String url;
        public final Map<String, String> params = new HashMap<>();
        public final boolean readsRoom;
        public int code;

        public RoomRequest(String url, boolean readsRoom, ResultCallback callback) {
            super(true);
            this.url = url;
            this.readsRoom = readsRoom;
            if (callback != null) {
                this.callback = callback;
            }
        }

        public RoomRequest put(String key, Object value) {
            params.put(key, value == null ? "" : String.valueOf(value));
            return this;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public int parseStatus(String response) throws JSONException {
            if (TextUtils.isEmpty(response)) {
                return 2;
            }
            JSONObject json = new JSONObject(response);
            code = json.optInt("code");
            JSONObject data = json.optJSONObject("data");
            if (readsRoom) {
                if (data == null) {
                    return 2;
                }
                tag = GameItem.fromJson(data);
            } else {
                tag = data != null ? data : json;
            }
            return 1;
        }

        @Override
        public Map<String, String> getHeaders() {
            return params;
        }

        @Override
        public String getSecret() {
            return null;
        }
    }

    private static String url(String path) {
        return AppConstants.getBaseUrl() + path;
    }

    private static void send(RoomRequest request) {
        HttpManager.getInstance().send(request);
    }

    // Posts the room, or null when none came, to the main thread
    private static RoomRequest roomRequest(String path, final RoomHandler handler) {
        final RoomRequest[] holder = new RoomRequest[1];
        holder[0] = new RoomRequest(url(path), true, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                MainHandler.post2(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 1 && data instanceof GameItem) {
                            handler.onRoom(holder[0].code, (GameItem) data);
                        } else {
                            handler.onFailure(new Exception("room request failed: " + code));
                        }
                    }
                });
            }
        });
        return holder[0];
    }

    private interface RoomHandler {
        void onRoom(int code, GameItem item);

        void onFailure(Exception e);
    }

    /** Loads a room by its id; category is the kind of list it was opened from, tag names the page. */
    public static void loadRoom(String roomId, int category, final DialogWindow callback, String tag) {
        send(roomRequest("/live/room/info", new RoomHandler() {
            @Override
            public void onRoom(int code, GameItem item) {
                LoadResult result = new LoadResult();
                result.code = code;
                result.item = item;
                callback.onReportResult(result);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onError(e);
            }
        }).put("roomId", roomId).put("category", category).put("tag", tag));
    }

    /** Loads the room that a page url shows. */
    public static void load(String pageUrl, int flag, final LoadCallback callback, Object extra) {
        send(roomRequest("/live/room/byUrl", new RoomHandler() {
            @Override
            public void onRoom(int code, GameItem item) {
                LoadResult result = new LoadResult();
                result.code = code;
                result.item = item;
                callback.onLoaded(result);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onError(e);
            }
        }).put("url", pageUrl).put("flag", flag));
    }

    /** Loads the room of a session url; the callback gets null when none came. */
    public static void request(String sessionUrl, int flag, final Callback callback, Object extra) {
        send(roomRequest("/live/room/byUrl", new RoomHandler() {
            @Override
            public void onRoom(int code, GameItem item) {
                Result result = new Result();
                result.roomInfo = item;
                callback.onResult(result);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onError(e);
            }
        }).put("url", sessionUrl).put("flag", flag));
    }

    /** Asks where a tapped link leads. */
    public static void report(String link, int flag, final ReportCallback callback, Object extra) {
        send(new RoomRequest(url("/live/link/check"), false, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                MainHandler.post2(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 1 && data instanceof JSONObject) {
                            ReportResult result = new ReportResult();
                            result.payload = new LinkTarget();
                            result.payload.type = ((JSONObject) data).optInt("type");
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(new Exception("link check failed: " + code));
                        }
                    }
                });
            }
        }).put("link", link).put("flag", flag));
    }

    /** Reports a user, a room or a message; type is a REPORT_TYPE value. */
    public static void report(String roomId, String token, String targetId, int type, String reason, ResultCallback callback) {
        send(new RoomRequest(url("/report/submit"), false, callback)
                .put("roomId", roomId).put("token", token).put("targetId", targetId)
                .put("type", type).put("reason", reason));
    }

    /** The contribution list of a live, by its session url. */
    public static void report(String liveId, String token, String sessionUrl, int flag, ResultCallback callback, Object extra) {
        send(new RoomRequest(url("/live/contribute/info"), false, callback)
                .put("liveId", liveId).put("token", token).put("url", sessionUrl).put("flag", flag));
    }

    /** The viewer's contribution to a room. */
    public static void requestContributeInfo(String videoId, String token, String roomId, String source, ResultCallback callback) {
        send(new RoomRequest(url("/live/contribute/info"), false, callback)
                .put("vid", videoId).put("token", token).put("roomId", roomId).put("source", source));
    }

    public static void requestContributeInfo(String videoId, String token, String roomId, String source, ResultCallback callback, String requestTag) {
        RoomRequest request = new RoomRequest(url("/live/contribute/info"), false, callback)
                .put("vid", videoId).put("token", token).put("roomId", roomId).put("source", source);
        ((HttpMsg) request).tag = requestTag;
        send(request);
    }

    /** The stats of one watch of a room, sent when the viewer leaves it. */
    public static void report(String videoKey, String roomId, int clientType, int time, long watchSeconds,
                              boolean flag, boolean stageStarted, boolean freeType, String title,
                              byte watchSource2, int watchSource, String label, String requestTag) {
        MetricsReporter reporter = MetricsReporter.newSendOnly("live_watch");
        reporter.put("vid", videoKey == null ? "" : videoKey);
        reporter.put("room_id", roomId == null ? "" : roomId);
        reporter.put("client_type", clientType);
        reporter.put("time", time);
        reporter.put("watch_seconds", watchSeconds);
        reporter.put("flag", flag ? 1 : 0);
        reporter.put("stage_started", stageStarted ? 1 : 0);
        reporter.put("free", freeType ? 1 : 0);
        reporter.put("title", title == null ? "" : title);
        reporter.put("watch_source2", (int) watchSource2);
        reporter.put("watch_source", watchSource);
        reporter.put("label", label == null ? "" : label);
        reporter.put("request_tag", requestTag == null ? "" : requestTag);
        reporter.send();
    }
}
