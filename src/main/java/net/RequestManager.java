package net;

import app.media2.ResultCallback;
import app.request5.FormRequest;

import com.beldetia.common.http.HttpManager;

/**
 * Sends the option dialog's text about a target as a form request of the user's token; the
 * callback gets the request's result.
 */
public class RequestManager {
    private static final RequestManager instance = new RequestManager();

    public static RequestManager getInstance() {
        return instance;
    }

    public void submit(String targetId, String token, String text, ResultCallback callback) {
        HttpManager.getInstance().send(new FormRequest(targetId, token, text, callback));
    }
}
