/*
 * Renders a home-page card for a game operation entry: a banner image and an optional title, plus
 * a tap that opens a prompt for that operation. createViewHolder inflates the layout, tags the
 * root with this card under R.id.ahw and builds a GameOperationCardHolder, which stores itself as
 * the view's plain tag. bindViewHolder looks up the entry at the adapter position in
 * HomePageDataMgr's HOME_PAGE list for the page key and passes it to bindView. bindView gets the
 * holder back from that tag and reads the GameOperationBo payload.
 */
package com.beldetia.homepage.view.card;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.tasksystem.banner.BannerItemData;
import com.galvatix.tasksystem.operation.GameOperationBo;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;

import java.util.List;

import app.navigation2.GameOperationTarget;

import app.cache4.PageEntry;

import app.widget.SafeImageView;

public class GameOperationCard extends BaseCard {

    @Override
    public void bindView(View view, PageEntry pageEntry, int position, final Context context) {
        // The entry is stored on the card before any check, so it changes even when binding stops
        // early below.
        this.entry = pageEntry;
        Object tag = view.getTag();
        // The plain tag is set by the holder constructor, so a view that createViewHolder did not
        // build is left unbound.
        if (tag == null || !(tag instanceof GameOperationCardHolder)) {
            return;
        }

        Object payload = entry.payload;
        // Only GameOperationBo payloads are rendered; for any other payload the view keeps what it
        // showed before.
        if (payload == null || !(payload instanceof GameOperationBo)) {
            return;
        }
        GameOperationCardHolder holder = (GameOperationCardHolder) tag;
        final GameOperationBo operation = (GameOperationBo) payload;

        final BannerItemData bannerItemData = operation.bannerItemData;
        // Without bannerItemData, neither the image nor the title is touched, but the click
        // listener below is still installed.
        if (bannerItemData != null) {
            String img = bannerItemData.img;
            // An empty URL skips the load and leaves the image the view already shows.
            if (!TextUtils.isEmpty(img)) {
                holder.bannerView.loadUrl(img);
            }
            String operationTitle = operation.operationTitle;
            // Visibility is set in both branches because holders are reused across positions and
            // would otherwise keep the previous state.
            if (TextUtils.isEmpty(operationTitle)) {
                holder.titleView.setVisibility(View.GONE);
            } else {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setAppText(operationTitle);
            }
        }


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // showPrompt takes an Activity, so from any other Context the tap reaches only the
                // tracking call.
                if (context instanceof Activity) {
                    AppManager.service.showPrompt((Activity) context,
                            new GameOperationTarget(operation), operation != null ? operation.bannerItemData : new BannerItemData());

                }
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
        // Rejects positions outside the current list. For example, with 3 entries end is 2, so
        // position 3 returns; an empty list gives end -1 and rejects every position.
        if (position < 0 || position > end) {
            return;
        }
        PageEntry entry = (PageEntry) dataMgr.getPageEntries(HomePageDataMgr.DataType.HOME_PAGE, pageKey).get(position);
        bindView(holder.itemView, entry, position, context);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String pageKey) {
        View rootView =
                LayoutInflater.from(context).inflate(R.layout.aog, parent, false);
        // The card is stored under a keyed tag, separate from the plain tag the holder sets, so
        // the same view holds both.
        rootView.setTag(R.id.ahw, this);
        return new GameOperationCardHolder(rootView);
    }

    public static class GameOperationCardHolder extends RecyclerView.ViewHolder {

        public final SafeImageView bannerView;
        public final LMTextView titleView;

        public GameOperationCardHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.hdc);
            bannerView = itemView.findViewById(R.id.hdb);

            itemView.setTag(this);
        }
    }
}
