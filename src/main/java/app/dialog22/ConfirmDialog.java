/*
 * Confirmation dialog with two buttons that only close it and one that clears a stored item. On
 * confirm it looks up one queued item by a type code and a decoded key. If the item is found, it
 * discards it, clears the current session and records the clear time, then closes and shows a
 * toast. Every click reaches the click-tracking helper at the end of onClick, whichever branch
 * ran.
 */
package app.dialog22;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.core3.AppManager;
import app.chat3.SessionListManager;
import data.model2.QueueItem;
import data.model2.QueueManager;
import storage.SharedPreferencesUtil;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util.StatsReporter;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ri);
        Window window = getWindow();
        if (window != null) {
            // 0 is View.LAYOUT_DIRECTION_LTR, so the dialog keeps a left-to-right layout even
            // under right-to-left locales.
            window.getDecorView().setLayoutDirection(0);
            // Width is 303 dp converted to rounded pixels; -2 is WRAP_CONTENT, so the height
            // follows the content.
            window.setLayout(ScreenUtils.dpToPixelsRounded(303.0f), -2);
        }
        findViewById(R.id.adc).setOnClickListener(this);
        findViewById(R.id.ahg).setOnClickListener(this);
        findViewById(R.id.hca).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Both of these ids only dismiss and show a toast; neither one touches the queue, the
        // session or preferences.
        if (id == R.id.adc || id == R.id.ahg) {
            dismiss();
            ToastUtils.show(AppManager.application.getApplicationContext(), R.string.dtw, 0);
        } else if (id == R.id.hca) {
            // The event is reported before the lookup, so it fires even when no matching item
            // exists.
            StatsReporter.reportEvent(1407, "");
            SessionListManager instance = SessionListManager.Holder.INSTANCE;
            QueueManager queueManager = instance.conversationStore;
            // XOR-decode the lookup text
            byte[] encoded = {78, -107};
            byte[] key = {99, -95};
            // Each byte is XORed with the key byte at the same index, and k wraps to 0 once it
            // reaches the key length.
            for (int i = 0, k = 0; i < 2; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                encoded[i] ^= key[k];
            }
            // If no item matches, nothing is discarded or stored, but the dialog still closes and
            // shows the same toast as a successful clear.
            QueueItem item = queueManager.getItemByKey(-6, new String(encoded, StandardCharsets.UTF_8));
            if (item != null) {
                instance.conversationStore.discard(item);
                // Clearing the session and stamping KEY_CLEAR_TIME with the wall-clock
                // milliseconds happen only after a successful discard.
                instance.setCurrentSession(null);
                SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
                prefs.putLong(SharedPreferencesUtil.KEY_CLEAR_TIME, System.currentTimeMillis());
            }
            dismiss();
            ToastUtils.show(AppManager.application.getApplicationContext(), R.string.dty, 0);
        }
        // Runs for every id, including ones that matched neither branch above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
