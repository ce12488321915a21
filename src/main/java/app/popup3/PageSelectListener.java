/*
 * When the follow dialog's pager changes page, this makes the new page the dialog's current
 * fragment and resyncs the select icons of its visible rows. Each visible row's icon is marked
 * selected when the adapter's item at that position is in the dialog's selectedUsers set. Only
 * rows already laid out are touched.
 */
package app.popup3;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.follow.FollowListFragment;
import app.follow3.FollowListDialog;
import app.follow3.SelectableCard;
import app.session.CardInfo;
import app.ui4.FollowHost;
import app.util.ArraySet;

import java.util.List;

/**
 * 分页切换监听：恢复当前可见项选中状态
 */
public class PageSelectListener implements ViewPager.OnPageChangeListener {

    public final FollowListDialog owner;

    public final List items;

    public PageSelectListener(FollowListDialog owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onPageScrolled(int position, float offset, int pixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every entry in items must be a FollowListFragment at its page index, or this cast
        // throws.
        owner.currentFragment = (FollowListFragment) items.get(position);
        FollowListFragment fragment = owner.currentFragment;
        FollowHost listener = fragment.itemListener;
        // The fragment's itemListener is cast to FollowListDialog to reach selectedUsers; with no
        // listener or no set, nothing is resynced.
        if (listener != null && ((FollowListDialog) listener).selectedUsers != null) {
            RecyclerView list = fragment.recyclerView;
            if (list != null && fragment.adapter != null) {
                RecyclerView.LayoutManager lm = list.getLayoutManager();
                // With a non-linear layout manager both stay 0, so only position 0 is checked.
                int firstVisible = 0;
                int lastVisible = 0;
                if (lm instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) lm;
                    firstVisible = llm.findFirstVisibleItemPosition();
                    lastVisible = llm.findLastVisibleItemPosition();
                }
                // findFirstVisibleItemPosition returns -1 (NO_POSITION) on an empty list, and this
                // guard skips the loop in that case.
                if (firstVisible >= 0 && lastVisible >= firstVisible) {
                    for (int i = firstVisible; i <= lastVisible; ++i) {
                        // The holder is null for positions not currently laid out; instanceof
                        // filters those out.
                        RecyclerView.ViewHolder holder = list.findViewHolderForLayoutPosition(i);
                        if (holder instanceof SelectableCard.CardHolder) {
                            SelectableCard.CardHolder ch = (SelectableCard.CardHolder) holder;
                            if (ch != null && ch.selectIcon != null) {
                                ArraySet<CardInfo> selectedSet = ((FollowListDialog) listener).selectedUsers;
                                CardInfo card = null;
                                List<CardInfo> dataList = fragment.adapter.items;
                                // An index outside the adapter's items leaves card as null before
                                // the lookup.
                                if (dataList != null && i >= 0 && i < dataList.size()) {
                                    card = fragment.adapter.items.get(i);
                                }
                                boolean isSelected = selectedSet.contains(card);
                                ch.selectIcon.setSelected(isSelected);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
