/*
 * Lists the child goods of a bundle in the purchase dialog, with one GoodsCard per Mapping.
 * onCreateViewHolder asks CardFactory for the card that matches the view type and lets it create
 * the holder. onBindViewHolder reads that card back from the view tag, assigns the Mapping and
 * calls bindData.
 */
package app.follow3;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model14.Mapping;

import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.CardFactory;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import java.util.List;

public class GoodsBagAdapter extends AbsRecyclerViewAdapter {

    /**
     * The caller assigns this list directly and then calls notifyDataSetChanged; null counts as
     * empty.
     */
    public List<Mapping> items;
    public Context context;

    public GoodsBagAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position outside the list yields -1 instead of a card ordinal.
        if (items != null && position >= 0 && position < items.size()) {
            Object item = items.get(position);
            if (item instanceof Mapping) {
                return BaseCard.CardType.CARD_MARKET_GOODS_BAG_CHILD_ITEM.ordinal();
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder.itemView != null) {
            Object viewTag = holder.itemView.getTag(R.id.ahw);
            if (viewTag instanceof BaseCard) {
                BaseCard card = (BaseCard) viewTag;
                if (card instanceof GoodsCard) {
                    GoodsCard goodsCard = (GoodsCard) card;
                    // items is read without a null check here; binding only reaches positions
                    // counted by getItemCount, which is 0 when items is null. A null entry is
                    // skipped, so the row keeps whatever it showed before.
                    Mapping item = items.get(position);
                    if (item != null) {
                        goodsCard.goods = item;
                        goodsCard.bindData(holder, position, context, "");
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the CardType ordinal returned by getItemViewType, so values()[viewType]
        // recovers the card type.
        return CardFactory.getCard(BaseCard.CardType.values()[viewType]).createViewHolder(parent, viewType, context, "");
    }
}
