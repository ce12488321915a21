/*
 * Binds a countdown card: a remaining-time display, up to three image-and-label slots with an
 * optional badge each, and a tap that opens a web page. Every CountdownCard shares one
 * CardTimerHolder singleton, created lazily in the constructor. bindData cancels any timer already
 * held there and starts a new one for the bound entry, so only the most recently bound card has a
 * running timer. onBindViewHolder looks up the entry by adapter position in HomePageDataMgr and
 * delegates to bindData. onCreateViewHolder inflates the layout into a CountdownCardHolder, which
 * stores itself as the view's plain tag.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.AnchorView;
import app.widget.TimeLeftView;

import app.live.widget.AvatarView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.ui8.WebViewActivity;

import app.util.CountdownTimer;
import app.util.LocaleUtils;
import app.util.StatsReporter;

import app.card.timer.CardTimerHolder;
import app.card.timer.CardTimerCallback;

import homepage.cards.ItemActionListener;
import app.cache4.PageEntry;
import app.model4.Catalog;
import app.model4.Region2;
import app.model4.CountryTag;

public class CountdownCard extends HomeCommonCard {

    /**
     * Slot n uses posterViews[n], tagViews[n] and badgeViews[n], so all three arrays share length
     * 3 and the same index order.
     */
    public static class CountdownCardHolder extends HomeCommonCard.HomeCommonCardHolder {
        public TimeLeftView timeView;
        public AvatarView[] posterViews = new AvatarView[3];
        public AnchorView[] tagViews = new AnchorView[3];
        public AvatarView[] badgeViews = new AvatarView[3];

        public CountdownCardHolder(View view) {
            super(view);
            this.timeView = (TimeLeftView) view.findViewById(R.id.eyb);
            this.posterViews[0] = (AvatarView) view.findViewById(R.id.exu);
            this.tagViews[0] = (AnchorView) view.findViewById(R.id.exx);
            this.badgeViews[0] = (AvatarView) view.findViewById(R.id.eyd);
            this.posterViews[1] = (AvatarView) view.findViewById(R.id.exv);
            this.tagViews[1] = (AnchorView) view.findViewById(R.id.exy);
            this.badgeViews[1] = (AvatarView) view.findViewById(R.id.eye);
            this.posterViews[2] = (AvatarView) view.findViewById(R.id.exw);
            this.tagViews[2] = (AnchorView) view.findViewById(R.id.exz);
            this.badgeViews[2] = (AvatarView) view.findViewById(R.id.eyf);
            view.setTag(this);
        }
    }

    /** What the shared timer's ticks reach: the bound holder's time view, the catalog that keeps the time left, and this card. */
    public static class TimerTarget implements CardTimerHolder.Listener {
        public final CountdownCardHolder holder;
        public final Catalog state;
        public final CountdownCard owner;

        public TimerTarget(CountdownCardHolder holder, Catalog state, CountdownCard owner) {
            this.holder = holder;
            this.state = state;
            this.owner = owner;
        }
    }

    public ItemActionListener callback;

    public CardTimerHolder countdownManager;

    /**
     * Double-checked creation of the shared holder. The second null check inside the lock stops
     * two threads that passed the first check from each creating an instance.
     */
    public CountdownCard() {
        if (CardTimerHolder.instance == null) {
            synchronized (CardTimerHolder.class) {
                if (CardTimerHolder.instance == null) {
                    CardTimerHolder.instance = new CardTimerHolder();
                }
            }
        }
        this.countdownManager = CardTimerHolder.instance;
    }

    @Override
    public void bindData(View view, PageEntry homePageEntry, int i, final Context context) {
        this.cardData = homePageEntry;
        Object tag = view.getTag();
        if (!(tag instanceof CountdownCardHolder)) {
            return;
        }
        CountdownCardHolder countdownCardHolder = (CountdownCardHolder) tag;
        final Catalog catalog = (Catalog) homePageEntry.payload;
        if (catalog == null) {
            return;
        }
        // timestamp is in milliseconds and setTimeLeft takes seconds: 90500 becomes 90.
        countdownCardHolder.timeView.setTimeLeft(catalog.timestamp / 1000);
        List<Region2> list = catalog.items;
        if (list != null && list.size() > 0) {
            // Every slot is hidden first, so slots beyond the current list length stay hidden when
            // a recycled view showed more entries before.
            for (int index = 0; index < 3; index++) {
                countdownCardHolder.posterViews[index].setVisibility(View.INVISIBLE);
                countdownCardHolder.tagViews[index].setVisibility(View.INVISIBLE);
                countdownCardHolder.badgeViews[index].setVisibility(View.INVISIBLE);
            }
            // Entry n of the list fills slot n; the poster and label become visible, but the badge
            // stays hidden unless a country tag is found.
            for (int index = 0; index < list.size(); index++) {
                List<CountryTag> countryTags = list.get(index).items;
                countdownCardHolder.posterViews[index].setVisibility(View.VISIBLE);
                countdownCardHolder.tagViews[index].setVisibility(View.VISIBLE);
                AvatarView avatarView = countdownCardHolder.posterViews[index];
                String code = list.get(index).code;
                AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
                avatarView.loadImage(code, R.drawable.bzj);
                countdownCardHolder.tagViews[index].setLabelText(list.get(index).name, 0);
                // Right-to-left layouts mirror the label horizontally. The 0 in the other branch
                // resets a view recycled from a mirrored state.
                if (LocaleUtils.isRtlLayout()) {
                    countdownCardHolder.tagViews[index].setRotationY(180.0f);
                } else {
                    countdownCardHolder.tagViews[index].setRotationY(0.0f);
                }
                // Only the first country tag's code is loaded as the badge.
                if (countryTags != null && countryTags.size() > 0) {
                    countdownCardHolder.badgeViews[index].setVisibility(View.VISIBLE);
                    countdownCardHolder.badgeViews[index].loadImage(countryTags.get(0).code, R.drawable.bzj);
                }
            }
        } else {
            // With no items, all three slots stay hidden and only the time view and click handler
            // are set.
            for (int index = 0; index < 3; index++) {
                countdownCardHolder.posterViews[index].setVisibility(View.INVISIBLE);
                countdownCardHolder.tagViews[index].setVisibility(View.INVISIBLE);
                countdownCardHolder.badgeViews[index].setVisibility(View.INVISIBLE);
            }
        }
        countdownCardHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View clickedView) {
                // Action 705 is reported on every tap, including taps that open nothing.
                StatsReporter.reportAction(705, "");
                // The catalog's title is used as the URL to open. When it is empty, the tap is
                // only tracked.
                String url = catalog.title;
                if (TextUtils.isEmpty(url)) {
                    // Both exit paths call trackViewOnClick, so no tap goes untracked.
                    SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
                    return;
                }
                WebViewActivity.startWithBackButton(context, url, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
            }
        });
        long timeLeft = catalog.timestamp;
        CardTimerHolder cardTimerHolder = this.countdownManager;
        // The holder is shared, so this cancels whatever timer the previously bound countdown card
        // started.
        if (cardTimerHolder.timer != null) {
            cardTimerHolder.timer.cancel();
            cardTimerHolder.timer = null;
        }
        // Counts down timeLeft milliseconds with a tick every 1000 ms; a timestamp of 90500 gives
        // about 90 ticks.
        CountdownTimer countdownTimer = new CountdownTimer(timeLeft, 1000L);
        cardTimerHolder.timer = countdownTimer;
        // The callback is given the shared holder, so the timer's events pass through the holder.
        countdownTimer.listener = new CardTimerCallback(cardTimerHolder);
        this.countdownManager.listener = new TimerTarget(countdownCardHolder, catalog, this);
        CardTimerHolder currentHolder = this.countdownManager;
        if (currentHolder.timer == null) {
            return;
        }
        currentHolder.timer.start();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, Context context, String regionCode) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }
        String tag = HomePageDataMgr.TAG;
        HomePageDataMgr dataMgr = HomePageDataMgr.InstanceHolder.INSTANCE;
        int size = dataMgr.getDataList(HomePageDataMgr.DataType.HOME_PAGE, regionCode).size();
        if (i < 0 || i > size - 1) {
            return;
        }
        bindData(viewHolder.itemView, (PageEntry) dataMgr.getDataList(HomePageDataMgr.DataType.HOME_PAGE, regionCode).get(i), i, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i, Context context, String str) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.km, viewGroup, false);
        // Keyed tag linking the view back to this card; the holder takes the plain tag.
        inflate.setTag(R.id.ahw, this);
        return new CountdownCardHolder(inflate);
    }

    @Override
    public void setListener(ItemActionListener itemActionListener) {
        this.callback = itemActionListener;
    }
}
