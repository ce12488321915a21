package com.beldetia.legion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.legionmodel.LegionNoFinishModel;
import com.plusme.live.R;

/** The rows of the legions in preparation: each shows the legion's name, and a tap tells the item listener. */
public class LegionPreparationAdapter extends LegionBaseRecyclerAdapter<LegionNoFinishModel> {
    public final Context context;

    public LegionPreparationAdapter(Context context) {
        this.context = context;
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;

        public RowHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.legion_row_name);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.item_legion_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final LegionNoFinishModel item = items.get(position);
        ((RowHolder) holder).nameText.setText(item.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int current = holder.getBindingAdapterPosition();
                if (itemClickListener != null && current != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(item, current);
                }
            }
        });
    }
}
