/*
 * Shows a single country entry on the home page as a title and an image, and starts a live room
 * for that entry when the image is tapped. createViewHolder inflates the layout and builds a
 * GlobalCountryCardHolder sized to AppUtils.getAvatarSize(), the same value getCardHeight returns.
 * bindViewHolder fetches the entry at the position from HomePageDataMgr, binds it through bindView
 * and then reports the exposure. bindView keeps the latest entry and Context on the card, so the
 * click handler reads whatever was bound last.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.GameItem;

import java.util.List;

import app.live.room.LiveRoomFragment;

import app.cache4.PageEntry;

import app.home2.HomePageRequester;

import app.util.AppUtils;

import app.widget.FrescoImageView;

public class GlobalCountryCard extends BaseCard {
    /**
     * Overwritten on every bindView; the click listener reads this field, not the captured
     * parameter, so it gets the most recently bound Context.
     */
    public Context context;

    @Override
    public void bindView(View view, PageEntry pageEntry, int position, final Context context) {
        prepareView(view);
        this.entry = pageEntry;

        this.context = context;
        Object tag = view.getTag();
        if (tag == null || !(tag instanceof GlobalCountryCardHolder)) {
            return;
        }
        GlobalCountryCardHolder holder = (GlobalCountryCardHolder) view.getTag();
        // Entries without children are skipped, and only the first child is ever shown.
        if (entry.children == null || entry.children.size() <= 0) {
            return;
        }
        final GameItem item = entry.children.get(0);
        holder.titleView.setAppText(item.name);
        FrescoImageView.ImageSpec imageSpec = new FrescoImageView.ImageSpec();
        imageSpec.url = BaseCard.resolveUrl(item);
        // Each bind attaches a fresh timestamp to the image request.
        imageSpec.timestamp = System.currentTimeMillis();
        holder.imageView.loadImageWithRequest(imageSpec, null);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (item != null) {
                    // Navigation reads the card's posX and posY as they are at tap time, not at
                    // bind time, then notifies the listener with the position captured when bound.
                    LiveRoomFragment.startLiveRoomWithPosition(GlobalCountryCard.this.context, item, new HomePageRequester(),
                            null, 31, -1, GlobalCountryCard.this.pageSource, GlobalCountryCard.this.pageTab);
                    if (GlobalCountryCard.this.listener != null) {
                        GlobalCountryCard.this.listener.onItemCaptured(item, null, position);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String pageKey) {
        View rootView =
                LayoutInflater.from(context).inflate(R.layout.apd, parent, false);
        rootView.setTag(R.id.ahw, this);

        return new GlobalCountryCardHolder(rootView);
    }

    @Override
    public int getCardHeight() {
        return AppUtils.getAvatarSize();
    }


    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String pageKey) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        HomePageDataMgr dataMgr = HomePageDataMgr.InstanceHolder.instance;
        List entries = dataMgr.getPageEntries(HomePageDataMgr.DataType.HOME_PAGE, pageKey);
        int end = entries.size() - 1;
        // Out-of-range positions return before binding and before exposure reporting; an empty
        // list makes end -1, so every position is rejected.
        if (position < 0 || position > end) {
            return;
        }
        PageEntry entry = (PageEntry) dataMgr.getPageEntries(HomePageDataMgr.DataType.HOME_PAGE, pageKey).get(position);
        bindView(holder.itemView, entry,position,context);
        // Runs after any in-range bind, even when bindView returned early for a missing holder tag
        // or empty children.
        reportExpose(pageKey,entry,position);
    }

    public static class GlobalCountryCardHolder extends RecyclerView.ViewHolder {

        public final LMTextView titleView;
        public final FrescoImageView imageView;

        public GlobalCountryCardHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.ksm);
            imageView = itemView.findViewById(R.id.dvf);
            // Fixes the item height to the avatar size so that it agrees with getCardHeight.
            BaseCard.applyCardHeight(itemView, AppUtils.getAvatarSize());
            itemView.setTag(this);
        }
    }
}
