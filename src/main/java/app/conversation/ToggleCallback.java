/*
 * Carries the adapter, the clicked UserTag and the toggle view from ConversationAdapter.onClick to
 * the result of the follow request. On success it posts a RefreshRunnable to the activity's
 * handler. On error, if the returned data equals this tag, it finds the first item whose key
 * matches the tag's userId and sets rank to 1 or 0 from the tag's current follow flag, so later
 * binds show that state.
 */
package app.conversation;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.ad.slot.ItemInfo;
import app.async.pool.ParamEncoder;
import app.dialog20.ValueCallback2;
import user.list.UserTag;

import java.util.Iterator;
import java.util.List;

public class ToggleCallback implements ValueCallback2 {
    public final ConversationAdapter adapter;
    public final UserTag userTag;
    public final View view;

    public ToggleCallback(ConversationAdapter a, UserTag c, View v) {
        this.adapter = a;
        this.userTag = c;
        this.view = v;
    }

    @Override
    public void onSuccess(Object data, boolean a) {
        Activity activity = adapter.activity;
        ParamEncoder.getHandler(activity).post(new RefreshRunnable(this));
    }

    @Override
    public void onError(Object data, boolean a) {
        if (data != null && data instanceof UserTag) {
            UserTag ut = (UserTag) data;
            if (ut.equals(userTag)) {
                List<ItemInfo> items = adapter.items;
                if (items != null) {
                    Iterator<ItemInfo> iterator = items.iterator();
                    ItemInfo item;
                    // Find the first item belonging to this user.
                    do {
                        // If no item matches the user, the method returns and nothing is changed.
                        if (!iterator.hasNext()) {
                            return;
                        }

                        item = iterator.next();
                    } while (item == null || !TextUtils.equals(item.key, ut.userId));

                    if (ut.isFollowed) {
                        item.rank = 1;
                        return;
                    }
                    item.rank = 0;
                }
            }
        }

    }
}
