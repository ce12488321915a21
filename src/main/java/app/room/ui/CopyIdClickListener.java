/*
 * Turns rapid taps on a view into a copy action. Five clicks within 5000 ms of the first show the
 * viewed user's age followed by userId as a toast and put the same text on the clipboard. The tap
 * counter and start time live on the shared UserCardDialog, so this listener and the dialog see
 * the same state. Every click, whether counted or not, is reported to SensorsDataAutoTrackHelper
 * at the end.
 */
package app.room.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.anchor.UserCardDialog;
import app.util3.ToastUtils;

public class CopyIdClickListener implements View.OnClickListener {

    public final UserCardDialog host;

    public CopyIdClickListener(UserCardDialog host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // 处理连续点击
        if (host.requestTime == 0) {
            // The first click opens the window. requestTime stays fixed, so later clicks are
            // measured from the first click, not from the previous one.
            host.requestTime = System.currentTimeMillis();
            ++host.requestCount;
        } else {
            long thisTime = System.currentTimeMillis();
            // Example: clicks at 0, 800, 1600, 2400 and 3200 ms bring the count to 5 and copy. A
            // click at 5200 ms instead resets both fields and is not counted, so the click after
            // it starts a fresh window.
            if (thisTime - host.requestTime < 5000) {
                if (++host.requestCount >= 5) { // 5次就触发复制操作
                    // Without an activity or loaded userInfo the fifth click does nothing visible,
                    // yet the counter still resets below.
                    if (host.activity != null && host.userInfo != null) {
                        // age and userId are joined with no separator; the empty-string literal
                        // makes the + a string concatenation whatever age's type.
                        String text = host.userInfo.age + "" + host.userInfo.userId;
                        ToastUtils.showToastText(host.activity, text, Toast.LENGTH_SHORT);
                        Activity activity = host.activity;
                        // 异或解码系统服务名
                        byte[] serviceName = {};
                        byte[] serviceKey = {-125, 104};
                        for (int i = 0, k = 0; i < 9; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            serviceName[i] ^= serviceKey[k];
                        }
                        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(
                                new String(serviceName, StandardCharsets.UTF_8)
                        );
                        // 异或解码剪贴板标签
                        byte[] label = {};
                        byte[] labelKey = {-23, -98};
                        for (int i = 0, k = 0; i < 9; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            label[i] ^= labelKey[k];
                        }
                        ClipData clipData = ClipData.newPlainText(
                                new String(label, StandardCharsets.UTF_8),
                                text
                        );
                        clipboardManager.setPrimaryClip(clipData);
                    }
                    // Resetting after a copy means another five clicks are needed for the next
                    // copy.
                    host.requestTime = 0;
                    host.requestCount = 0;
                }
            } else {
                // A late click only clears the state and does not open a new window, so that click
                // itself is lost.
                host.requestTime = 0;
                host.requestCount = 0;
            }
        }
        // Placed after all branching so analytics sees every click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
