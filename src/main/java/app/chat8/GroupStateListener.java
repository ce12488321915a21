/*
 * Applies a selection change to one group once the request succeeds. On result code 1 it sets the
 * group's selected flag and refreshes the host adapter on the main thread.
 */
package app.chat8;

import com.beldetia.letter.view.BO.GroupDetailBo;

import app.media2.ResultCallback;

public class GroupStateListener implements ResultCallback {
    public final GroupDetailActivity host;
    public final GroupDetailBo group;
    public final int state;

    public GroupStateListener(final GroupDetailActivity host, final GroupDetailBo group, final int state) {
        this.host = host;
        this.group = group;
        this.state = state;
    }

    @Override
    public void onResult(int n, Object obj) {
        if (n == 1) {
            host.mainHandler.post(new Runnable() {
                public void run() {
                    // A state of 1 selects the group, and any other state deselects it. For
                    // example, state 0 gives selected == false.
                    group.selected = (state == 1);
                    if (host.adapter != null) {
                        host.adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
