/*
 * Keeps the video feed list in step with DynamicBean changes published elsewhere, but only while
 * the parent DynamicFragment shows tab 2. A locally added post is put at the top of the list and
 * of the shared DynamicDeduplicator. Any other update goes to the row at clickedPosition, removing
 * it when deleted or copying its counters and payment state. The author's follow state is then
 * copied to other rows by the same user.
 */
package app.follow.listener;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.EmptyBean;
import com.beldetia.follow.bean.UserInfo;
import com.beldetia.follow.fragment.DynamicFragment;
import com.beldetia.follow.fragment.VideoDynamicFragment;

import java.util.HashMap;
import java.util.List;

import app.recycler2.StatusDelegate;
import dynamic.DynamicDeduplicator;

/**
 * 视频列表动态变化监听器
 */
public class VideoDynamicObserver implements Observer {
    public final VideoDynamicFragment fragment;

    public VideoDynamicObserver(VideoDynamicFragment f) {
        this.fragment = f;
    }

    @Override
    public void onChanged(@Nullable Object obj) {
        DynamicBean update = (DynamicBean) obj;
        if (update == null) {
            return;
        }
        if (fragment.dataList == null) {
            return;
        }

        // The parent is cast to DynamicFragment; updates that arrive while another tab is selected
        // are dropped, not queued.
        int selected = ((DynamicFragment) fragment.getParentFragment()).currentTab;
        if (selected != 2) {
            return;
        }

        if (update.isLocalAdd()) {
            // The flag is cleared first, so a later delivery of the same bean goes down the edit
            // branch instead of being inserted again.
            update.setLocalAdd(false);

            // A list holding only the empty placeholder is cleared and given a StatusItem row,
            // which ends up after the new post once that is inserted at 0.
            if (fragment.dataList.size() == 1 && fragment.dataList.get(0) instanceof EmptyBean) {
                fragment.clearData();
                fragment.dataList.add(new StatusDelegate.StatusItem());
            }

            fragment.dataList.add(0, update);

            DynamicDeduplicator deduplicator = DynamicDeduplicator.SingletonHolder.instance;
            // Index entries are kept only when the deduplicator's list exists, and a feed id
            // already indexed is not added twice. The stored index is the list size before
            // insertion even though the item goes to position 0: with 4 items the new id maps to
            // 4.
            if (deduplicator.items != null) {
                String feedId = update.getFeed_id();
                if (!deduplicator.idIndex.containsKey(feedId)) {
                    int index = deduplicator.items.size();
                    deduplicator.idIndex.put(feedId, index);
                    deduplicator.items.add(0, update);
                }
            }

            fragment.emptyView.setVisibility(View.GONE);
            fragment.adapter.notifyDataSetChanged();

        } else {
            DynamicBean item = null;
            // Edits need a clickedPosition other than -1, inside the list, holding a DynamicBean;
            // otherwise nothing changes.
            if (fragment.clickedPosition != -1 && fragment.clickedPosition < fragment.dataList.size()) {
                if (fragment.dataList.get(fragment.clickedPosition) instanceof DynamicBean) {
                    item = (DynamicBean) fragment.dataList.get(fragment.clickedPosition);
                } else {
                    return;
                }
            } else {
                return;
            }
            int deleted = update.getDelete();
            if (deleted == 1) {
                // On delete the row is removed from dataList, and the deduplicator entry at the
                // same position is removed with its feed id dropped from idIndex.
                if (fragment.clickedPosition < fragment.dataList.size()) {
                    fragment.dataList.remove(fragment.clickedPosition);
                    DynamicDeduplicator deduplicator = DynamicDeduplicator.SingletonHolder.instance;

                    int pos = fragment.clickedPosition;
                    List<DynamicBean> ref = deduplicator.items;
                    if (ref != null && ref.size() > pos) {
                        HashMap<String, Integer> map = deduplicator.idIndex;
                        if (map != null) {
                            String feedId = ref.get(pos).getFeed_id();
                            map.remove(feedId);
                        }
                        ref.remove(pos);
                    }
                    fragment.adapter.notifyItemRemoved(fragment.clickedPosition);
                }
            } else {
                String curId = item.getFeed_id();
                String newId = update.getFeed_id();
                // Counters and payment fields are copied only when the clicked row is the same
                // feed as the update, so a clickedPosition pointing at another post is left alone.
                if (TextUtils.equals(curId, newId)) {
                    item.setLike_count(update.getLike_count());
                    item.setComment_count(update.getComment_count());
                    item.setIs_liked(update.getIs_liked());
                    item.setIs_Paid(update.getIs_Paid());
                    item.setPaid_Count(update.getPaid_Count());
                    item.setReward_Count(update.getReward_Count());
                }
            }

            // Follow state is copied only for a matching feed where both beans carry a user.
            if (update.getUser() != null && item.getUser() != null && TextUtils.equals(item.getFeed_id(), update.getFeed_id())) {
                // 作者关注处理
                item.getUser().setIs_follow(update.getUser().getIs_follow());
                String uid = item.getUser().getUid();
                int follow = item.getUser().getIs_follow();

                // Rows up to but not including the last are cast to DynamicBean, and each with the
                // same uid gets the new follow value; e.g. five rows checks indices 0 to 3.
                for (int i = 0; i < fragment.dataList.size() - 1; i++) {
                    UserInfo user = ((DynamicBean) fragment.dataList.get(i)).getUser();
                    if (user != null && TextUtils.equals(user.getUid(), uid)) {
                        user.setIs_follow(follow);
                    }
                }

                fragment.adapter.notifyDataSetChanged();
            }

            fragment.adapter.notifyDataSetChanged();
        }
    }
}
