/*
 * The constructor wires the horizontal list to its own adapter and a LinearLayoutManager. Once
 * scrollRunnable is posted to scrollHandler on the main thread, it smooth-scrolls one position
 * past the last visible item and reposts itself every 1000 ms until autoScroll is false.
 */
package com.misatec.viewholder;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misatec.adapter.ChatCallJoinedUserListAdapter;
import com.plusme.live.R;

/**
 * The row of users who joined calls: a horizontal list that, while autoScroll is on, moves on by
 * one user every second.
 */
public class ChatCallJoinedActiveUserViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView recyclerView;
    public final ChatCallJoinedUserListAdapter userAdapter;
    public final Handler scrollHandler = new Handler(Looper.getMainLooper());
    public boolean autoScroll;

    public final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing autoScroll stops the loop at its next tick, because the runnable then
            // returns without reposting.
            if (!autoScroll || recyclerView == null) {
                return;
            }
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Example: with items 0 to 3 visible it scrolls to 4. The cast holds because the
            // constructor sets a LinearLayoutManager.
            recyclerView.smoothScrollToPosition(manager.findLastVisibleItemPosition() + 1);
            scrollHandler.postDelayed(this, 1000L);
        }
    };

    public ChatCallJoinedActiveUserViewHolder(@NonNull View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.chat_call_joined_list);
        userAdapter = new ChatCallJoinedUserListAdapter(itemView.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(userAdapter);
    }
}
