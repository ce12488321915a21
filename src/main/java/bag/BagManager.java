package bag;

import android.os.Handler;
import android.os.Looper;

import de.greenrobot.event.EventBus;

/**
 * Keeps the user's bag in step with the server: when the bag changes elsewhere, a refresh is
 * scheduled, and pages that show the bag reload when it is posted on the event bus. Requests made
 * while one is pending are folded into it.
 */
public class BagManager {

    private static final BagManager INSTANCE = new BagManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(BagManager.this);
        }
    };

    public static BagManager getInstance() {
        return INSTANCE;
    }

    /**
     * Schedules one refresh after delayMs; a refresh already pending is replaced.
     */
    public void refreshDelayed(long delayMs) {
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, delayMs);
    }
}
