package app.ads.query;

import app.media2.ResultCallback;

import com.beldetia.common.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

/** Forbids users to speak in a room; the request goes out through the app's HTTP layer. */
public class ForbidManager {
    public static volatile ForbidManager instance;

    public static ForbidManager getInstance() {
        if (instance == null) {
            synchronized (ForbidManager.class) {
                if (instance == null) {
                    instance = new ForbidManager();
                }
            }
        }
        return instance;
    }

    public void forbid(String token, String roomId, String userId, int type, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token == null ? "" : token);
        params.put("roomId", roomId == null ? "" : roomId);
        params.put("uid", userId == null ? "" : userId);
        params.put("type", String.valueOf(type));
        HttpManager.getInstance().enqueue(new UserActionRequest("room/forbid", params, callback));
    }
}
