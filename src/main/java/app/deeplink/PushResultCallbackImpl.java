/*
 * Bridges a result callback to LaunchTask. It stores the router, intent, activity and three
 * strings, and when a result arrives it posts a LaunchTask carrying the response to MainHandler.
 */
package app.deeplink;

import android.app.Activity;
import android.content.Intent;

import app.media2.ResultCallback;
import app.async.MainHandler;

public final class PushResultCallbackImpl implements ResultCallback {

    public final IntentRouterActivity host;
    public final Intent intent;
    public final Activity activity;
    public final String packageName;
    public final String channel;
    public final String label;

    public PushResultCallbackImpl(IntentRouterActivity host, Intent intent, Activity activity,
                                   String packageName, String channel, String label) {
        this.host = host;
        this.intent = intent;
        this.activity = activity;
        this.packageName = packageName;
        this.channel = channel;
        this.label = label;
    }

    @Override
    public final void onResult(int opcode, Object response) {
        IntentRouterActivity host = this.host;
        Intent intent = this.intent;
        Activity activity = this.activity;
        String packageName = this.packageName;
        String channel = this.channel;
        String label = this.label;
        // The opcode is ignored and the response becomes the payload; packageName, channel and
        // label become LaunchTask's source, category and fallbackId, in that order.
        MainHandler.post(new LaunchTask(
                host, response, intent, activity, packageName, channel, label));
    }
}
