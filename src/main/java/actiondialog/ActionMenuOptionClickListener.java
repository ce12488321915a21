/*
 * Handles the message button of the action menu. When the session user is not valid, it turns
 * interception on, opens the chat panel, reports stats and dismisses the menu. Otherwise it shows
 * a short message decoded from one byte. Every exit path tracks the click exactly once.
 */
package actiondialog;

import android.app.Activity;
import android.view.View;

import app.message.MessageHelper;
import app.live.callback2.PanelCallbackAdapter;
import app.livechat.LiveChatFragment2;
import app.session.UserManager;
import app.util.StatsReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public  class ActionMenuOptionClickListener implements View.OnClickListener {

    public final ActionMenuDialog dialog;

    public ActionMenuOptionClickListener(ActionMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (!UserManager.instance.isValid()) {
            // Without a listener, only stat 1629 is reported and the menu is dismissed.
            if (dialog.listener != null) {
                PanelCallbackAdapter callbackAdapter = (PanelCallbackAdapter)dialog.listener;
                LiveChatFragment2 host = callbackAdapter.host;
                host.shouldIntercept(true);
                StatsReporter.report(5006,  "");
                host.toggleChatPanel(true);
            }
            StatsReporter.report(1629, "");
            dialog.dismiss();
            // Tracked here because the return skips the tracking call at the end.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // With a single data byte only key[0] is used; key[1] is never reached.
        byte[] data = {-66};
        byte[] key = {-118, 73};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // dialog.context is cast to Activity without a check, so it must be one.
        MessageHelper.showMessage((Activity) dialog.context, new String(data, charset));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
