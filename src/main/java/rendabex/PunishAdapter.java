package rendabex;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.request16.ItemListRequest;

import java.util.ArrayList;
import java.util.List;

/** The punishments the PK's loser may get, one row each; a tapped row becomes the selected one. */
public class PunishAdapter extends RecyclerView.Adapter<PunishAdapter.PunishHolder> {
    public static final int COLOR_SELECTED = Color.parseColor("#FFE0A0");
    public static final int COLOR_NORMAL = Color.parseColor("#FFFFFF");

    public final Context context;
    public final List<ItemListRequest.ItemInfo> items = new ArrayList<>();
    public int selectedIndex = -1;

    public PunishAdapter(Context context) {
        this.context = context;
    }

    public ItemListRequest.ItemInfo getSelected() {
        return selectedIndex >= 0 && selectedIndex < items.size() ? items.get(selectedIndex) : null;
    }

    @NonNull
    @Override
    public PunishHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setTextColor(Color.BLACK);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PunishHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull PunishHolder holder, int position) {
        boolean selected = position == selectedIndex;
        holder.titleView.setText(items.get(position).title);
        holder.titleView.setSelected(selected);
        holder.titleView.setBackgroundColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        holder.titleView.setOnClickListener(new PositionClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class PunishHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public PunishHolder(@NonNull TextView itemView) {
            super(itemView);
            titleView = itemView;
        }
    }
}
