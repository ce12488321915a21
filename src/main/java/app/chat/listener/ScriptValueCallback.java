/*
 * WebView value callback that reads the script result as an Integer status and posts it to the
 * chat screen's main handler, where SubscribeStatusRunnable applies it.
 */
package app.chat.listener;

import android.webkit.ValueCallback;

import app.ui13.ChatNavigator;

public class ScriptValueCallback implements ValueCallback {

    public final ChatNavigator activity;

    public ScriptValueCallback(ChatNavigator activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(Object value) {
        Integer status = (Integer) value;
        activity.mainHandler.post(new SubscribeStatusRunnable(this, status));

    }
}
