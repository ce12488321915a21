/*
 * Receives the result of the follow request sent from FollowListAdapter.onClick and moves the
 * follow-list UI updates onto the adapter's handler. Success posts a ToggleStateTask for the
 * shared UserTag. Failure always dismisses the loading indicator. When the error object is a
 * UserTag for the same user, it also writes that tag's follow flag into the first matching card
 * and posts a redraw.
 */
package user.list;

import android.text.TextUtils;

import app.session.CardInfo;
import app.session.UserProfile;

import app.dialog20.ValueCallback2;

import java.util.List;

public class FollowCallback implements ValueCallback2 {

    public final UserTag userTag;
    public final FollowListAdapter adapter;

    public FollowCallback(FollowListAdapter adapter, UserTag userTag) {
        this.adapter = adapter;
        this.userTag = userTag;
    }

    @Override
    public void onSuccess(Object value, boolean isFromCache) {
        adapter.handler.post(new ToggleStateTask(this));
    }

    @Override
    public void onError(Object error, boolean isFromCache) {
        adapter.handler.post(new ActivityRefreshTask(this));
        if (error == null || !(error instanceof UserTag))
            return;
        UserTag ttt = (UserTag) error;
        // UserTag equality compares only user ids, so a tag for another user leaves the list
        // untouched and posts no redraw.
        if (ttt.equals(userTag)) {
            List<CardInfo> itemList = adapter.items;
            if (itemList != null) {
                for (CardInfo ii : itemList) {
                    if (ii == null)
                        continue;
                    UserProfile uInfo = ii.user;
                    if (uInfo != null) {
                        if (TextUtils.equals(uInfo.userId, ttt.userId)) {
                            if (ttt.isFollowed) {
                                ii.followState = 1;
                            } else {
                                ii.followState = 0;
                            }
                            // Only the first card with this user id is updated; any later
                            // duplicates keep their old followState.
                            break;
                        }
                    }
                }
            }
            adapter.handler.post(new NotifyDataTask(this));
        }
    }
}
