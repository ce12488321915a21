/*
 * Handles a click on a chat item with one of two actions, chosen by an integer type fixed at
 * construction. Type 0 opens the stored target in a web page activity launched from the adapter's
 * context. Any other type treats the target as an SMS recipient: it shows a notice and sends an
 * empty-bodied message when the device check allows SMS, or shows a toast when it does not. Each
 * path ends by reporting the click to the analytics helper.
 */
package app.chat.listener;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.nio.charset.StandardCharsets;

import app.core3.AppManager;
import app.res.ResourceProvider;
import app.ui13.ChatAdapter;
import app.ui8.WebViewActivity;
import app.util.DeviceChecks;
import app.util.StatsReporter;
import app.util3.ToastUtils;

public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final ChatAdapter adapter;
    public final String target;

    /**
     * The constructor takes the adapter, then the target string, then the action type, which is
     * stored first.
     */
    public ActionClickListener(ChatAdapter adapter, String str, int i) {
        this.type = i;
        this.adapter = adapter;
        this.target = str;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ChatAdapter chatAdapter = this.adapter;
                String str = this.target;
                // For type 0 the adapter's context must be an Activity, because it is cast here
                // without a check.
                Activity activity = (Activity) chatAdapter.context;
                WebViewActivity.startWithFlag(activity, str, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            default:
                ChatAdapter chatAdapter2 = this.adapter;
                String str2 = this.target;
                // An empty or null target skips the SMS branch and the stats report, so only the
                // analytics click is recorded.
                if (TextUtils.isEmpty(str2)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                if (DeviceChecks.isSmsEnabled()) {
                    AppManager.AppService appService = AppManager.service;
                    Context context = view.getContext();
                    // XOR-decode the obfuscated notice text
                    byte[] bs = {102, 125};
                    byte[] key = {87, 74};
                    int i = 0;
                    int k = 0;
                    while (i < 2) {
                        if (k >= 2) {
                            k = 0;
                        }
                        bs[i] ^= key[k];
                        i++;
                        k++;
                    }
                    // The notice uses the two-byte string built by the loop above with mode value
                    // 7, and it is shown before the SMS is sent.
                    appService.showNotice(context, new String(bs, StandardCharsets.UTF_8), 7);
                    AppManager.service.sendSms(view.getContext(), str2, "");
                } else {
                    ToastUtils.showToastText(chatAdapter2.context, ResourceProvider.getInstance().getString(R.string.hox), 0);
                }

                // Event 1332 is reported whether the SMS was sent or the toast was shown.
                StatsReporter.report(1332, "");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
        }
    }
}
