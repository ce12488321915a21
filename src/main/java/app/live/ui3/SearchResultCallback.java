/*
 * Result handler for a sticker list request. On a level 1 result holding a CfqListHolder, it
 * starts downloads for up to the first four items. Then, for an anchor who can speak and whose
 * stored count is zero or less, it prefetches the image of the item whose id equals targetId. If
 * no item matches, it prefetches the first item instead.
 */
package app.live.ui3;

import app.effect.StickerItem;
import app.chat.message2.CfqListRequest;
import app.core3.AppManager;
import app.main.LiveRoomActivity;
import app.media2.ResultCallback;
import app.session.UserProfile;
import app.support2.Preferences;

import java.util.ArrayList;

public class SearchResultCallback implements ResultCallback {

    public final LiveRoomActivity page;
    public final UserProfile session;
    public final String targetId;

    public SearchResultCallback(LiveRoomActivity page, UserProfile session, String targetId) {
        this.page = page;
        this.session = session;
        this.targetId = targetId;
    }

    @Override
    public void onResult(int level, Object param) {
        // Any other level or payload type is ignored without a callback or log.
        if (level == 1 && (param instanceof CfqListRequest.CfqListHolder)) {
            ArrayList<StickerItem> list = ((CfqListRequest.CfqListHolder) param).cfqList;
            // The download count is capped at four. For example, 10 items give 4 downloads, 3
            // items give 3, and an empty list gives none.
            int limit = list.size() > 4 ? 4 : list.size();
            for (int i = 0; i < limit; i++) {
                LiveRoomActivity.downloadFile(page, list.get(i));
            }
            Preferences prefs = Preferences.getInstance(AppManager.application);
            // The count is looked up by the session's userId in the application-wide Preferences,
            // not in activity state.
            int cacheCount = prefs.getCount(session.userId);
            if (session.isAnchor()) {
                if (session.canSpeak() && cacheCount <= 0) {
                    boolean prefetched = false;
                    for (StickerItem item : list) {
                        // The match scans the whole list, not just the first four. Null items are
                        // skipped. If targetId is null, equals is false for every item and the
                        // first item is used.
                        if (item != null && item.id.equals(targetId)) {
                            LiveRoomActivity.prefetchImage(page, item);
                            prefetched = true;
                            break;
                        }
                    }
                    // The size check keeps list.get(0) from throwing on an empty list.
                    if (!prefetched && list.size() > 0) {
                        LiveRoomActivity.prefetchImage(page, list.get(0));
                    }
                }
            }
        }
    }
}
