/*
 * Shows the users who have joined a call as avatar rows, and the list turns into an endless loop
 * once there are more than four of them. With five or more users, the count becomes
 * Integer.MAX_VALUE and every position is folded back into the real list with modulo, so the same
 * users repeat as the list scrolls. Avatar taps and action taps go to ListItemSelectListener and
 * ListItemActionListener, each with the shared ItemListener. The owner fills users and sets
 * listener before notifying, as ChatCallListAdapter does for its joined-user row.
 */
package com.misatec.adapter;

import app.chatcall.model.ListItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.session.UserManager;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

import java.util.ArrayList;

public class ChatCallJoinedUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Final, so it is refilled in place and never replaced.
     */
    public final ArrayList<ListItem> users = new ArrayList<>();
    public Context context;
    public ChatCallListAdapter.ItemListener listener;

    public ChatCallJoinedUserListAdapter(Context context) {
        this.context = context;
        setHasStableIds(true);
    }
    
    @Override
    public int getItemCount() {
        // more than four users loop endlessly
        int len = users.size();
        // Example: 4 users give 4 rows, and 5 users give Integer.MAX_VALUE rows.
        return len > 4 ? Integer.MAX_VALUE : len;
    }

    @Override
    public int getItemViewType(int position) {
        int len = users.size();
        // In loop mode the view type is the real list index, so holders are shared only within one
        // user slot. With 5 users, position 12 has type 2.
        return len > 4 ? position % len : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Folds the adapter position into the list. Example: with 7 users, position 15 binds user
        // 1. An empty list gives a count of 0, so this modulo never runs with size 0 during a
        // normal bind.
        position = position % users.size();
        ListItem item = users.get(position);
        JoinedUserHolder userHolder = (JoinedUserHolder) holder;
        // value holds the user id that is compared with the session token below.
        String nickname = item.name, userId = item.value, avatarUrl = item.iconUrl;
        // iconResId returns -1 when there is no badge.
        int level = item.iconResId();
        userHolder.avatarView.loadImage(avatarUrl, R.drawable.boh);
        userHolder.nameView.setText(nickname);
        if (level == -1) {
            userHolder.badgeView.setVisibility(View.GONE);
        } else {
            userHolder.badgeView.setVisibility(View.VISIBLE);
            userHolder.badgeView.setImageResId(level);
        }
        // Hides the action button on the row whose id matches the current session token, ignoring
        // case.
        if (UserManager.instance.getToken().equalsIgnoreCase(userId)) {
            userHolder.actionView.setVisibility(View.GONE);
        } else {
            userHolder.actionView.setVisibility(View.VISIBLE);
        }
        // Listeners are made fresh on each bind, so they hold the item at the folded position.
        userHolder.avatarView.setOnClickListener(new ListItemSelectListener(userHolder, listener, item));
        userHolder.actionView.setOnClickListener(new ListItemActionListener(userHolder, listener, item));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new JoinedUserHolder(LayoutInflater.from(context).inflate(R.layout.avb, parent, false));
    }

    public static class JoinedUserHolder extends RecyclerView.ViewHolder {
        public ShapeImageView avatarView, actionView, badgeView;
        public LMAppCompatTextView nameView;
        public JoinedUserHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.evj);
            actionView = itemView.findViewById(R.id.evs);
            badgeView = itemView.findViewById(R.id.esj);
            nameView = itemView.findViewById(R.id.lft);
        }
    }
}
