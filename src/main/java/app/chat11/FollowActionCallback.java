/*
 * Receives the outcome of a follow request sent by ApplyAdapter for one UserTag. On success, it
 * posts FollowRevertTask to the main handler. On error, it finds the profile with the tag's userId
 * in the adapter's items, copies the tag's follow state into it, and posts FollowRefreshTask to
 * redraw the list.
 */
package app.chat11;

import android.text.TextUtils;

import app.dialog20.ValueCallback2;
import app.session.UserProfile;
import app.async.MainHandler;

import java.util.List;

import user.list.UserTag;

public class FollowActionCallback implements ValueCallback2 {
    public final ApplyAdapter adapter;
    public final UserTag userTag;

    public FollowActionCallback(ApplyAdapter adapter, UserTag userTag) {
        this.adapter = adapter;
        this.userTag = userTag;
    }

    @Override
    public void onSuccess(Object obj, boolean single) {
        MainHandler.getHandler().post(new FollowRevertTask(this));
    }

    @Override
    public void onError(Object obj, boolean single) {
        // Ignores results whose data is not a UserTag.
        if (obj == null || !(obj instanceof UserTag)) {
            return;
        }

        UserTag tag = (UserTag) obj;
        // Only the tag passed to this callback's request is applied.
        if (!tag.equals(userTag)) {
            return;
        }

        List<UserProfile> items = adapter.items;
        if (items != null) {
            // Stops at the first profile whose userId matches.
            for (UserProfile u : items) {
                if (u != null && TextUtils.equals(u.userId, tag.userId)) {
                    if (tag.isFollowed) {
                        u.followed = true;
                    } else {
                        u.followed = false;
                    }
                    break;
                }
            }
        }

        MainHandler.post(new FollowRefreshTask(this));
    }
}
