/*
 * Drives the main call list. setRoomData flattens an ItemManager into one sorted list of typed
 * rows, and the adapter maps each row's type to a holder and binds it. Title rows (types 2, 6 and
 * 10) show a countdown for type 2. The joined-user row (type 3) feeds roomData.thirdGroup into a
 * nested looping ChatCallJoinedUserListAdapter that auto-scrolls. User, recommend, title and
 * load-more rows wire their taps to the shared ItemListener. An optional footer row has type -1.
 * setRoomData must run before any type-3 row is bound, because that bind reads roomData.
 */
package com.misatec.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chatcall.model.ItemComparator;
import app.chatcall.model.ItemManager;
import app.chatcall.model.ListItem;
import app.click.ClickDispatcher;
import app.live.ui2.UiUtils;

import chatcall.ChatCallItemClickListener;
import chatcall.ChatCallLoadMoreClickListener;
import chatcall.ChatCallSimpleClickListener;
import chatcall.ChatCallTitleClickListener;

import com.misatec.viewholder.ChatCallJoinedActiveUserViewHolder;
import com.misatec.viewholder.ChatCallListBannerViewHolder;
import com.misatec.viewholder.ChatCallListEmptyViewHolder;
import com.misatec.viewholder.ChatCallListRecommendViewHolder;
import com.misatec.viewholder.ChatCallListTitleViewHolder;
import com.misatec.viewholder.ChatCallListUserViewHolder;
import com.misatec.viewholder.ChatCallLoadMoreViewHolder;
import com.misatec.viewholder.ListFooterViewHolder;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatCallListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Final, and refilled by setRoomData. After that call, items and roomData.items are separate
     * lists holding the same elements, so later edits to one do not show in the other.
     */
    public final ArrayList<ListItem> items = new ArrayList<>();
    public ItemManager roomData;
    public ItemListener listener;
    /**
     * When true, a footer row of type -1 is added after all items.
     */
    public boolean footerVisible = false;
    public Context context;

    public ChatCallListAdapter(Context context) {
        this.context = context;
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return footerVisible ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the footer row
        if (footerVisible && position == getItemCount() - 1) {
            return -1;
        }
        // Every other position takes its item's own type, which onCreateViewHolder maps to a
        // layout.
        return items.get(position).type;
    }

    /**
     * Replaces every row. Up to three single title items are added first, then the three groups,
     * and ItemComparator built from roomData sets the final order. Collections.sort is stable, so
     * the add order only decides the order of items the comparator ranks equal. The sorted list is
     * stored back on roomData and copied into items before one full refresh.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setRoomData(ItemManager roomData) {
        this.roomData = roomData;
        items.clear();
        ArrayList<ListItem> sorted = new ArrayList<>();
        // Each single item is optional and is added only when present.
        if (roomData.typeTwoItem != null) {
            sorted.add(roomData.typeTwoItem);
        }
        if (roomData.typeSixItem != null) {
            sorted.add(roomData.typeSixItem);
        }
        if (roomData.typeTenItem != null) {
            sorted.add(roomData.typeTenItem);
        }
        sorted.addAll(roomData.firstGroup);
        sorted.addAll(roomData.secondGroup);
        sorted.addAll(roomData.thirdGroup);
        Collections.sort(sorted, new ItemComparator(roomData));
        roomData.items = sorted;
        items.addAll(sorted);
        // A full refresh is used because the whole row set may have changed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ListItem item = null;
        // The footer has no item. Every other holder reads items at its position.
        if(!(holder instanceof ListFooterViewHolder) ){
            item = items.get(position);
        }
        if (holder instanceof ChatCallListUserViewHolder) {
            ChatCallListUserViewHolder userHolder = (ChatCallListUserViewHolder) holder;
            userHolder.avatarView.loadImage(item.iconUrl, R.drawable.boh);
            userHolder.nameView.setText(item.name);
            // markView shows whether the user is selected.
            userHolder.markView.setVisibility(item.selected ? View.VISIBLE : View.GONE);
            int iconResId = item.iconResId();
            if (iconResId == -1) {
                userHolder.badgeView.setVisibility(View.GONE);
            } else {
                userHolder.badgeView.setVisibility(View.VISIBLE);
                userHolder.badgeView.setImageResId(iconResId);
            }
            // Avatar taps go through ClickDispatcher with code 14, and the action button goes
            // through ChatCallItemClickListener with code 1. Both carry the listener and the item.
            userHolder.avatarView.setOnClickListener(new ClickDispatcher(listener, item, 14));
            userHolder.actionView.setOnClickListener(new ChatCallItemClickListener(listener, item, 1));
        }else if (holder instanceof ChatCallListRecommendViewHolder) {
            ((ChatCallListRecommendViewHolder) holder).bind(item, listener);
        } else if (holder instanceof ChatCallListTitleViewHolder) {
            ChatCallListTitleViewHolder titleHolder = (ChatCallListTitleViewHolder) holder;
            int type = item.type;
            titleHolder.titleView.setText(item.label);
            // Types 2, 6 and 10 share this holder, so the action button is hidden first and shown
            // again only for type 2. This keeps a reused holder from carrying it over.
            titleHolder.actionView.setVisibility(View.GONE);
            if (type == 6) {
                titleHolder.timerLayout.setVisibility(View.GONE);
                titleHolder.icon.setImageResId(R.drawable.dny);
            } else if (type == 2) {
                titleHolder.timerLayout.setVisibility(View.VISIBLE);
                titleHolder.icon.setImageResId(R.drawable.dns);
                // Countdown in whole seconds. Above zero it is split into minutes and seconds for
                // the format, for example 125 gives 2 and 5.
                int seconds = item.countdownSeconds;
                titleHolder.actionView.setVisibility(View.VISIBLE);
                if (seconds > 0) {
                    // xor-decoded at runtime
                    byte[] format = {};
                    byte[] key = {-2, 26};
                    int i = 0;
                    int k = 0;
                    while (i < 9) {
                        if (k >= 2) {
                            k = 0;
                        }
                        format[i] ^= key[k];
                        i++;
                        k++;
                    }
                    // The decoded bytes serve as a format pattern, with minutes and then seconds
                    // as its arguments.
                    titleHolder.timerTextView.setAppText(String.format(new String(format, StandardCharsets.UTF_8), seconds / 60, seconds % 60));
                    titleHolder.timerLayout.setBackgroundResource(R.drawable.ams);
                    titleHolder.timerIconView.setVisibility(View.VISIBLE);
                } else {
                    // At zero or below, a fixed string replaces the timer and the timer icon is
                    // hidden.
                    UiUtils.setTextRes(R.string.bdd, titleHolder.timerTextView);
                    titleHolder.timerLayout.setAlpha(1.0F);
                    titleHolder.timerLayout.setBackgroundResource(R.drawable.amw);
                    titleHolder.timerIconView.setVisibility(View.GONE);
                }
            } else {
                // Title holders are only created for types 2, 6 and 10, so this branch serves type
                // 10.
                titleHolder.timerLayout.setVisibility(View.GONE);
                titleHolder.icon.setImageResId(R.drawable.dnr);
            }
            // Both listeners are made fresh on each bind and hold this holder, the listener and
            // the current item.
            titleHolder.actionView.setOnClickListener(new ChatCallTitleClickListener(titleHolder, listener, item));
            titleHolder.timerTextView.setOnClickListener(new ChatCallSimpleClickListener(titleHolder, listener, item));
        } else if (holder instanceof ChatCallListBannerViewHolder) {
            // the banner has nothing to bind
        } else if (holder instanceof ChatCallJoinedActiveUserViewHolder) {
            ChatCallJoinedActiveUserViewHolder joinedHolder = (ChatCallJoinedActiveUserViewHolder) holder;
            // The nested list mirrors roomData.thirdGroup, the same group that setRoomData merged
            // into the main list.
            List<ListItem> joinedUsers = roomData.thirdGroup;
            RecyclerView recyclerView = joinedHolder.recyclerView;
            if (recyclerView != null) {
                // Stops any fling and any pending auto-scroll step before the nested data is
                // replaced.
                recyclerView.stopScroll();
            }
            joinedHolder.scrollHandler.removeCallbacks(joinedHolder.scrollRunnable);
            ChatCallJoinedUserListAdapter userAdapter = joinedHolder.userAdapter;
            // The listener is copied on each bind, so nested rows report to the current one.
            userAdapter.listener = listener;
            // Refilled in place because users is final.
            userAdapter.users.clear();
            userAdapter.users.addAll(joinedUsers);
            userAdapter.notifyDataSetChanged();
            // auto scroll only when the list loops
            boolean autoScroll = joinedUsers.size() > 4;
            joinedHolder.autoScroll = autoScroll;
            if (autoScroll) {
                // The first auto-scroll step runs one second after the bind.
                joinedHolder.scrollHandler.postDelayed(joinedHolder.scrollRunnable, 1000L);
            }
        } else if (holder instanceof ChatCallLoadMoreViewHolder) {
            ChatCallLoadMoreViewHolder loadMoreHolder = (ChatCallLoadMoreViewHolder) holder;
            // The loading indicator is shown again on every bind.
            loadMoreHolder.loadingView.setVisibility(View.VISIBLE);
            loadMoreHolder.clickView.setOnClickListener(new ChatCallLoadMoreClickListener(loadMoreHolder, listener, item));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A type missing from the checks below leaves this null, so every item type must be one of
        // -1, 1, 2, 3, 4, 6, 7, 8, 9, 10 or 11.
        RecyclerView.ViewHolder holder = null;
        if (viewType == -1) {
            holder = new ListFooterViewHolder(LayoutInflater.from(context).inflate(R.layout.aft, parent, false));
        } else if (viewType == 1) {
            holder = new ChatCallListBannerViewHolder(LayoutInflater.from(context).inflate(R.layout.auy, parent, false));
        } else if (viewType == 8) {
            holder = new ChatCallListUserViewHolder(LayoutInflater.from(context).inflate(R.layout.ave, parent, false));
        }else if (viewType == 11) {
            holder = new ChatCallListRecommendViewHolder(LayoutInflater.from(context).inflate(R.layout.avc, parent, false));
        } else if (viewType == 2 || viewType == 6 || viewType == 10) {
            holder = new ChatCallListTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.avd, parent, false));
        } else if (viewType == 7) {
            holder = new ChatCallListEmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.auz, parent, false));
        } else if (viewType == 4) {
            // Types 7 and 4 use the same holder class with different layouts.
            holder = new ChatCallListEmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.ava, parent, false));
        } else if (viewType == 3) {
            holder = new ChatCallJoinedActiveUserViewHolder(LayoutInflater.from(context).inflate(R.layout.auw, parent, false));
        } else if (viewType == 9) {
            holder = new ChatCallLoadMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.avf, parent, false));
        }
        return holder;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so even with stable ids declared, an id follows the position and not
        // the item.
        return position;
    }

    /**
     * Callback for row taps, shared with the nested joined-user adapter.
     */
    public interface ItemListener {
        void onUserClick(ListItem item);

        void onUserAction(ListItem item, int viewType);
    }

}
