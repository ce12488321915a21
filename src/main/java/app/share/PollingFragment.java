/*
 * Base activity that groups stats reporting: postDelayedCallback(true) schedules flushStats one
 * second later, and each call cancels any pending flush first, so several quick calls produce a
 * single flush. Passing false only cancels. onPause reports the collector under currentTag, and
 * onCreate calls the subclass's setupViews after the base setup.
 */
package app.share;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.live.room.BaseActivity;
import app.util.StatsReporter;

public abstract class PollingFragment extends BaseActivity {
    public StatsReporter statsCollector = new StatsReporter();
    public String currentTag = "";
    /**
     * A Handler built without a looper binds to the thread that creates it, which is the main
     * thread for an activity.
     */
    public Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This message code must match the one used in postDelayedCallback.
            if (msg.what == 1049649) {
                flushStats(statsCollector);
            }
        }
    };

    public abstract void flushStats(StatsReporter collector);

    public void postDelayedCallback(boolean enable) {
        if (delayHandler != null) {
            delayHandler.removeMessages(1049649);
            if (enable) {
                delayHandler.sendEmptyMessageDelayed(1049649, 1000);
            }
        }
    }

    @Override
    public void onCreate(Bundle saveInfo) {
        super.onCreate(saveInfo);
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending flush so flushStats is not called after destruction.
        delayHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (statsCollector != null) {
            // A null tag is reported as an empty string.
            statsCollector.report(currentTag == null ? "" : currentTag);
        }
    }

    public abstract void setupViews();
}
