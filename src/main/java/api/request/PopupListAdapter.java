/*
 * Binds the items of its owning OptionPopup to rows of one layout, each showing a single text: a
 * ConfigRequest.Tag's label or a ConfigRequest.Item's text. Count and view type are read live from
 * the popup, so items and compact must be set before this adapter is notified. Each row's click
 * goes to a ClickDispatcher built from this adapter, the row's item and the value 1.
 */
package api.request;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog15.ClickDispatcher;
import app.remote2.ConfigRequest;

import com.plusme.live.R;

public class PopupListAdapter extends RecyclerView.Adapter {
    public final OptionPopup popup;

    public PopupListAdapter(OptionPopup owner) {
        popup = owner;
    }

    @Override
    public int getItemCount() {
        // A null items list counts as zero rows.
        if (popup.items != null) {
            return popup.items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int pos) {
        // Every row gets the same type, 1 when compact and 2 otherwise; onCreateViewHolder ignores
        // it and always inflates the same layout.
        return popup.compact ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TextView label = holder.itemView.findViewById(R.id.kzy);

        // Returns with the row unbound when items is null; the label lookup above has already run.
        if (popup.items == null) {
            return;
        }

        Object item = popup.items.get(position);
        if (item instanceof ConfigRequest.Tag) {
            label.setText(((ConfigRequest.Tag) item).label);
        } else if (item instanceof ConfigRequest.Item) {
            label.setText(((ConfigRequest.Item) item).text);
        }

        // A new listener is set on each bind, so a recycled row always dispatches its current
        // item.
        holder.itemView.setOnClickListener(new ClickDispatcher(this, item, 1));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(popup.context).inflate(R.layout.ckz, parent, false);
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        // Re-applies the layout params that the inflater produced against the parent.
        root.setLayoutParams(lp);
        return new RecyclerView.ViewHolder(root) {
            @Override
            public String toString() {
                return super.toString();
            }
        };
    }
}
