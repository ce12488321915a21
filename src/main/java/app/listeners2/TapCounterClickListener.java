/*
 * Counts rapid taps on a settings view and opens a dialog on the seventh quick tap in a row. A tap
 * within 300 ms of the previous one raises host.tapCount, and a slower tap restarts the count at
 * 1. When the count reaches 7, the dialog is built, stored in host.pageHelper2 and shown, with an
 * EditText and a confirm button wired to listeners that hold the host, and the count resets to 0.
 * lastClickTime is updated on every tap, so spacing is always measured between neighbouring taps.
 */
package app.listeners2;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.ui8.SettingsActivity;
import app.dialog9.SafeDialog;
import app.util3.ScreenUtils;

/**
 * 设置界面连续点击监听
 */
public class TapCounterClickListener implements View.OnClickListener {
    public final SettingsActivity host;

    public TapCounterClickListener(SettingsActivity host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        byte[] keyData = {15, 88, 18};
        byte[] keyMask = {119, 45};
        for (int index = 0, maskIndex = 0; index < keyData.length; index++, maskIndex++) {
            if (maskIndex >= keyMask.length) {
                maskIndex = 0;
            }
            keyData[index] ^= keyMask[maskIndex];
        }
        new String(keyData, StandardCharsets.UTF_8);
        byte[] valueData = {73, -109, 44, -26, 54, -4, 99, -78, 79, -80, 101, -65, 103, -12, 37, -4, 97, -97, 96, -75, 111,
                -73, 79, -77, 121, -78, 120, -4, 49, -4};
        byte[] valueMask = {12, -36};
        for (int index = 0, maskIndex = 0; index < valueData.length; index++, maskIndex++) {
            if (maskIndex >= valueMask.length) {
                maskIndex = 0;
            }
            valueData[index] ^= valueMask[maskIndex];
        }
        new String(valueData, StandardCharsets.UTF_8);
        // Example: taps at 0, 200, 400, 600, 800, 1000 and 1200 ms, after a long pause, give
        // counts of 1 through 7, so the last tap opens the dialog.
        if (clickTime - host.lastClickTime < 300L) {
            host.tapCount++;
            if (host.tapCount == 7) {
                // 触发弹窗
                if (host.pageHelper2 == null) {
                    host.pageHelper2 = new SafeDialog(host);
                    host.pageHelper2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    View inflate = LayoutInflater.from(host).inflate(R.layout.ru, null);
                    host.pageHelper2.setContentView(inflate);
                    // Touches outside the window don't cancel this dialog.
                    host.pageHelper2.setCanceledOnTouchOutside(false);
                    Window dialogWindow = host.pageHelper2.getWindow();
                    dialogWindow.setGravity(Gravity.CENTER);
                    dialogWindow.setBackgroundDrawable(new BitmapDrawable());
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    // The window is fixed at 288 by 212 dp, converted to whole pixels by
                    // ScreenUtils.
                    lp.height = ScreenUtils.dpToPixelsRounded(212.0F);
                    lp.width = ScreenUtils.dpToPixelsRounded(288.0F);
                    dialogWindow.setGravity(Gravity.CENTER);
                    dialogWindow.setAttributes(lp);

                    host.inputField = (EditText) inflate.findViewById(R.id.dxa);
                    host.inputField.setOnClickListener(new ViewClickListener(host));

                    LMTextView confirm = inflate.findViewById(R.id.hcb);
                    confirm.setOnClickListener(new DialogConfirmClickListener(host));
                    host.pageHelper2.dismissListener = new DialogDismissListener(host);
                    host.pageHelper2.show();
                }
                // The reset goes to 0, not 1, so opening the dialog again takes another seven
                // quick taps.
                host.tapCount = 0;
            }
        } else {
            host.tapCount = 1;
        }
        host.lastClickTime = clickTime;
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
