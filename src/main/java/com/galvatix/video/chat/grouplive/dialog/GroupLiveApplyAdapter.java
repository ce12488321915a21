package com.galvatix.video.chat.grouplive.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.immsg.bean.GroupLiveApplyOrCancelData;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of users who applied to join the group live: each row shows the applicant's name and,
 * for the host, accept and cancel buttons. Taps go to the listener (accept or cancel an
 * application) and to the item listener (the row, or accept).
 */
public class GroupLiveApplyAdapter extends RecyclerView.Adapter<GroupLiveApplyAdapter.ApplyHolder> {

    /** Accepts or cancels an application. */
    public interface ApplyListener {
        void onAcceptApply(GroupLiveApplyOrCancelData.ApplyUserInfo userInfo);

        void onCancelApply(GroupLiveApplyOrCancelData.ApplyUserInfo userInfo);
    }

    /** Hears a tap on an applicant's row or on its accept button. */
    public interface ApplyActionListener {
        void onUserClick(GroupLiveApplyOrCancelData.ApplyUserInfo applyUserInfo);

        void onAccept(GroupLiveApplyOrCancelData.ApplyUserInfo applyUserInfo);
    }

    public final Context context;
    /** Whether the rows offer the host's accept and cancel buttons. */
    public final boolean showActions;
    public final List<GroupLiveApplyOrCancelData.ApplyUserInfo> items = new ArrayList<>();
    public ApplyListener listener;
    public ApplyActionListener itemListener;
    public int mode;
    public int loadState;

    public GroupLiveApplyAdapter(Context context, boolean showActions) {
        this.context = context;
        this.showActions = showActions;
    }

    public void setData(List<GroupLiveApplyOrCancelData.ApplyUserInfo> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ApplyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ApplyHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull ApplyHolder holder, int position) {
        final GroupLiveApplyOrCancelData.ApplyUserInfo info = items.get(position);
        holder.nameView.setText(info.nickname);
        holder.acceptView.setVisibility(showActions ? View.VISIBLE : View.GONE);
        holder.cancelView.setVisibility(showActions ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onUserClick(info);
                }
            }
        });
        holder.acceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAcceptApply(info);
                }
                if (itemListener != null) {
                    itemListener.onAccept(info);
                }
            }
        });
        holder.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelApply(info);
                }
            }
        });
    }

    public static class ApplyHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView acceptView;
        public final TextView cancelView;

        public ApplyHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            nameView = new TextView(context);
            row.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
            acceptView = new TextView(context);
            acceptView.setText(android.R.string.ok);
            acceptView.setPadding(padding, 0, padding, 0);
            row.addView(acceptView);
            cancelView = new TextView(context);
            cancelView.setText(android.R.string.cancel);
            cancelView.setPadding(padding, 0, 0, 0);
            row.addView(cancelView);
        }
    }
}
