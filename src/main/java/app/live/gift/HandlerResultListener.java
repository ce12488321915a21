/*
 * Adapts a JSON result callback to WordLists.post, so each result becomes a word-list task on the
 * given handler.
 */
package app.live.gift;

import android.os.Handler;

import org.json.JSONObject;

import app.home.tab.ResultCallback;
import app.media2.JsonResultCallback;

public class HandlerResultListener implements JsonResultCallback
{
public final Handler handler;
public final ResultCallback callback;
public HandlerResultListener(final Handler handler, final ResultCallback callback) {
    super();
    this.handler = handler;
    this.callback = callback;
}

/**
 * Drops the JSON object and posts a null payload with mode 5, which takes the default branch and
 * yields null name and text lists.
 */
@Override
public void onJsonResult(JSONObject object) {
    WordLists.post(this.handler, null, 5, false, this.callback);
}

/**
 * Passes the code on as the mode, so only code 1 with a JSONObject payload fills the lists.
 */
@Override
public void onResult(int i, Object object) {
    WordLists.post(this.handler, object, i, false, this.callback);
}
}
