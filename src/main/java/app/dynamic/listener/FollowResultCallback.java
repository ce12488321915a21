/*
 * Handles the reply to a follow request made from a DynamicFeedAdapter row and copies the new
 * follow state to loaded feed items by the same user. Results that are not UserInfo are dropped.
 * The rest are processed on the UI thread of the adapter's context, which must be an Activity for
 * the cast to succeed. Only code 1 reports the stat and updates the list.
 */
package app.dynamic.listener;

import android.app.Activity;
import android.text.TextUtils;

import app.media2.ResultCallback;
import app.util.StatsReporter;

import com.beldetia.dynamic.view.utils.DynamicRecyclerAdapter;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.UserInfo;

import java.util.List;

public class FollowResultCallback implements ResultCallback {
    public final DynamicFeedAdapter.ViewHolder holder;
    public final DynamicBean bean;

    public FollowResultCallback(DynamicFeedAdapter.ViewHolder viewHolder, DynamicBean item) {
        holder = viewHolder;
        bean = item;
    }


    @Override
    public void onResult(int code, Object result) {
        if (!(result instanceof UserInfo) || result == null) {
            return;
        }
        ((Activity) holder.adapter.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (code == (1)) {
                    UserInfo userInfo = (UserInfo) result;
                    StatsReporter.reportFeedAction(bean.getFeed_id(),bean.getUser_id(),bean.getC(),bean.getD(),holder.adapter.tag,26,true, true);

                    String uid = userInfo.getUid();
                    int isFollow = userInfo.getIs_follow();
                    DynamicRecyclerAdapter adapter = holder.adapter.getAdapter();
                    if (adapter != null) {
                        List list = adapter.items;
                        // Each item whose user uid matches gets the returned is_follow, so that
                        // user's posts show the same state.
                        for (int i = 0; i < list.size() - 1; i++) {
                            UserInfo user = ((DynamicBean) list.get(i)).getUser();
                            if (user != null && TextUtils.equals(user.getUid(), uid)) {
                                user.setIs_follow(isFollow);
                            }
                        }
                        // A full refresh redraws every row touched above, because the changed
                        // positions are not tracked.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }
}
