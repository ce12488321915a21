/*
 * Handles a click on a HomeTabFragment control. It decodes a log tag and a message prefix, and
 * logs an event whose message ends with the fragment's thread tag. It then requires a non-null
 * session from SessionManager and posts a DispatchTask2 with code 28 to the fragment's main
 * handler. Finally it reports the click to the analytics auto-tracking helper.
 */
package app.home2;

import android.app.Activity;
import android.view.View;

import app.camera2.DispatchTask2;
import app.connection.FileLogger;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.util.ActivityLauncher;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class ClickListener implements View.OnClickListener {
    public final HomeTabFragment host;

    public ClickListener(HomeTabFragment fragment) {
        this.host = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Log tag and message prefix are stored XOR-encoded
        byte[] tagBytes = {};
        byte[] tagKey = {-63, 60};
        int tagLength = tagBytes.length;
        int tagKeyLength = tagKey.length;
        int tagIndex = 0;
        int tagKeyIndex = 0;
        // Two-byte key XOR applied in place, with the key index wrapping to 0 after each pair of
        // bytes.
        while (tagIndex < tagLength) {
            if (tagKeyIndex >= tagKeyLength) {
                tagKeyIndex = 0;
            }
            tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String tag = new String(tagBytes, charset);
        StringBuilder builder = new StringBuilder();
        byte[] messageBytes = {};
        byte[] messageKey = {-117, 105};
        int messageLength = messageBytes.length;
        int messageKeyLength = messageKey.length;
        int messageIndex = 0;
        int messageKeyIndex = 0;
        // Same wrap-around XOR as above, using its own key for the message prefix.
        while (messageIndex < messageLength) {
            if (messageKeyIndex >= messageKeyLength) {
                messageKeyIndex = 0;
            }
            messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        Charset messageCharset = StandardCharsets.UTF_8;
        // The logged message is the decoded prefix followed by host.buildThreadTag().
        FileLogger.logEvent(tag, builder.append(new String(messageBytes, messageCharset)).append(this.host.buildThreadTag()).toString());
        ActivityHelper session = SessionManager.getInstance().session;
        Activity activity = host.attachedActivity;
        // onLoaded posts work only for a true result; it is defined locally and called once below.
        var callback = new Object() {
            public void onLoaded(boolean result) {
                if (result) {
                    host.mainHandler.post(new DispatchTask2(ClickListener.this, 28));
                }
            }
        };
        // A null session throws NullPointerException here, and a non-null session that is not an
        // ActivityLauncher fails the cast, so no task is posted in either case.
        Objects.requireNonNull((ActivityLauncher) session);
        // Called directly with true, so once the session check passes the DispatchTask2 is always
        // queued.
        callback.onLoaded(true);
        // Tracking runs last, after the task has been queued.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
