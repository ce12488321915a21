/*
 * Removes a tapped user from the invite screen's image strip and from the activity's selected-user
 * list, then refreshes the selected count.
 */
package app.chat8;

import android.text.TextUtils;
import android.view.View;

import com.beldetia.letter.data.UserInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class InviteRemoveClickListener implements View.OnClickListener {
    public final GroupInviteActivity.InviteImgListAdapter adapter;

    public InviteRemoveClickListener(GroupInviteActivity.InviteImgListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view != null) {
            Object tag = view.getTag();
            // The view's tag must hold the user shown in that cell; taps on views without a user
            // tag are only tracked.
            if (tag != null && tag instanceof UserInfo) {
                UserInfo info = (UserInfo) tag;
                // remove the last entry with the same user id
                int size = this.adapter.items.size();
                // Scanning backward means the first match found is the last matching entry, and
                // only that one is removed. Its index is passed to notifyItemRemoved so the list
                // can animate that one row.
                while (--size >= 0) {
                    if (TextUtils.equals(this.adapter.items.get(size).userId, info.userId)) {
                        this.adapter.items.remove(size);
                        this.adapter.notifyItemRemoved(size);
                        break;
                    }
                }
                GroupInviteActivity.InviteImgListAdapter.SelectListener listener = this.adapter.listener;
                if (listener != null) {
                    // The adapter's listener is assumed to be an InviteRemoveListener, because the
                    // activity is reached through it.
                    InviteRemoveListener removeListener = (InviteRemoveListener) listener;
                    removeListener.activity.selUserList.remove(info);
                    removeListener.activity.refreshSelectedCount();
                }
            }
        }
        // The click is tracked for analytics on every path, including a null view.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
