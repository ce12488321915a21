/*
 * Applies a search result to a family list by replacing the members of the first family whose user
 * id equals the result key, then refreshes the list fragment's adapter. The callback can arrive
 * off the main thread, so the work is posted to the host's main handler. The host's destroyed flag
 * is checked both before posting and inside the runnable, because the activity can be destroyed
 * while the runnable waits in the queue.
 */
package app.chat8;

import android.text.TextUtils;

import com.beldetia.letter.data.ChatListener;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.MyFamInfo;

import java.util.ArrayList;

public class FamilyListUpdater extends ChatListener {
    public final FamilyListActivity host;
    public final int index;
    public final ArrayList families;

    public FamilyListUpdater(final FamilyListActivity host, final int index, final ArrayList families) {
        this.host = host;
        this.index = index;
        this.families = families;
    }

    @Override
    public void onSearchResult(final String key, final ArrayList<UserInfo> users) {
        if (host.destroyed) {
            return;
        }
        host.mainHandler.post(new Runnable() {
            public void run() {
                if (host.destroyed) {
                    return;
                }
                boolean hasChanged = false;
                if (families != null) {
                    // The families list is raw, so each element is cast to MyFamInfo, and every
                    // element must be one. Only the first family with a matching id is considered,
                    // because the loop breaks there.
                    for (int i = 0; i < families.size(); i++) {
                        final MyFamInfo info = (MyFamInfo) families.get(i);
                        if (TextUtils.equals(info.user.getInfo().userId, key)) {
                            // A null or empty result leaves the existing members in place and
                            // skips the adapter refresh. For example, a matching key with zero
                            // users changes nothing.
                            if (users != null && !users.isEmpty()) {
                                info.members = users;
                                hasChanged = true;
                            }
                            break;
                        }
                    }
                }
                // The adapter is refreshed only when members were replaced, and only if the
                // fragment and its adapter already exist.
                if (hasChanged && host.listFragment != null && host.listFragment.adapter != null) {
                    host.listFragment.adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
