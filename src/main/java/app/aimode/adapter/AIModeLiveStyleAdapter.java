/*
 * Shows a list of ItemInfo2 entries as PickItemView rows and sends taps on each row to the owner's
 * listener together with the row position. The owner fills the public items list and sets listener
 * directly. Rows are left unbound until a listener exists.
 */
package app.aimode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model10.ItemInfo2;
import com.plusme.live.R;
import homepage.cards.ClickListener;

import java.util.ArrayList;

public class AIModeLiveStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The owner changes this list directly, and getItemCount and binding both read it, so changes
     * appear only after a RecyclerView notify call.
     */
    public final ArrayList<ItemInfo2> items = new ArrayList<>();
    public final Context context;
    public OnStyleSelectListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnStyleSelectListener {
    }

    public AIModeLiveStyleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both click handlers wrap the listener, so without one the row keeps its inflated
        // defaults rather than being bound half-way.
        if (listener == null) {
            return;
        }
        if (items.size() == 0) {
            return;
        }
        if (holder instanceof AIModeLiveStyleAdapterHolder) {
            AIModeLiveStyleAdapterHolder holder10 = (AIModeLiveStyleAdapterHolder) holder;
            ItemInfo2 item = items.get(position);
            OnStyleSelectListener listener10 = listener;
            // Each row gets state 1 and then the item's fields as they stand: summary as the
            // background image, iconUrl as the pick text and enabled as the selection mark.
            holder10.styleView.setState(1);
            holder10.styleView.setBGImageRes(item.summary);
            holder10.styleView.setPickText(item.iconUrl);
            holder10.styleView.updateSelection(item.enabled);
            // The position is captured at bind time, so a click reports the index the row had when
            // it was last bound.
            holder10.styleView.getModelBGView().setOnClickListener(new LiveStyleClickListener(holder10, listener10, position));
            holder10.styleView.setOnClickListener(new ClickListener(listener10, position, 4));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bgd, parent, false);
        return new AIModeLiveStyleAdapterHolder(view, context);
    }

    public static class AIModeLiveStyleAdapterHolder extends RecyclerView.ViewHolder {
        public PickItemView styleView;
        public Context context;
        public static final int VIEW_TYPE = 0;

        public AIModeLiveStyleAdapterHolder(@NonNull View itemView, Context context) {
            super(itemView);
            this.context = context;
            styleView = itemView.findViewById(R.id.jhn);
        }
    }

}
