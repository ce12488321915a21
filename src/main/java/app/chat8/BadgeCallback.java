/*
 * When a call succeeds with a rank list, installs it as the data of the group edit screen's badge
 * adapter and redraws it, doing the work on the main thread.
 */
package app.chat8;

import app.async.MainHandler;
import data.model2.RankList;
import com.beldetia.letter.view.adapter.GroupBadgeAdapter;

public class BadgeCallback implements app.media2.ResultCallback {
    public final GroupEditActivity activity;

    public BadgeCallback(GroupEditActivity groupEditActivity) {
        this.activity = groupEditActivity;
    }

    @Override
    public void onResult(int code, final Object payload) {
        // Any other code, or a payload of another type, is ignored, so the adapter keeps its old
        // data.
        if (code == 1 && (payload instanceof RankList)) {
            // The callback may arrive off the main thread, and list adapters must be changed and
            // notified on the main thread.
            MainHandler.post2(new Runnable() {
                @Override
                public void run() {
                    GroupBadgeAdapter adapter = BadgeCallback.this.activity.badgeAdapter;
                    adapter.data = (RankList) payload;
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
