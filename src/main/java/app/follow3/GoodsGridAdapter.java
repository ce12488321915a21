/*
 * Drives a grid of Page rows, choosing for each item between a full-width bag card and a
 * single-cell goods card. getItemViewType picks the card type from the page rank, and the span
 * lookup installed on attach gives full rows to those same pages. onBindViewHolder hands each
 * page, plus the stored display type, to whichever card the view tag holds. The RecyclerView must
 * already use a GridLayoutManager when this adapter is attached.
 */
package app.follow3;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.CardFactory;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import java.util.List;

import app.model14.Book;
import app.model14.Page;

public class GoodsGridAdapter extends AbsRecyclerViewAdapter {
    public List<Page> items;
    public Context context;
    /**
     * This value is forwarded to each card as its display type and is not used for the grid's
     * columns; the bundle card passes 1.
     */
    public int spanCount;

    public GoodsGridAdapter(Context context,int count) {
        this.context = context;
        spanCount = count;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null || position < 0 || position >= items.size()) return -1;

        Object mapping = items.get(position);
        if (mapping instanceof Page) {
            // Rank 1 marks a bag page drawn by the bag card type; any other rank uses the plain
            // goods card.
            if (((Page)mapping).rank == 1) {
                return BaseCard.CardType.CARD_MARKET_GOODS_BAG_ITEM.ordinal();
            }
            return BaseCard.CardType.CARD_MARKET_GOODS_ITEM.ordinal();
        }
        return -1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // This cast needs a GridLayoutManager set before attaching, as the bundle card does.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With no items, every span is 1.
                if (items == null || items.isEmpty()) {
                    return 1;
                }

                Object object = items.get(position);
                if (object instanceof Book) {
                    // Books, rank-1 pages and nested lists take the full row. For example, in a
                    // 2-column grid a rank-1 page gets span 2, while other pages get 1 and sit two
                    // per row.
                    return layoutManager.getSpanCount();
                } else if (object instanceof Page) {
                    if (((Page) object).rank == 1) {
                        return layoutManager.getSpanCount();
                    }
                } else if (object instanceof List<?>) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) return;

        Object btnTag = holder.itemView.getTag(R.id.ahw);
        if (btnTag instanceof BaseCard) {
            BaseCard card = (BaseCard) btnTag;
            Object object = items.get(position);
            if (object instanceof Page) {
                // Only FollowCard and GoodsRowCard are filled, and both get the page and display
                // type before bindData reads them.
                if (card instanceof FollowCard) {
                    FollowCard followCard = (FollowCard) card;
                    followCard.followData = (Page) object;
                    followCard.cardType = spanCount;
                    followCard.bindData(holder, position, context,"");
                } else if (card instanceof GoodsRowCard) {
                    GoodsRowCard rowCard = (GoodsRowCard)card;
                    rowCard.item = (Page) object;
                    rowCard.type = spanCount;
                    rowCard.bindData(holder,position,context,"");
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseCard card = CardFactory.getCard(BaseCard.CardType.values()[viewType]);
        return card.createViewHolder(parent,viewType,context,"");
    }
}
