/*
 * Shows a toast on RecommendUserActivity with a formatted resource string that includes the
 * selection limit; UserInfoToggleListener posts it when the selection is full.
 */
package app.group;

import com.plusme.live.R;

import app.chat8.RecommendUserActivity;
import app.res.ResourceProvider;

public class ToastRunnable implements Runnable {
    public final RecommendUserActivity owner;
    public final int limit;

    public ToastRunnable(RecommendUserActivity activity, int maxCount) {
        this.owner = activity;
        this.limit = maxCount;
    }

    @Override
    public void run() {
        owner.showToastText(ResourceProvider.getInstance().getFormattedString(R.string.dwp, limit));
    }
}
