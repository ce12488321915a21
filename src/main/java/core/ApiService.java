package core;

import api.request5.EllatiaFollowRequest;

import app.media2.ResultCallback;

import com.beldetia.common.http.HttpManager;

/**
 * Sends the follow request of a follow guide: follows the user through the given channel and
 * hands the answer to the callback.
 */
public final class ApiService {

    private ApiService() {
    }

    public static void request(String channel, String userId, ResultCallback callback) {
        HttpManager.getInstance().send(new EllatiaFollowRequest(userId, 1, channel, "", callback));
    }
}
