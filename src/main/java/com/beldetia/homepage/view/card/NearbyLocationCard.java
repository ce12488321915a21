/*
 * Binds a nearby-location header card whose only behaviour is a single click target that forwards
 * an action to an ItemActionListener. Both bind paths do the same three things: store the entry in
 * cardData, hide the header group and attach this card as the click listener. The holder saves
 * itself as the view tag, and both bind paths read it back from there.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import homepage.cards.ItemActionListener;
import app.cache4.PageEntry;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NearbyLocationCard extends BaseCard implements View.OnClickListener{

    /**
     * Assigned through setCardListener. While it is null, clicks are only reported to analytics.
     */
    public ItemActionListener listener;

    @Override
    public void bindData(View holder, PageEntry data, int position, Context context) {
        // cardData is a single field on this card instance, so onClick always reports whichever
        // entry was bound most recently.
        this.cardData = data;
        // Relies on the tag that VideoNearbyHeaderCardHolder stores on the item view.
        final VideoNearbyHeaderCardHolder vh = (VideoNearbyHeaderCardHolder)holder.getTag();
        vh.clickTarget.setOnClickListener(this);
        vh.header.setVisibility(View.GONE);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String channel) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        final int size = HomePageDataMgr.Holder.INSTANCE.getList(HomePageDataMgr.DataType.HOME_PAGE, channel).size();
        // Positions outside the list bind nothing. The list is fetched once for its size and again
        // for the element.
        if (position > -1 && position <= (size - 1)) {
            PageEntry data = (PageEntry) HomePageDataMgr.Holder.INSTANCE.getList(HomePageDataMgr.DataType.HOME_PAGE, channel).get(position);
            {
                this.cardData = data;
                final VideoNearbyHeaderCardHolder vh = (VideoNearbyHeaderCardHolder) (holder.itemView.getTag());
                vh.clickTarget.setOnClickListener(this);
                vh.header.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int viewType, Context context, String channel) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_nearby_location, viewGroup, false);
        view.setTag(R.id.view_holder_tag, this);
        return new VideoNearbyHeaderCardHolder(view);
    }

    @Override
    public void setCardListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View view) {
        if (view == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        final int viewId = view.getId();
        // Only the header_flag view forwards an action. It passes action code 21 along with
        // cardData and that entry's order.
        if (viewId == R.id.header_flag) {
            final ItemActionListener un = listener;
            if (un != null) {
                un.onAction((byte) 21, cardData, cardData.order);
            }
        }
        // Every non-null click reaches analytics, whether or not the listener ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static class VideoNearbyHeaderCardHolder extends RecyclerView.ViewHolder {
        public final Group header;
        public final View clickTarget;

        /**
         * Keeps references to the header group and the click target, then stores itself as the
         * view tag that the bind methods read.
         */
        public VideoNearbyHeaderCardHolder(View itemView) {
            super(itemView);
            this.header = itemView.findViewById(R.id.header_root);
            this.clickTarget = itemView.findViewById(R.id.header_flag);
            itemView.setTag(this);
        }

    }
}
