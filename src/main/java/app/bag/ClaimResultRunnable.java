/*
 * Applies one claim reply on the UI thread. Anything other than code 1 with a
 * TokenRequest.TokenResult shows the anm toast. A success takes one unit off the claimed row, or
 * removes the row, and then shows the ann toast.
 */
package app.bag;

import com.plusme.live.R;

import app.live.model.LiveTaskItem;

import app.net.TokenRequest;

import java.util.ArrayList;

public class ClaimResultRunnable implements Runnable {
    public final ClaimResultCallback cb;
    public final int code;
    public final Object data;

    public ClaimResultRunnable(ClaimResultCallback cb, int code, Object data) {
        this.cb = cb;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        // The item is looked up by key in the full items list, so this is null if the item was
        // removed after the claim began; the list is then left alone.
        LiveTaskItem item = TaskListActivity.findItemById(cb.cb.taskList, cb.key);
        if (code != 1 || data == null || !(data instanceof TokenRequest.TokenResult)) {

            cb.cb.taskList.showToast(R.string.anm);
        } else {
            TaskListActivity tl = cb.cb.taskList;
            LiveTaskItem temp = item;
            if (temp != null) {
                ArrayList<LiveTaskItem> items = tl.itemAdapter.taskItems;
                if (items != null && !items.isEmpty() && items.contains(temp)) {
                    // Example: rewardCount 3 becomes 2 and the row stays; at 1 the row is removed
                    // rather than shown with 0.
                    if (temp.rewardCount > 1) {
                        temp.rewardCount = temp.rewardCount - 1;
                    } else {
                        items.remove(temp);
                    }

                    tl.itemAdapter.notifyDataSetChanged();
                }
            }

            tl.showToast(R.string.ann);
        }

    }
}
