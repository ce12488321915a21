package com.beldetia.legion.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.legionmodel.LegionBasicInfo;
import com.plusme.live.R;

import java.util.List;

/** The rows of a list of legions on the rankings and suggested pages: each shows the legion's name. */
public class LegionRowAdapter extends RecyclerView.Adapter<LegionRowAdapter.RowHolder> {
    public final List<LegionBasicInfo> items;

    public LegionRowAdapter(List<LegionBasicInfo> items) {
        this.items = items;
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;

        public RowHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.legion_row_name);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_legion_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        LegionBasicInfo info = items.get(position);
        holder.nameText.setText(TextUtils.isEmpty(info.legionName) ? info.name : info.legionName);
    }
}
