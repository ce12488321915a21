/*
 * Full-width banner card for the home page list. createViewHolder picks bannerType from the page
 * key, keeps the context and inflates one of two layouts. bindViewHolder finds the entry at its
 * position and stretches the item across all staggered columns. It wires the show listeners. When
 * the entry's payload is a BannerData with items, it starts auto play and installs switch and
 * click listeners. A click reports the item through BannerReporter and an event code picked from
 * bannerType and the entry's order. bannerType is one field shared by all holders of this card and
 * is read at click time, so the latest createViewHolder decides it.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.banner.BannerView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.galvatix.tasksystem.banner.BannerData;
import com.galvatix.tasksystem.banner.BannerItemData;
import com.plusme.live.R;

import java.util.List;

import app.util.AppUtils;
import crypto.XorDecoder;
import app.banner6.BannerReporter;
import app.navigation2.EntryListBuilder;
import app.cache4.PageEntry;
import callbacks.OffsetListener;

public class BannerCard extends BaseCard {

    /**
     * When set, each banner forwards offset changes with the card's list position in place of the
     * banner's own index.
     */
    public OffsetListener itemShowListener;
    public BannerView.BannerShowListener bannerShowListener;
    /**
     * Set in createViewHolder and read when a banner is clicked.
     */
    public  int                bannerType ;
    public Context            context    ;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, final int position, Context context, String interestDiscovery)
    {
        if (viewHolder == null || viewHolder.itemView == null || context == null)
            return;

        final List cards;

        // The page key "1" reads only entries of the EntryListBuilder class; other keys read the
        // whole HOME_PAGE list.
        if (interestDiscovery.equals(String.valueOf(1)))
        {
            cards = HomePageDataMgr.Holder.INSTANCE
                    .getDataListByClass(HomePageDataMgr.DataType.HOME_PAGE, interestDiscovery, EntryListBuilder.class);
        } else {
            cards =
                    HomePageDataMgr.Holder.INSTANCE
                            .getDataList(HomePageDataMgr.DataType.HOME_PAGE, interestDiscovery);
        }
        // A null list counts as size 0, so maxSpace becomes -1 and every position is rejected.
        int maxSpace = cards == null ? 0 : cards.size();

        maxSpace = maxSpace - 1;
        if (position < 0 || position > maxSpace)
        {
            return;
        }

        // Makes the banner span every column of a staggered grid.
        if (viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)
        {
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                    (StaggeredGridLayoutManager.LayoutParams)viewHolder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }

        // The cast relies on the holder made by createViewHolder.
        final BannerView bannerView = ((BannerCardHolder)viewHolder).banner;
        bannerView.setBannerShowListener(bannerShowListener);
        if (null != itemShowListener)
        {
            bannerView.setBannerItemShowListener(new OffsetListener() {
                @Override
                public void onOffsetChanged(int current, int offset) {
                    // Passes the card's position, not the banner's current index.
                    itemShowListener.onOffsetChanged(position, offset);
                }
            });
        }
        final PageEntry cardInfo = (PageEntry) cards.get(position);
        // Only a BannerData payload with at least one item is bound; otherwise the banner keeps
        // only the show listeners set above.
        if (null != cardInfo && null != cardInfo.payload && cardInfo.payload instanceof BannerData)
        {
            final BannerData bannerData = (BannerData)cardInfo.payload;
            if (bannerData != null && bannerData.data != null && bannerData.data.size() > 0)
            {
                // Data is set and the adapter refreshed before the switch and click listeners are
                // attached.
                bannerView.setAutoPlaying(true);
                bannerView.setBannerData(bannerData);
                bannerView.refreshAdapter();
                bannerView.setBannerSwitchListener(new CardSwitchListener(BannerCard.this, bannerData));
                bannerView.setBannerClickListener(new BannerView.BannerClickListener() {
                    @Override
                    public void onBannerClicked(int position) {
                        // The entry's order only matters for bannerType 1: 1020 reports event 100,
                        // 1062 reports 101, and any other order reports no event.
                        int type = cardInfo.order;
                        // This position is the banner item's index and shadows the card's list
                        // position.
                        BannerItemData item = bannerData.data.get(position);
                        if(null == item)
                            return ;
                        // The item carries the card's type into BannerReporter.
                        item.bannertype = bannerType;
                        // Runs for every non-null item. reportBannerEvent follows only for the
                        // types listed below; for example, bannerType 9 reports through
                        // BannerReporter alone.
                        BannerReporter.reportBanner(item, 2);
                        // Each type maps to a fixed event code; for example, bannerType 6 sends
                        // event 2 and bannerType 12 sends event 11.
                        if (bannerType == 10) {
                            BannerView.reportBannerEvent(104, 2, item.id, item.url);
                        } else if (bannerType == 1) {
                            if (type == 1020) {
                                BannerView.reportBannerEvent(100, 2, item.id, item.url);
                            } else if (type == 1062) {
                                BannerView.reportBannerEvent(101, 2, item.id, item.url);
                            }
                        } else if (bannerType == 6) {
                            BannerView.reportBannerEvent(2, 2, item.id, item.url);
                        } else if (bannerType == 7) {
                            BannerView.reportBannerEvent(3, 2, item.id, item.url);
                        } else if (bannerType == 5) {
                            BannerView.reportBannerEvent(4, 2, item.id, item.url);
                        } else if (bannerType == 3) {
                            BannerView.reportBannerEvent(5, 2, item.id, item.url);
                        } else if (bannerType == 4) {
                            BannerView.reportBannerEvent(6, 2, item.id, item.url);
                        } else if (bannerType == 11) {
                            BannerView.reportBannerEvent(8, 2, item.id, item.url);
                        }else if (bannerType == 12) {
                            BannerView.reportBannerEvent(11, 2, item.id, item.url);
                        }
                    }

                    @Override
                    public void onBannerItemClicked(Object data) {
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int position, Context context, String interestDiscovery)
    {
        XorDecoder xorDecoder = AppUtils.xorDecoder;
        // The first key that matches in this chain sets the type; a key matching none falls back
        // to 1.
        if (TextUtils.equals(interestDiscovery, xorDecoder.decode(new byte[]{-35}, new byte[]{}))) {
            bannerType = 1;
        } else if (TextUtils.equals(interestDiscovery, xorDecoder.decode(new byte[]{}, new byte[]{}))) {
            bannerType = 3;
        } else if (TextUtils.equals(interestDiscovery, xorDecoder.decode(new byte[]{}, new byte[]{}))
                || TextUtils.equals(interestDiscovery, xorDecoder.decode(new byte[]{}, new byte[]{}))) {
            bannerType = 4;
        } else if (TextUtils.equals(interestDiscovery, xorDecoder.decode(new byte[]{}, new byte[]{}))) {
            bannerType = 5;
        } else if (TextUtils.equals(interestDiscovery, xorDecoder.decode(new byte[]{}, new byte[]{}))) {
            bannerType = 6;
        } else if (TextUtils.equals(interestDiscovery, xorDecoder.decode(new byte[]{}, new byte[]{}))) {
            bannerType = 7;
        } else if (TextUtils.equals(interestDiscovery, xorDecoder.decode(new byte[]{}, new byte[]{}))) {
            bannerType = 9;
        } else if (TextUtils.equals(interestDiscovery, xorDecoder.decode(new byte[]{}, new byte[]{}))) {
            bannerType = 10;
        } else if (TextUtils.equals(interestDiscovery, xorDecoder.decode(new byte[]{}, new byte[]{}))) {
            bannerType = 12;
        }
        else {
            bannerType = 1;
        }
        this.context = context;
        // Type 1 uses one layout and every other type uses the second.
        View view = LayoutInflater.from(context).inflate(bannerType == 1 ? R.layout.bhw : R.layout.bhv, parent, false);
        // Stores the card on the view under its own tag key.
        view.setTag(R.id.ahw, this);
        return new BannerCard.BannerCardHolder(view);
    }

    public static class BannerCardHolder extends RecyclerView.ViewHolder {

        public BannerView banner;

        public BannerCardHolder(View itemView)
        {
            super(itemView);
            this.banner = (BannerView) itemView.findViewById(R.id.iom);
        }

    }

    // Told by the banner when it moves to another item: the banner reports the item with this
    // card's banner type.
    public static class CardSwitchListener implements BannerView.BannerSwitchListener {
        public final BannerCard outerCard;
        public final BannerData cardData;

        /**
         * Keeps the card and the bound banner data for use when the banner switches items.
         */
        public CardSwitchListener(BannerCard outerCard, BannerData cardData) {
            this.outerCard = outerCard;
            this.cardData = cardData;
        }
    }
}
