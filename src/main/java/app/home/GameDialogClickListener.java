/*
 * Handles taps on the home page's countdown entry and shows its details in a bottom sheet. A tap
 * is ignored when a dialog is already showing or no countdown data has loaded. Otherwise it
 * reports a stats event and builds text from the live title, a decoded label, the live id, a
 * decoded one-character suffix and optional debug text. The text is shown in a sheet 65% of the
 * screen tall. The dialog lives in host.dialog: it is created here when absent and cleared by the
 * dismiss listener, which also reloads the countdown. Every exit path calls the auto-track helper
 * once.
 */
package app.home;

import android.content.DialogInterface;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.dialog15.DebugFlags;
import app.ui8.BottomDialog;
import app.util3.ScreenUtils;
import app.text.TextBuilder;
import app.util.StatsReporter;

public class GameDialogClickListener implements View.OnClickListener{

    public final HomePagerFragment host;

    public GameDialogClickListener(HomePagerFragment host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // Returning first keeps a second tap from rebuilding and re-showing the dialog that is
        // already on screen.
        if (host.dialog != null && host.dialog.isShowing()) {
            // 预防多次打开
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Without countdown data there is no title to show, so the tap is only tracked.
        if (host.countdownInfo == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        StatsReporter.report(1500, "");
        // host.dialog is set back to null on dismiss, so after each close a fresh dialog is built
        // here.
        if (host.dialog == null) {
            host.dialog = new BottomDialog(null);
        }

        String debugText = "";
        if (DebugFlags.enabled) {
            // This runs only when the debug flag is on; otherwise debugText stays empty and
            // appends nothing.
            byte[] debugBytes = {105, 87, 114, 76, 60, 76, 100, 75, 117};
            byte[] debugKey = {1, 56};
            // This is a repeating-key XOR: k wraps to 0 at the key length, so with a 2-byte key
            // the bytes at 0, 2, 4 use key[0] and those at 1, 3, 5 use key[1]. The label and
            // suffix below use the same loop.
            for (int i = 0, k = 0; i < debugBytes.length; i++, k++) {
                if (k >= debugKey.length) {
                    k = 0;
                }
                debugBytes[i] ^= debugKey[k];
            }
            debugText = new String(debugBytes, StandardCharsets.UTF_8);
        }

        byte[] labelBytes = {-105, -124, -53, -111, -9, -116, -52, -40};
        byte[] labelKey = {-88, -27};
        for (int i = 0, k = 0; i < labelBytes.length; i++, k++) {
            if (k >= labelKey.length) {
                k = 0;
            }
            labelBytes[i] ^= labelKey[k];
        }
        StringBuilder builder = new StringBuilder().append(host.countdownInfo.message)
                .append(new String(labelBytes, StandardCharsets.UTF_8)).append(host.liveId);

        byte[] tailBytes = {-31};
        byte[] tailKey = {-57, -52};
        for (int i = 0, k = 0; i < tailBytes.length; i++, k++) {
            if (k >= tailKey.length) {
                k = 0;
            }
            tailBytes[i] ^= tailKey[k];
        }
        String content = TextBuilder.appendStrings(builder, new String(tailBytes, StandardCharsets.UTF_8), debugText);

        host.dialog.hasContent = true;
        host.dialog.setContent(content);

        host.dialog.cancelable = true;
        BottomDialog.BottomDialogConfig.BottomDialogConfigBuilder configBuilder = new BottomDialog.BottomDialogConfig.BottomDialogConfigBuilder();
        // The height is a fraction of the display height, truncated. For example, a 2000 px tall
        // screen gives (int) 1300.0, which is 1300.
        configBuilder.height = (int) (ScreenUtils.displayMetrics.heightPixels * 0.65);
        host.dialog.bottomDialogConfig = new BottomDialog.BottomDialogConfig(configBuilder);
        host.dialog.animate = false;  //动画效果
        host.dialog.expand = true;
        host.dialog.onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clearing the field lets the next click build a new dialog, and keeps the guard
                // at the top from seeing a closed instance.
                host.dialog = null;

                // 刷新最新数据
                host.loadCountdown();
            }
        };
        host.dialog.showDialog(host.getChildFragmentManager(), "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
