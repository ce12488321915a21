package com.beldetia.legion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.plusme.live.R;

import app.model20.TaskInfo;

/** The rows of a legion's members: each shows the member's name, and a tap tells the item listener. */
public class LegionMembersListAdapter extends LegionBaseRecyclerAdapter<TaskInfo> {
    public final Context context;

    public LegionMembersListAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    public static class MemberHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;

        public MemberHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.legion_member_name);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MemberHolder(LayoutInflater.from(context).inflate(R.layout.item_legion_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final TaskInfo member = items.get(position);
        ((MemberHolder) holder).nameText.setText(member.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int current = holder.getBindingAdapterPosition();
                if (itemClickListener != null && current != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(member, current);
                }
            }
        });
    }
}
