/*
 * Shows one money card for each entry in item.ids, all bound to the same Page; only the position
 * passed to bindData differs between rows. mode and callback are copied onto the card on every
 * bind, so changing them and notifying the adapter updates every row.
 */
package app.follow3;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model14.Page;
import app.ui4.PurchaseCallback;

import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.CardFactory;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

public class MoneyAdapter extends AbsRecyclerViewAdapter {

    /**
     * Passed to each card as selectedIndex; starts at 1.
     */
    public int mode = 1;
    public Context context;

    public Page item;
    public PurchaseCallback callback;

    public MoneyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The row count comes from item.ids, so a Page without ids shows no rows.
        return (this.item != null && this.item.ids != null) ? this.item.ids.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every non-negative position maps to the same card type. The upper bound is not checked
        // here because getItemCount already limits positions.
        if (item != null && position >= 0) {
            return BaseCard.CardType.CARD_MARKET_GOODS_MONEY_ITEM.ordinal();
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder.itemView != null) {
            if (this.item == null) {
                return;
            }

            Object viewTag = holder.itemView.getTag(R.id.ahw);
            if (viewTag instanceof BaseCard) {
                BaseCard card = (BaseCard) viewTag;
                if (card instanceof QuantityCard) {
                    QuantityCard moneyCard = (QuantityCard) card;
                    moneyCard.cardData = this.item;
                    // A null callback leaves the listener the recycled card already had in place
                    // instead of clearing it.
                    if (this.callback != null) {
                        moneyCard.listener = this.callback;
                    }
                    moneyCard.selectedIndex = this.mode;
                    moneyCard.bindData(holder, position, context, "");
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
