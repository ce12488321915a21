package app.feed2;

import android.text.TextUtils;

import java.util.Iterator;

import app.async.MainHandler;
import app.media2.ResultCallback;
import app.payload.SessionRecord;
import io.ItemRequest;

/**
 * The answer to a fan group row's delete (action 2): on the main thread the deleted row leaves the
 * manager's members, and the manager's listeners are told either way, which ends their loading.
 */
public class MemberRemoveCallback implements ResultCallback {
    public final GroupManager manager;

    public MemberRemoveCallback(GroupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(final int statusCode, final Object dataResult) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                if (statusCode == 1 && dataResult instanceof ItemRequest.ItemResult) {
                    ItemRequest.ItemResult result = (ItemRequest.ItemResult) dataResult;
                    if (result.status == 1 && result.info != null && manager.members != null) {
                        Iterator<SessionRecord> iterator = manager.members.iterator();
                        while (iterator.hasNext()) {
                            SessionRecord record = iterator.next();
                            if (record != null && TextUtils.equals(record.contentId, result.info.contentId)) {
                                iterator.remove();
                            }
                        }
                    }
                }
                GroupManager.notifyListeners(manager);
            }
        });
    }
}
