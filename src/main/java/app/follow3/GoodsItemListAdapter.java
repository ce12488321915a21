/*
 * Feeds a list of goods descriptors to a RecyclerView, with each row drawn by a GoodsItemCard.
 * Every valid position reports the market goods card type, and onCreateViewHolder asks the card
 * factory for that type's card. onBindViewHolder finds the card through the view tag, gives it the
 * descriptor and lets it bind.
 */
package app.follow3;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.CardFactory;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import java.util.List;

import app.model14.Descriptor;

public class GoodsItemListAdapter extends AbsRecyclerViewAdapter {
    public List<Descriptor> items;
    public Context context;

    public GoodsItemListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty view.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null && position < items.size()) {
            return BaseCard.CardType.CARD_MARKET_GOODS_TYPE.ordinal();
        }
        // Out-of-range positions yield -1, which is not a card ordinal.
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) return;

        Object btnTag = holder.itemView.getTag(R.id.ahw);
        if (btnTag instanceof BaseCard) {
            BaseCard card = (BaseCard) btnTag;
            if (card instanceof GoodsItemCard) {
                GoodsItemCard itemCard = (GoodsItemCard) card;
                // The item is set before bindData because the card reads it from its own field.
                itemCard.item = items.get(position);
                itemCard.bindData(holder, position, context, "");
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is an enum ordinal, so it maps straight back to its card type.
        BaseCard card = CardFactory.getCard(BaseCard.CardType.values()[viewType]);
        return card.createViewHolder(parent, viewType, context, "");
    }
}
