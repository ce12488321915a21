/*
 * Renders one ranking tier card: a title badge styled by tier, a three-column grid of ranked users
 * and a horizontal strip of rewards. The constructor sets up each inner RecyclerView once with its
 * layout manager, spacing decoration and adapter. bind then refills both adapters' lists from the
 * card's inventory, so a recycled holder can show a different card. Both decorations read their
 * adapter's item count at layout time, so the spacing follows whatever bind last loaded.
 */
package com.misatec.viewholder.ranking;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.adapter.ChatCallRankingListAdapter;
import com.misatec.adapter.ChatCallRankingRewardAdapter;
import com.misatec.adapter.ChatCallRankingUserAdapter;
import com.plusme.live.R;

import app.ranking.Inventory;

import app.chatcall.guide.NonScrollRecyclerView;

import app.res.ResourceProvider;

import app.util3.ScreenUtils;

import java.util.List;

public class ChatCallRankingListNormalViewHolder extends ChatCallRankingListViewHolder {

    public LMTextView titleView;
    public NonScrollRecyclerView userRecyclerView;
    public ChatCallRankingUserAdapter userAdapter;
    public RecyclerView rewardRecyclerView;
    public ChatCallRankingRewardAdapter rewardAdapter;

    public ChatCallRankingListNormalViewHolder(@NonNull View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.hzl);

        userRecyclerView = itemView.findViewById(R.id.hzb);
        userAdapter = new ChatCallRankingUserAdapter(itemView.getContext());
        userRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(),3));
        // Converted to pixels once here and captured by the decoration below, so every grid cell
        // uses the same gap.
        int bottomGap = ScreenUtils.dpToPixelsRounded(27.0F);
        // Index 0 places this decoration first among the list's decorations.
        userRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childPosition = parent.getChildAdapterPosition(view);
                // Rows hold three items. With 7 users there are 7/3 + 1 = 3 rows, so position 6
                // (6/3 + 1 = 3) gets no bottom gap while positions 0 to 5 keep bottomGap. With 6
                // users there are 2 rows, and positions 3 to 5 lose the gap.
                outRect.bottom = bottomGap;

                // 最后一行不留底部间距
                if (userAdapter.getItemCount() / 3 + (userAdapter.getItemCount() % 3 == 0 ? 0 : 1) == (childPosition / 3 + 1)) {
                    outRect.bottom = 0;
                }
            }
        },0);
        userRecyclerView.setAdapter(userAdapter);

        rewardRecyclerView = itemView.findViewById(R.id.iaz);
        rewardAdapter = new ChatCallRankingRewardAdapter(itemView.getContext());
        rewardRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(),LinearLayoutManager.HORIZONTAL,false));
        // Interior rewards get 13dp on both sides, and the ends use 10dp on their outer side. All
        // rewards get a 20dp top gap.
        int leftRightGap = ScreenUtils.dpToPixelsRounded(13.0F);
        int leftRightEdgeGap = ScreenUtils.dpToPixelsRounded(10.0F);
        int topGap = ScreenUtils.dpToPixelsRounded(20.0F);
        rewardRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childPosition = parent.getChildAdapterPosition(view);
                outRect.top = topGap;
                outRect.left = leftRightGap;
                outRect.right = leftRightGap;
                // The last-item test runs first. With a single reward, position 0 is also the
                // last, so only its right side becomes 10dp and its left keeps 13dp.
                if (childPosition == rewardAdapter.getItemCount() - 1) {
                    outRect.right = leftRightEdgeGap;
                } else if (childPosition == 0) {
                    outRect.left = leftRightEdgeGap;
                }
            }
        },0);
        rewardRecyclerView.setAdapter(rewardAdapter);
    }

    @Override
    public void bind(ChatCallRankingListAdapter.CardItem item) {
        Inventory data = item.inventory;

        // Without an inventory nothing is rebound, so the title and both lists keep what they last
        // showed.
        if (null == data) {
            return;
        }

        // SILVER_RANK gets string bdr, drawable bop and purple text. Every other card type gets
        // bdp, boq and white text.
        String title = item.cardType == ChatCallRankingListAdapter.CardType.SILVER_RANK ?
                ResourceProvider.getInstance().getString(R.string.bdr) : ResourceProvider.getInstance().getString(R.string.bdp);
        int bgResId = item.cardType == ChatCallRankingListAdapter.CardType.SILVER_RANK ? R.drawable.bop : R.drawable.boq;
        int textColor = item.cardType == ChatCallRankingListAdapter.CardType.SILVER_RANK ? 0xFF9C44E8 : 0xFFFFFFFF;

        List userList = data.entries;
        List rewardList = data.details;

        titleView.setAppText(title);
        titleView.setTextColor(textColor);
        titleView.setBackgroundResource(bgResId);

        // Maps the tier to the user adapter's rankType: SILVER_RANK is 1, COPPER_RANK is 2, and
        // any other card type is 0.
        int rankType = 0;
        if (item.cardType == ChatCallRankingListAdapter.CardType.SILVER_RANK) {
            rankType = 1;
        }
        else if (item.cardType == ChatCallRankingListAdapter.CardType.COPPER_RANK) {
            rankType = 2;
        }
        // The list is cleared before the new entries are added, so rebinding replaces the users
        // instead of appending to them. A null entries list leaves the grid empty.
        userAdapter.users.clear();
        userAdapter.rankType = rankType;
        if (userList != null) {
            userAdapter.users.addAll(userList);
        }
        // The whole list was swapped, so a full data-set notification is used rather than per-item
        // ones.
        userAdapter.notifyDataSetChanged();
        // Passes on the click listener that the base class holds, so the user cells report taps to
        // the same listener as the card.
        userAdapter.rankingListener = listener;

        // Refilled the same way as the users: cleared, then filled only when details is non-null.
        rewardAdapter.rewards.clear();
        if (rewardList != null) {
            rewardAdapter.rewards.addAll(rewardList);
        }
        rewardAdapter.notifyDataSetChanged();
    }
}
