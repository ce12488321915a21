/*
 * Applies a changed moment from a lifecycle Observer to the moments list. A moment flagged as
 * locally added is inserted at the head, or after an official pinned item on page type 1. Any
 * other moment counts as an update to the item at selectedIndex: that item is removed when the
 * change is marked deleted, or gets its counters, like, paid and follow state copied over when the
 * feed ids match.
 */
package app.follow.listener;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.fragment.DynamicFragment;
import com.beldetia.follow.fragment.MomentsFragment;

import app.recycler2.StatusDelegate;

public class MomentsDataObserver implements Observer {
    public final MomentsFragment momentsFragment;

    public MomentsDataObserver(MomentsFragment momentsFragment) {
        this.momentsFragment = momentsFragment;
    }
    @Override
    public void onChanged(@Nullable Object _dynamicBean) {
        DynamicBean newDynamic = (DynamicBean) _dynamicBean;
        if (newDynamic == null) {
            return;
        }

        // Changes are dropped once isActivityAlive reports false, so the list and views are not
        // touched afterwards.
        if (!momentsFragment.isActivityAlive()) {
            return;
        }

        if (newDynamic.isLocalAdd()) {
            // Pages 5 and 7 accept every local addition. Other page types need the parent
            // DynamicFragment to exist and its currentPageType to equal this page's, so only the
            // matching page inserts it.
            if (!(momentsFragment.pageType != 5 && momentsFragment.pageType != 7)) {
                // 5 和 7 不检查父页面
            } else if ((DynamicFragment) momentsFragment.getParentFragment() == null) {
                return;
            } else if (momentsFragment.pageType != ((DynamicFragment) momentsFragment.getParentFragment()).currentPageType) {
                return;
            }
            // Clearing the flag first means a later redelivery of the same object goes through the
            // update branch instead of being inserted again.
            newDynamic.setLocalAdd(false);
            if (momentsFragment.items.size() > 0) {
                Object firstItem = momentsFragment.items.get(0);
                // If the head item is not a DynamicBean, the insertion is abandoned even though
                // the flag is already cleared.
                if (!(firstItem instanceof DynamicBean)) return;
                if (((DynamicBean) firstItem).getIs_official_top() == 1) {
                    //官方置顶
                    if (1 == momentsFragment.pageType) {
                        momentsFragment.items.add(1, newDynamic);
                    } else {
                        momentsFragment.items.add(0, newDynamic);
                    }
                } else {
                    //非官方置顶
                    momentsFragment.items.add(0, newDynamic);
                }
            } else {
                momentsFragment.items.add(0, newDynamic);
            }
            MomentsFragment.setLoadingVisibility(momentsFragment, View.GONE);
            momentsFragment.recyclerView.setVisibility(View.VISIBLE);
            // A size of 1 means the list was empty before the insert, so a StatusItem is appended.
            // For example, an empty list becomes [new moment, StatusItem].
            if (momentsFragment.items.size() == 1) {
                momentsFragment.items.add(new StatusDelegate.StatusItem());
            }
            momentsFragment.adapter.notifyDataSetChanged();
        } else if (momentsFragment.selectedIndex != -1 && momentsFragment.selectedIndex < momentsFragment.items.size()) {
            Object itemSelected = momentsFragment.items.get(momentsFragment.selectedIndex);
            if (!(itemSelected instanceof DynamicBean)) return;
            DynamicBean dynamicBean = (DynamicBean) itemSelected;
            // Deletion removes by index alone, without comparing feed ids.
            if (newDynamic.getDelete() == 1 && momentsFragment.selectedIndex < momentsFragment.items.size()) {
                momentsFragment.items.remove(momentsFragment.selectedIndex);
                momentsFragment.adapter.notifyItemRemoved(momentsFragment.selectedIndex);
                // If one entry is left, for example only the StatusItem appended above, the list
                // is cleared and the loading view shown again.
                if (momentsFragment.items.size() == 1) {
                    momentsFragment.items.clear();
                    MomentsFragment.setLoadingVisibility(momentsFragment, View.VISIBLE);
                    momentsFragment.adapter.notifyDataSetChanged();
                }
            } else if (TextUtils.equals(dynamicBean.getFeed_id(), newDynamic.getFeed_id())) {
                //更新动态的转发/评论数量,点赞，支付，打赏
                dynamicBean.setShare_count(newDynamic.getShare_count());
                dynamicBean.setLike_count(newDynamic.getLike_count());
                dynamicBean.setComment_count(newDynamic.getComment_count());
                dynamicBean.setIs_liked(newDynamic.getIs_liked());
                dynamicBean.setIs_Paid(newDynamic.getIs_Paid());
                dynamicBean.setPaid_Count(newDynamic.getPaid_Count());
                dynamicBean.setReward_Count(newDynamic.getReward_Count());
            }

            // Follow state is copied only when both users exist and the feed ids match. The uid
            // and new value then go to MomentsFragment.updateFollowStatus.
            if (newDynamic.getUser() != null && dynamicBean.getUser() != null && TextUtils.equals(dynamicBean.getFeed_id(), newDynamic.getFeed_id())) {
                dynamicBean.getUser().setIs_follow(newDynamic.getUser().getIs_follow());
                MomentsFragment.updateFollowStatus(momentsFragment, dynamicBean.getUser().getUid(), dynamicBean.getUser().getIs_follow());
            }
            // The selected position is refreshed on every path that reaches here, including after
            // a removal.
            momentsFragment.adapter.notifyItemChanged(momentsFragment.selectedIndex);
        }
    }
}
