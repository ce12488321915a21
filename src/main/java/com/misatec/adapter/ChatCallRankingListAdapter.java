/*
 * Shows a list of cards in which each card's type picks its view holder. The top card gets the
 * week tabs, the gold card its own layout, and silver and copper share one normal layout. setItems
 * replaces the whole list. On bind, every holder gets its card and the click listener, and the top
 * holder also gets the week switch listener and the current week. ItemClickHandler turns a ranked
 * item either into opening that user's page or into an info fetch by id that leads to a call.
 */
package com.misatec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.config3.ConfigItem;
import app.dialog6.InfoLoader;
import app.home2.ChatLauncher;
import app.ranking.Inventory;

import chat.call.CallLaunchConsumer;

import com.misatec.data.ChatCallUserInfo;
import com.misatec.fragment.ChatCallRankingFragment;
import com.misatec.viewholder.ranking.ChatCallRankingListGoldViewHolder;
import com.misatec.viewholder.ranking.ChatCallRankingListNormalViewHolder;
import com.misatec.viewholder.ranking.ChatCallRankingListTopViewHolder;
import com.misatec.viewholder.ranking.ChatCallRankingListViewHolder;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

/** The weekly call ranking: the week tabs on top, then the gold, silver and copper cards. */
public class ChatCallRankingListAdapter extends RecyclerView.Adapter<ChatCallRankingListViewHolder> {

    /**
     * The ordinal is used as the RecyclerView view type; getItemViewType and onCreateViewHolder
     * both compare ordinals, so they stay in step if constants are reordered.
     */
    public enum CardType {
        TOP,
        GOLD_RANK,
        SILVER_RANK,
        COPPER_RANK
    }

    /**
     * In the ranking request only TOP cards get the period dates, and only rank cards get an
     * inventory.
     */
    public static class CardItem {
        public CardType cardType;
        public Inventory inventory;
        public String periodStart;
        public String periodEnd;

        public CardItem(CardType cardType) {
            this.cardType = cardType;
        }
    }

    public interface ItemClickListener {
        void onAvatarClick(ConfigItem item);

        void onActionClick(ConfigItem item, int callType);
    }

    public interface TabSwitchListener {
        void onWeekSelected(ChatCallRankingFragment.TabWeek week);
    }

    /** Opens a ranked user's page, or calls the user. */
    public static class ItemClickHandler implements ItemClickListener {
        public final ChatCallRankingFragment fragment;

        public ItemClickHandler(ChatCallRankingFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAvatarClick(ConfigItem item) {
            ChatLauncher.openUser(fragment.getContext(), item.label);
        }

        @Override
        public void onActionClick(ConfigItem item, int callType) {
            // The ConfigItem fields are mapped as they stand: label becomes the user id, avatar
            // goes into signature, and name goes into region.
            ChatCallUserInfo userInfo = new ChatCallUserInfo();
            userInfo.userId = item.label;
            userInfo.signature = item.avatar;
            userInfo.region = item.name;
            // The user's info is fetched by id first; CallLaunchConsumer receives the context,
            // this partial info and the chosen call type.
            InfoLoader.SingletonHolder.INSTANCE.fetchInfoById(userInfo.userId,
                    new CallLaunchConsumer(fragment.getContext(), userInfo, callType, null));
        }
    }

    public final LayoutInflater inflater;
    public final List<CardItem> items = new ArrayList<>();
    public ItemClickListener listener;
    public TabSwitchListener tabSwitchListener;
    /**
     * Starts at THIS_WEEK; the fragment sets it to the week of each loaded reply before setItems,
     * so the top card matches the data on screen.
     */
    public ChatCallRankingFragment.TabWeek tabWeek = ChatCallRankingFragment.TabWeek.THIS_WEEK;

    public ChatCallRankingListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Items are copied into the adapter's own list, so later changes to the caller's list do not
     * reach it; an empty list clears the screen.
     */
    public void setItems(List<CardItem> cards) {
        items.clear();
        items.addAll(cards);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).cardType.ordinal();
    }

    @NonNull
    @Override
    public ChatCallRankingListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TOP and GOLD_RANK, which means silver and copper, gets the
        // normal layout.
        if (viewType == CardType.TOP.ordinal()) {
            return new ChatCallRankingListTopViewHolder(inflater.inflate(R.layout.chat_call_ranking_top, parent, false));
        }
        if (viewType == CardType.GOLD_RANK.ordinal()) {
            return new ChatCallRankingListGoldViewHolder(inflater.inflate(R.layout.chat_call_ranking_gold, parent, false));
        }
        return new ChatCallRankingListNormalViewHolder(inflater.inflate(R.layout.chat_call_ranking_normal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChatCallRankingListViewHolder holder, int position) {
        CardItem item = items.get(position);
        // Holders are reused, so these fields are overwritten on every bind; the week fields are
        // set only on the top holder.
        holder.item = item;
        holder.listener = listener;
        if (holder instanceof ChatCallRankingListTopViewHolder) {
            ChatCallRankingListTopViewHolder top = (ChatCallRankingListTopViewHolder) holder;
            top.tabSwitchListener = tabSwitchListener;
            top.tabWeek = tabWeek;
        }
        // bind runs last so the holder already has its card, listeners and week.
        holder.bind(item);
    }
}
