/*
 * Per-item listener for a feed adapter. It forwards user and tag clicks to the adapter's
 * userClickListener. On a follow change it reports the action and copies the new follow flag onto
 * every listed item by the same user. The owner adapter supplies the feed type, the page name, the
 * user listener and the recycler adapter whose items are rewritten.
 */
package app.dynamic.listener;

import android.text.TextUtils;

import com.beldetia.dynamic.view.utils.DynamicRecyclerAdapter;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.UserInfo;

import app.dynamic.report.DynamicReporter;
import app.dynamic.view.DynamicActionListener;
import app.util.StatsReporter;

import java.util.List;
import java.util.Objects;

public class FollowStateListener implements DynamicItemHolder.DynamicItemListener {
    public final DynamicFeedAdapter2 owner;//归属
    public final DynamicBean bean;//动态bean

    public FollowStateListener(DynamicFeedAdapter2 contextAdapter, DynamicBean dynamicBean) {
        this.owner = contextAdapter;
        this.bean = dynamicBean;
    }


    @Override
    public void onDelete(DynamicBean bean) {
        // Forwards the bean it is given, not the stored one.
        if (owner.userClickListener != null)
            owner.userClickListener.onDynamicClick(bean);
    }

    @Override
    public void onFollowChanged(UserInfo userInfo) {
        // Feed type 5 is reported as 6; every other feed type is passed through unchanged.
        if (owner.feedType == 5)
            DynamicReporter.reportDynamicExposure(bean, 9, 6, 0);
        else
            DynamicReporter.reportDynamicExposure(bean, 9, owner.feedType, 0);
        StatsReporter.reportFeedAction(bean.getFeed_id(), bean.getUser_id(), bean.getC(), bean.getD(), owner.pageName, 26, true, true);
        String uid = userInfo.getUid();
        int isFollow = userInfo.getIs_follow();
        DynamicRecyclerAdapter adapter = owner.getAdapter();
        if (adapter != null) {
            List items = adapter.items;
            // the last entry is not checked
            for (int i = 0; i < items.size() - 1; i++) {
                // Each item is cast to DynamicBean, so the list must hold only DynamicBean
                // entries; users are matched by uid with TextUtils.equals, which also treats two
                // null uids as equal.
                UserInfo user = ((DynamicBean) items.get(i)).getUser();
                if (user != null && TextUtils.equals(user.getUid(), uid)) {
                    user.setIs_follow(isFollow);
                }
            }
            // A full refresh is used because any number of rows may have changed follow state.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAvatarClick(String tag) {
        // Throws if owner is null before the tag is even checked; an empty tag or an absent
        // listener silently drops the click.
        Objects.requireNonNull(owner);
        if (!TextUtils.isEmpty(tag)) {
            DynamicActionListener listener = owner.userClickListener;
            if (listener != null) {
                listener.onTagClick(tag);
            }
        }
    }
}
