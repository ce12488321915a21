/*
 * Binds gift Products into grid cells and keeps selection state on each Product's selected flag,
 * not inside the adapter. The constructor leaves exactly the first non-null slot at index 0
 * selected. It then reports that choice to the owning GiftSelectDialog. getSelectedGift scans for
 * the first flagged item, and each bound cell gets its own ItemSelectListener.
 */
package rendabex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.SafeImageView;

import com.plusme.live.R;

import java.util.ArrayList;

import app.data.Product;

import app.util3.ScreenUtils;

public class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<Product> items;
    public SelectionListener listener;

    public GiftAdapter(Context context, ArrayList<Product> items, SelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // Index 0 is selected and every other non-null item is cleared. If index 0 is null,
        // nothing is flagged and getSelectedGift later returns null.
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < this.items.size(); i++) {
                Product item = this.items.get(i);
                if (item != null)
                    item.selected = i == 0;
            }
            // The listener is cast to GiftSelectDialog, so it must be one.
            if (this.listener != null)
                ((GiftSelectDialog) this.listener).notifySelection(getSelectedGift());
        }
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Returns the first item whose selected flag is set, or null for a null list, an empty list or
     * no flagged item.
     */
    public Product getSelectedGift() {
        if (this.items != null && !this.items.isEmpty()) {
            for (int i = 0; i < this.items.size(); i++) {
                Product g = this.items.get(i);
                if (g != null && g.selected)
                    return g;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof GiftHolder))
            return;
        // Out-of-range positions and null items leave the recycled cell as it was.
        if (this.items != null && !this.items.isEmpty() && position >= 0 && position < this.items.size()) {
            Product item = this.items.get(position);
            if (item == null)
                return;
            GiftHolder scoreHolder = (GiftHolder) viewHolder;
            scoreHolder.giftIcon.loadUrlWithFallback(item.url, 0);
            // The cell's name text shows getSubtitle2 and its price text shows title.
            scoreHolder.nameText.setText(item.getSubtitle2());
            scoreHolder.priceText.setText(item.title);
            // The selected flag drives the mark's selected state, so its drawable can show the
            // choice.
            scoreHolder.selectedMark.setSelected(item.selected);
            scoreHolder.itemView.setOnClickListener(new ItemSelectListener(this, item));
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(this.context).inflate(R.layout.bez, parent, false);
        return new GiftHolder(item);
    }

    public static class GiftHolder extends RecyclerView.ViewHolder {
        public final SafeImageView giftIcon;
        public final TextView nameText;
        public final TextView priceText;
        public final View selectedMark;

        public GiftHolder(@NonNull View itemView) {
            super(itemView);
            this.giftIcon = itemView.findViewById(R.id.csx);
            this.nameText = itemView.findViewById(R.id.cxp);
            this.priceText = itemView.findViewById(R.id.gto);
            this.selectedMark = itemView.findViewById(R.id.iva);
            // Inflating with attachToRoot false normally supplies the parent's layout params. A
            // fresh MATCH_PARENT by WRAP_CONTENT set is the fallback when there are none.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp == null)
                lp = new ViewGroup.LayoutParams(-1, -2);
            lp.width = -1;
            // Every cell is forced to full width and a fixed height of 114dp.
            lp.height = ScreenUtils.dpToPixelsRounded(114.0F);
            itemView.setLayoutParams(lp);
        }
    }

    public interface SelectionListener {

    }
}
