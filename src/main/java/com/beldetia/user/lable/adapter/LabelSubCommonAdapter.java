/*
 * Feeds a grid RecyclerView from the shared home-page data store, reading the page list for
 * dataKey on every count, type, span and bind call instead of holding its own copy. Each entry's
 * fields pick a card type: a loaded entry becomes the trailing sub-label card, order 1 a
 * one-column video card, order 1088 a full-width rank card, and anything else an undefined card.
 * onCreateViewHolder builds the card from that type's ordinal, and onBindViewHolder wires per-type
 * listeners before calling bind. onDataChanged from the store and onPositionChanged from the
 * sub-tab keep the rows and subTabIndex in step.
 */
package com.beldetia.user.lable.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.CardFactory;
import com.beldetia.homepage.view.card.FeatureLabelSubRankCard;
import com.beldetia.homepage.view.card.VideoFeatureCard;
import com.beldetia.homepage.view.card.VideoLabelLastCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.user.lable.LabelSubCommonFragment;
import com.beldetia.widget.banner.feature.LabSubRankInfo;
import com.plusme.live.R;

import app.main.GameItem;

import homepage.cards.CardListener;
import homepage.cards.EmptyCardCallback;

import app.share3.UrlBuilder;

import java.util.List;

import app.dialog9.ClickDispatcher;

import app.ui8.WebViewActivity;

import app.stream.MetricsReporter;

import app.session.ApiClient;

import app.util.AppUtils;

import app.crypto.XorCodec;

import app.async.pool.ParamEncoder;

import app.cache4.PageEntry;

public class LabelSubCommonAdapter extends AbsRecyclerViewAdapter implements
        HomePageDataMgr.DataChangeListener {

    public Activity activity;
    public LabelSubCommonFragment fragment;

    public String dataKey;
    public int spanCount;
    /**
     * Sub-tab index last reported by onPositionChanged; it is copied into the last card's mode at
     * bind time, so a change only shows once that row is bound again.
     */
    public int subTabIndex = 0;
    /**
     * Shared callback for video cards: it forwards a captured item, its bitmap and its index to
     * itemListener, and does nothing while itemListener is null.
     */
    public CardListener imageListener = new EmptyCardCallback() {
        @Override
        public void onItemCaptured(GameItem item, Bitmap bm, int index) {
            if (itemListener != null) {
                itemListener.onItemSelected(item, bm, index);
            }
        }
    };

    public LabelSubCommonAdapter(LabelSubCommonFragment fragment, String dataKey, int spanCount) {
        this.fragment = fragment;
        this.dataKey = dataKey;
        this.spanCount = spanCount;
        // The activity is captured once here, so a fragment that is not yet attached leaves it
        // null for every later create and bind call.
        activity = fragment.getActivity();
    }

    @Override
    public void onDataChanged() {
        // Any change in the shared store redraws every row, since the adapter keeps no list of its
        // own to compare against.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A missing list counts as zero rows.
        return getItems() != null ? getItems().size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The stable id is the entry's hashCode; this requires the list to exist and the position
        // to be in range.
        return HomePageDataMgr.Holder.INSTANCE.getPageList(HomePageDataMgr.DataType.HOME_PAGE, dataKey).get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        List<PageEntry> list = getItems();
        if (list != null && position < list.size()) {
            PageEntry entry = list.get(position);
            // The loaded flag is checked first, so a loaded entry becomes the last card whatever
            // its order.
            if (entry.loaded) {
                return BaseCard.CardType.CARD_VIDEO_FEATURE_SUB_LABEL_LAST.ordinal();
            }
            // Example: order 1 gives a video feature card, order 1088 a rank card, and order 2
            // falls through to the undefined type.
            if (entry.order == 1) {
                return BaseCard.CardType.CARD_VIDEO_FEATURE.ordinal();
            } else if (entry.order == 1088){
                return BaseCard.CardType.CARD_FEATURE_LABEL_SUB_RANK.ordinal();
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onPositionChanged(int position) {
        subTabIndex = position;
    }

    public List<PageEntry> getItems() {
        return HomePageDataMgr.Holder.INSTANCE.getPageList(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Span sizes are only set for a grid layout; other layout managers keep their own sizing.
        if (lm instanceof GridLayoutManager) {
            ((GridLayoutManager) lm).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int size = LabelSubCommonAdapter.this.spanCount;
                    List<PageEntry> list = getItems();
                    if (list != null && position >= 0 && position < list.size()) {
                        PageEntry entry = list.get(position);
                        // With spanCount 2, an order-1 entry takes one column so two video cards
                        // share a row, while every other entry, and any out-of-range position,
                        // spans both columns.
                        if (entry.order == 1) {
                            size = 1;
                        }
                    }
                    return size;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder.itemView != null) {
            // The card is kept as a tag on the item view; a holder whose view carries no BaseCard
            // tag is skipped without binding.
            Object tag = holder.itemView.getTag(R.id.ahw);
            if (tag instanceof BaseCard) {
                BaseCard card = (BaseCard) tag;
                if (card instanceof VideoLabelLastCard) {
                    VideoLabelLastCard lastCard = (VideoLabelLastCard) card;
                    lastCard.mode = subTabIndex;
                    // A new ClickDispatcher is made on each bind, taking this adapter and the
                    // value 3.
                    lastCard.clickListener = new ClickDispatcher(this, 3);
                } else if (card instanceof VideoFeatureCard) {
                    VideoFeatureCard videoFeatureCard = (VideoFeatureCard) card;
                    videoFeatureCard.listener = imageListener;
                } else if (card instanceof FeatureLabelSubRankCard) {
                    FeatureLabelSubRankCard rankCard = (FeatureLabelSubRankCard) card;
                    rankCard.listener = new FeatureLabelSubRankCard.RankClickListener() {
                        @Override
                        public void onRankClick(LabSubRankInfo data) {
                            // A rank click does nothing without a fragment, data and a non-empty
                            // link.
                            if (fragment != null && data != null && !TextUtils.isEmpty(data.getLink())) {
                                // 榜单点击上报
                                XorCodec codec = AppUtils.codec;
                                // The click is reported with the fixed value 1101 and the
                                // fragment's labelId as parameters, then the link is opened in a
                                // web view with the API client's token appended as a query
                                // parameter.
                                MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
                                reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(1101));
                                reporter.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(fragment.labelId));
                                reporter.send();
                                String url = UrlBuilder.appendQueryParam(data.getLink(), codec.decode(new byte[]{}, new byte[]{}), ApiClient.getInstance().getToken());
                                WebViewActivity.startWithBackButton(fragment.requireContext(), url, true);
                            }
                        }
                    };
                }
                // Common settings come after the type-specific wiring and before bind, so bind
                // sees the listeners, selectable and the encoded params.
                card.selectable = selectable;
                card.params = ParamEncoder.encode(activity);
                card.bind(holder, position, activity, dataKey);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is a CardType ordinal from getItemViewType, so it maps straight back
        // through values().
        BaseCard card = CardFactory.getCard(BaseCard.CardType.values()[viewType]);
        return card.createViewHolder(parent, viewType, activity, dataKey);
    }
}
