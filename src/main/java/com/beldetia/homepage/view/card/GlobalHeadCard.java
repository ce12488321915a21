/*
 * Binds a country header card on the home page: an avatar loaded from the country's isoCode, the
 * country name, and a follow view that opens the country screen. bindViewHolder takes the
 * HOME_PAGE entry at the adapter position and passes it to bindView, which needs the holder stored
 * as the view's plain tag and a CountryBo payload. The follow tap goes through the listener field,
 * cast to GlobalThreeAdapter$CountryClickHandler. That handler's this$0 object holds the shared
 * lastClickTime and the Context used for throttling and navigation.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.global.adapter.GlobalThreeAdapter$CountryClickHandler;
import com.beldetia.user.global.presenter.bo.CountryBo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.home.ui.VideoListActivity;

import java.util.List;

import app.cache4.PageEntry;

import app.widget.SafeImageView;

public class GlobalHeadCard extends BaseCard {

    /**
     * Because it is declared here, this field hides any listener inherited from BaseCard; the
     * follow click reads this one and does nothing while it is null.
     */
    public HeadClickListener listener;

    @Override
    public void bindView(View view, PageEntry pageEntry, final int position, final Context context) {
        this.entry = pageEntry;

        Object tag = view.getTag();
        if (tag == null || !(tag instanceof GlobalHeadCardHolder)) {
            return;
        }

        // Payloads that are not CountryBo leave the view with whatever a previous bind set.
        Object payload = entry.payload;
        if (payload == null || !(payload instanceof CountryBo)) {
            return;
        }
        GlobalHeadCardHolder holder = (GlobalHeadCardHolder) tag;
        final CountryBo country = (CountryBo) payload;
        holder.avatarView.loadUrlWithFallback(country.isoCode,0);
        holder.nameView.setAppText(country.name);
        holder.followView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    GlobalThreeAdapter$CountryClickHandler handler = (GlobalThreeAdapter$CountryClickHandler) listener;
                    if (country != null) {
                        long lastClickTime = handler.this$0.lastClickTime;
                        // ignore repeated clicks in quick succession
                        if (!CommonsSDK.isFastClick(lastClickTime)) {
                            // The timestamp is updated only when a tap gets through, and before
                            // navigating, so the next isFastClick check measures from the last
                            // accepted tap.
                            handler.this$0.lastClickTime = System.currentTimeMillis();
                            VideoListActivity.launch(handler.this$0.context, country);
                        }
                    }
                }
                // Tracking runs on every tap, including throttled taps and taps with no listener
                // set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String pageKey) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        HomePageDataMgr dataMgr = HomePageDataMgr.InstanceHolder.instance;
        List entries = dataMgr.getPageEntries(HomePageDataMgr.DataType.HOME_PAGE, pageKey);
        int end = entries.size() - 1;
        // Positions below 0 or above size minus 1 return without binding; for example, 4 entries
        // accept positions 0 to 3.
        if (position < 0 || position > end) {
            return;
        }
        PageEntry entry = (PageEntry) dataMgr.getPageEntries(HomePageDataMgr.DataType.HOME_PAGE, pageKey).get(position);

        bindView(holder.itemView, entry,position,context);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String pageKey) {
        View rootView =
                LayoutInflater.from(context).inflate(R.layout.ape, parent, false);
        // The keyed tag holds the card, while the holder sets the plain tag that bindView reads.
        rootView.setTag(R.id.ahw, this);

        return new GlobalHeadCardHolder(rootView);
    }

    public static class GlobalHeadCardHolder extends RecyclerView.ViewHolder {

        public SafeImageView avatarView;
        public LMTextView nameView;
        public View followView;

        public GlobalHeadCardHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.egu);
            nameView = itemView.findViewById(R.id.kfz);
            followView = itemView.findViewById(R.id.fwl);
            itemView.setTag(this);
        }
    }

    /**
     * Declares no methods; the click path treats the listener instance as a
     * GlobalThreeAdapter$CountryClickHandler.
     */
    public interface HeadClickListener {
    }
}
