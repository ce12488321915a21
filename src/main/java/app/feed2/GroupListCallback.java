/*
 * Receives a group list result, moves to the main thread, copies the status-0 entries into
 * GroupManager.groupDetails and then notifies GroupManager's listeners.
 */
package app.feed2;

import com.beldetia.letter.view.BO.GroupDetailBo;

import app.async.MainHandler;
import app.media2.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class GroupListCallback implements ResultCallback {
    public final GroupManager host;

    public GroupListCallback(GroupManager host) {
        this.host = host;
    }

    @Override
    public void onResult(int code, final Object data) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                GroupManager self = host;
                // The list is applied only while loading is false, and loading is then set to
                // true, so later results are ignored until loading is set back to false.
                if (!self.loading) {
                    self.loading = true;
                    if (data instanceof List) {
                        List list = (List) data;
                        if (list != null) {
                            if (self.groupDetails == null) {
                                self.groupDetails = new ArrayList<>();
                            }
                            // The existing list is reused and emptied, so entries from an earlier
                            // result never mix with new ones.
                            self.groupDetails.clear();
                            // Stops at the first null entry.
                            for (GroupDetailBo bo : (List<GroupDetailBo>) list) {
                                if (bo == null) {
                                    break;
                                }
                                if (bo.getStatus() == 0) {
                                    self.groupDetails.add(bo);
                                }
                            }
                        }
                    }
                }
                // Listeners are notified even when the result was skipped or was not a List.
                GroupManager.notifyListeners(host);
            }
        });
    }
}
