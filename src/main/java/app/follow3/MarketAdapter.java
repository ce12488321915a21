/*
 * Lays out the market grid. Book entries become full-width text cards, Page entries with rank 1
 * become full-width bundle cards, and other Page entries become single-span goods cards.
 * getItemViewType picks the card type, CardFactory builds the holder for it, and onBindViewHolder
 * finds the card through the view tag and hands it the entry together with spanCount. The span
 * lookup installed in onAttachedToRecyclerView follows the same rules, so text and bundle cards
 * take a whole row.
 */
package app.follow3;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model14.Book;
import app.model14.Page;

import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.CardFactory;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import java.util.List;

public class MarketAdapter extends AbsRecyclerViewAdapter {

    /**
     * Mixed list of Book and Page entries; entries of any other type get view type -1.
     */
    public List<Object> items;
    public Context context;
    /**
     * Handed to FollowCard as cardType and to GoodsRowCard as type on every bind.
     */
    public int spanCount;

    public MarketAdapter(Context context, int spanCount) {
        this.context = context;
        this.spanCount = spanCount;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            Object item = items.get(position);
            if (item instanceof Book) {
                return BaseCard.CardType.CARD_MARKET_TYPE_TEXT.ordinal();
            } else if (item instanceof Page) {
                // rank 1 selects the bundle layout; any other rank, 0 included, selects the plain
                // goods layout.
                if (((Page) item).rank == 1) {
                    return BaseCard.CardType.CARD_MARKET_GOODS_BAG_ITEM.ordinal();
                } else {
                    return BaseCard.CardType.CARD_MARKET_GOODS_ITEM.ordinal();
                }
            }
        }
        return -1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast requires the RecyclerView to use a GridLayoutManager. The lookup asks that
        // manager for its span count each time it runs. For example, with 2 spans a Book returns 2
        // and a rank-2 Page returns 1, so two ordinary goods share a row.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (items != null && !items.isEmpty()) {
                    Object item = items.get(position);
                    if (item instanceof Book || (item instanceof Page && ((Page)item).rank == 1)) {
                        return layoutManager.getSpanCount();
                    }
                    // List entries also span the whole row.
                    if (item instanceof List) {
                        return layoutManager.getSpanCount();
                    }
                }
                // The default of one span also covers a null or empty list.
                return 1;
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder.itemView != null) {
            Object viewTag = holder.itemView.getTag(R.id.ahw);
            if (viewTag instanceof BaseCard) {
                BaseCard card = (BaseCard) viewTag;
                // The card's type decides the branch. A GoodsBundleCard is bound only when the
                // entry is a Book. A Page goes to whichever of FollowCard or GoodsRowCard the
                // factory built. Any other pairing leaves the row unbound.
                Object item = items.get(position);
                if (card instanceof GoodsBundleCard && item instanceof Book) {
                    GoodsBundleCard bundleCard = (GoodsBundleCard) card;
                    bundleCard.item = (Book) item;
                    bundleCard.bindData(holder, position, context, "");
                } else if (item instanceof Page) {
                    if (card instanceof FollowCard) {
                        FollowCard followCard = (FollowCard) card;
                        followCard.followData = (Page)item;
                        followCard.cardType = spanCount;
                        followCard.bindData(holder, position, context, "");
                    } else if (card instanceof GoodsRowCard) {
                        GoodsRowCard rowCard = (GoodsRowCard) card;
                        rowCard.item = (Page)item;
                        rowCard.type = spanCount;
                        rowCard.bindData(holder, position, context, "");
                    }
                }

            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CardFactory.getCard(BaseCard.CardType.values()[viewType]).createViewHolder(parent, viewType, context, "");
    }
}
