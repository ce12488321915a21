/*
 * Home page card that shows one live item: cover image, optional badge, title and optional
 * description. All of it comes from the first child GameItem of a PageEntry. createViewHolder
 * inflates the layout, and the holder tags itself on the item view. bindViewHolder finds the entry
 * for its position in the HOME_PAGE list for the page key, binds it through bindItemView, then
 * reports the item as shown. A click captures the cover bitmap and hands it, with the item and
 * position, to the card's listener.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.SafeImageView;
import app.widget.FrescoImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.GameItem;

import app.chat3.PaintFactory;
import app.cache4.PageEntry;

public class AudioLiveItemCard extends HomeCommonCard {

    @Override
    public void bindItemView(View convertView, PageEntry cardInfo, int position, Context applicationContext) {
        // Resets first so that a recycled view loses its previous state even when an early return
        // follows.
        resetView(convertView);

        Object tag = convertView.getTag();
        // Only views whose tag is the holder set in its constructor can be bound.
        if (!(tag instanceof AudioLiveItemCardHolder)) {
            return;
        }

        final AudioLiveItemCardHolder holder = (AudioLiveItemCardHolder) tag;

        // Stored before the children check, so an entry with no children is still recorded as
        // current.
        this.currentEntry = cardInfo;

        if (cardInfo.children == null || cardInfo.children.size() <= 0) {
            return;
        }

        final GameItem gameItem = cardInfo.children.get(0);

        this.bindLabel(gameItem, holder);

        FrescoImageView.ImageSpec spec =
                PaintFactory.buildSpec(
                        holder.mediaView, true);
        spec.url = BaseCard.getCoverUrl(gameItem);
        // One-based position; for example, position 0 gives type 1.
        spec.type = position + 1;
        spec.timestamp = System.currentTimeMillis();

        holder.mediaView.setIsVisibleToUser(isVisibleToUser());
        holder.mediaView.setSource(0);
        holder.mediaView.loadImageWithRequest(spec, null);

        // The badge is hidden when there is no URL, so a recycled view cannot keep a previous
        // item's badge; the description is handled the same way below.
        if (TextUtils.isEmpty(gameItem.badgeUrl)) {
            holder.badge.setVisibility(View.GONE);
        } else {
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setIsVisibleToUser(isVisibleToUser());
            holder.badge.loadUrlWithFallback(gameItem.badgeUrl, 0);
        }

        holder.titleText.setAppText(gameItem.title);

        if (TextUtils.isEmpty(gameItem.description)) {
            holder.descText.setVisibility(View.GONE);
        } else {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setAppText(gameItem.description);
        }

        convertView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {

                        // The capture is taken at click time, so it reflects whatever the cover
                        // shows then.
                        Bitmap bitmap = holder.mediaView.getCapture();
                        // With no listener the click is still tracked.
                        if (listener != null) {
                            listener.onItemCaptured(gameItem, bitmap, position);
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    @Override
    public void bindViewHolder(
            RecyclerView.ViewHolder viewHolder,
            final int position,
            Context context,
            String interestDiscovery) {
        if (viewHolder == null
                || viewHolder.itemView == null
                || context == null) {
            return;
        }

        // Last valid index of the list; a list of 5 gives 4, so position 5 is rejected.
        int maxSpace =
                HomePageDataMgr.Holder.INSTANCE
                        .getDataList(HomePageDataMgr.DataType.HOME_PAGE, interestDiscovery).size() - 1;
        if (position < 0 || position > maxSpace) {
            return;
        }

        PageEntry cardInfo = HomePageDataMgr.Holder.INSTANCE
                .getDataList(HomePageDataMgr.DataType.HOME_PAGE, interestDiscovery).get(position);

        bindItemView(viewHolder.itemView, cardInfo, position, context);

        // Only runs when the position was valid and the item was bound.
        reportItemShow(interestDiscovery, cardInfo, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(
            ViewGroup parent, final int position, final Context context, String pageKey) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View inflate = inflater.inflate(R.layout.auc, parent, false);
        // The card is stored under its own tag key, separate from the default tag that holds the
        // holder.
        inflate.setTag(R.id.ahw, this);
        return new AudioLiveItemCardHolder(inflate);
    }

    public static class AudioLiveItemCardHolder extends HomeCommonCardHolder {
        public final FrescoImageView mediaView;
        public final SafeImageView badge;

        public final LMTextView titleText;
        public final LMTextView descText;

        public AudioLiveItemCardHolder(View itemView) {
            super(itemView);

            mediaView = itemView.findViewById(R.id.dvf);
            badge = itemView.findViewById(R.id.lwy);

            titleText = itemView.findViewById(R.id.ltc);
            descText = itemView.findViewById(R.id.lxo);

            // When the inherited label layout is a Group, it is given its member views and hidden
            // until bindLabel shows it.
            if (labelLayout instanceof Group) {
                ((Group) labelLayout).setReferencedIds(new int[]{R.id.label_layout_bg, R.id.label_txt, R.id.exc});
                labelLayout.setVisibility(View.GONE);
            }

            applyStyle(itemView, CARD_STYLE);

            // Default tag read by bindItemView to find this holder.
            itemView.setTag(this);
        }
    }
}
