/*
 * Shows one party data set in a grid of cards. The list is looked up in HomePageDataMgr by dataKey
 * on every call and is not kept here. Each entry picks a card type from its loaded flag and order,
 * CardFactory builds the matching card, and the span lookup makes order-1 entries one cell wide.
 * When a card is bound it gets the selected mode, a listener, the selectable flag and fresh
 * activity parameters. onDataChanged redraws the whole list.
 */
package com.beldetia.user.patry.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.CardFactory;
import com.beldetia.homepage.view.card.VideoLastCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.user.patry.LabelSubPartyCommonFragment;
import com.beldetia.user.social.card.PartySubItemCard;
import com.plusme.live.R;

import app.async.pool.ParamEncoder;
import app.cache4.PageEntry;
import app.main.GameItem;

import homepage.cards.CardListener;
import homepage.cards.EmptyCardCallback;

import java.util.List;

public class LabelSubPartyCommonAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public LabelSubPartyCommonFragment fragment;
    public String dataKey;
    public int spanCount;
    /**
     * Set by onPositionChanged and copied into every VideoLastCard as its mode on the next bind.
     */
    public int selectedPosition=0;
    public Activity activity;
    public LabelSubPartyCommonAdapter(LabelSubPartyCommonFragment fragment,String dataKey,int spanCount){
        this.fragment=fragment;
        this.dataKey=dataKey;
        this.spanCount=spanCount;
        // getActivity returns null if the fragment is not attached, so the adapter should be built
        // after attachment or cards get a null activity.
        activity=fragment.getActivity();
        setHasStableIds(true);
    }

    @Override
    public void onDataChanged() {
        // No changed positions are known, so everything is redrawn. Stable ids let RecyclerView
        // keep the views of entries whose ids did not change.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (getItems() != null) {
            return getItems().size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Runs the query again on each call and expects a non-null list that covers position. The
        // id is the entry's hashCode, so two entries with equal hashes share an id.
        return HomePageDataMgr.Holder.INSTANCE
                .query(HomePageDataMgr.DataType.HOME_PAGE, dataKey)
                .get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is an enum ordinal, which onCreateViewHolder turns back through
        // values()[viewType]. Both sides therefore depend on the order of CardType.
        List<PageEntry> data = getItems();
        if (data == null || position >= data.size()) {
            return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        } else {
            PageEntry entry = data.get(position);
            // The loaded flag is checked first, so a loaded entry is always a VIDEO_LAST card
            // whatever its order.
            if(entry.loaded){
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }else{
                if (entry.order == 1) {
                    return BaseCard.CardType.CARD_PARTY_SUB_TAG_ITEM.ordinal();
                } else {
                    return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
                }
            }

        }
    }

    @Override
    public void onPositionChanged(int position) {
        this.selectedPosition=position;
    }

    public List<PageEntry> getItems(){
        return HomePageDataMgr.Holder.INSTANCE
                .query(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager){
            GridLayoutManager gridLayoutManager = (GridLayoutManager)manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    List<PageEntry> data = getItems();
                    if (data == null || i < 0 || i >= data.size()) {
                        // When there is no data or the index is out of range, the cell takes the
                        // full row.
                        return spanCount;
                    } else {
                        // Only order is checked here. With spanCount 3, three order-1 entries
                        // share a row, and a loaded order-1 entry also takes a single span.
                        PageEntry entry = data.get(i);
                        // Items with order 1 take a single span, all others the full row
                        if (entry.order == 1) {
                            return 1;
                        } else {
                            return spanCount;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder==null || holder.itemView==null){
            return;
        }
        // The card is found under tag R.id.ahw on the item view, and a view without a BaseCard
        // there is left unbound.
        Object object = holder.itemView.getTag(R.id.ahw);
        if(object instanceof BaseCard){
            final BaseCard card = (BaseCard) object;
            if(card instanceof VideoLastCard){
                ((VideoLastCard)card).mode=selectedPosition;
            }else if(card instanceof PartySubItemCard){
                ((PartySubItemCard)card).listener=itemListener2;
            }
            card.selectable=selectable;
            // The card parameters are encoded from the activity again on every bind.
            card.cardParam = ParamEncoder.encode(activity);
            card.bind(holder,position,activity,dataKey);
        }
    }

    /**
     * Passes onItemCaptured on to the inherited itemListener as onItemSelected, with the same
     * item, bitmap and index. It does nothing while itemListener is null.
     */
    public CardListener itemListener2 = new EmptyCardCallback() {
        @Override
        public void onItemCaptured(GameItem item, Bitmap bitmap, int i) {
            if (itemListener != null) {
                itemListener.onItemSelected(item, bitmap, i);
            }
        }
    };
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseCard card = CardFactory.getCard(BaseCard.CardType.values()[viewType]);
        return card.createViewHolder(parent, viewType, activity,dataKey);
    }
}
