/*
 * Applies a task result to a TaskItemView on the main thread. run acts only on type 1 with a
 * JsonRecord, and only when the target's owner view is visible and its lastTime still equals tag,
 * so results from older requests are dropped. It then installs the target's listener and fills the
 * icon, title, value and description. Finally it either starts a per-second countdown or, when the
 * record gives no positive duration, sets the subtitle.
 */
package app.remote2;

import android.text.TextUtils;
import android.widget.TextView;

import com.plusme.live.R;

import app.countdown.ResultCallback;
import app.countdown.TaskItemView;
import app.data.JsonRecord;
import app.data.Product;
import app.overlay2.CountdownListener;
import app.res.ResourceProvider;
import app.util.CountdownTimer;

import java.nio.charset.StandardCharsets;

public final class CountdownUpdater implements Runnable {
    public final int type;
    public final Object data;
    public final PageCache.PageTag target;
    /**
     * Request token, compared with TaskItemView.lastTime in run.
     */
    public final long tag;

    public CountdownUpdater(int type, Object data, PageCache.PageTag target, long tag) {
        this.type = type;
        this.data = data;
        this.target = target;
        this.tag = tag;
    }

    @Override
    public final void run() {
        int t = this.type;
        Object obj = this.data;
        PageCache.PageTag tag = this.target;
        long time = this.tag;
        if (t == 1 && (obj instanceof JsonRecord)) {
            JsonRecord jsonRecord = (JsonRecord) obj;
            // The target must be an app.countdown.ResultCallback; any other PageTag arriving with
            // type 1 makes this cast throw ClassCastException.
            ResultCallback resultCallback = (ResultCallback) tag;
            TaskItemView taskItemView = resultCallback.owner;
            // A getVisibility() of 0 is View.VISIBLE; a hidden view or a newer lastTime leaves the
            // view untouched.
            if (time == taskItemView.lastTime && taskItemView.getVisibility() == 0) {
                TaskItemView taskItemView2 = resultCallback.owner;
                TaskItemView.TaskListener taskListener = resultCallback.listener;
                Product product = resultCallback.product;
                taskItemView2.listener = taskListener;
                if (jsonRecord != null) {
                    String str = product.slug;
                    // An empty slug skips loading, so the current icon stays.
                    if (!TextUtils.isEmpty(str)) {
                        taskItemView2.iconView.load(str, -1);
                    }
                    taskItemView2.titleText.setText(jsonRecord.name);
                    taskItemView2.valueText.setText(ResourceProvider.getInstance().getFormattedString(R.string.caa, jsonRecord.value));
                    taskItemView2.descText.setAppText(jsonRecord.description);
                    // The record's type holds the countdown length in seconds; a non-numeric value
                    // throws NumberFormatException out of run.
                    long parseLong = Long.parseLong(jsonRecord.type);
                    if (parseLong > 0) {
                        // The old timer is cancelled before it is replaced so two timers never
                        // drive the same view.
                        taskItemView2.cancelTask();
                        // Seconds become milliseconds with a 1000 ms interval; for example, type
                        // "30" gives a 30000 ms countdown.
                        CountdownTimer countdownTimer = new CountdownTimer(parseLong * 1000, 1000L);
                        taskItemView2.task = countdownTimer;
                        countdownTimer.listener = new CountdownListener(taskItemView2);
                        countdownTimer.start();
                    } else {
                        // For a zero or negative duration no timer starts; instead the subtitle,
                        // when the layout has one, gets text formatted from R.string.cab.
                        TextView textView = taskItemView2.subtitleText;
                        if (textView != null) {
                            ResourceProvider resources = ResourceProvider.getInstance();
                            byte[] encodedBytes = new byte[]{};
                            byte[] key = new byte[]{-62, -75};
                            for (int j = 0, k = 0; j < 8; j++, k++) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                encodedBytes[j] ^= key[k];
                            }
                            textView.setText(resources.getFormattedString(R.string.cab, new String(encodedBytes, StandardCharsets.UTF_8)));
                        }
                    }
                }
            }
        }
    }
}
