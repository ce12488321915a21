package com.beldetia.user.anchorpage.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.GlobalCardFactory;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import java.util.List;

import app.cache4.PageEntry;
import app.main.GameItem;
import app.session.UserProfile;
import homepage.cards.CardListener;
import homepage.cards.EmptyCardCallback;

/**
 * The sections of an owner's personal page, read from the page list kept under the owner id and
 * page key: the board (1070), badge (1071), tag (1072) and account (1073) cards, each a full row.
 */
public class PersonalAdapter extends AbsRecyclerViewAdapter implements
        HomePageDataMgr.DataChangeListener {

    public Activity activity;
    public int pageKey;
    public String ownerId;
    public UserProfile profile;
    /** 1 once the page's sections have been loaded. */
    public int loadState;
    public CardListener imageListener = new EmptyCardCallback() {
        @Override
        public void onItemCaptured(GameItem item, Bitmap bm, int index) {
            if (itemListener != null) {
                itemListener.onItemSelected(item, bm, index);
            }
        }
    };

    public PersonalAdapter(Activity activity, int pageKey, String ownerId) {
        this.activity = activity;
        this.pageKey = pageKey;
        this.ownerId = ownerId;
    }

    public String getDataKey() {
        return HomePageDataMgr.buildPageKey(ownerId, pageKey);
    }

    public List<PageEntry> getItems() {
        return HomePageDataMgr.Holder.INSTANCE.getPageList(HomePageDataMgr.DataType.HOME_PAGE, getDataKey());
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        List<PageEntry> list = getItems();
        if (position < list.size()) {
            switch (list.get(position).order) {
                case 1070:
                    return BaseCard.CardType.CARD_ANCHOR_PERSONAL_BOARD.ordinal();
                case 1071:
                    return BaseCard.CardType.CARD_ANCHOR_PERSONAL_BADGE.ordinal();
                case 1072:
                    return BaseCard.CardType.CARD_ANCHOR_PERSONAL_TAG.ordinal();
                case 1073:
                    return BaseCard.CardType.CARD_ANCHOR_PERSONAL_MSG.ordinal();
                default:
                    break;
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) lm;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return grid.getSpanCount();
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object tag = holder.itemView.getTag(R.id.ahw);
        if (tag instanceof BaseCard) {
            BaseCard card = (BaseCard) tag;
            card.listener = imageListener;
            card.selectable = selectable;
            card.extraData = profile;
            card.bind(holder, position, activity, getDataKey());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseCard card = GlobalCardFactory.getGlobalCard(BaseCard.CardType.values()[viewType]);
        return card.createViewHolder(parent, viewType, activity, getDataKey());
    }
}
