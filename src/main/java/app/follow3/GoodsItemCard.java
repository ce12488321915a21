/*
 * Shows one goods descriptor as an image with its name, and opens the grid list screen for it on
 * tap. createViewHolder records the context and tags the view with this card. An adapter then sets
 * item and calls bindData, and the click listener reads the same item when tapped.
 */
package app.follow3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import widget.GiftView;

import app.follow.GridListActivity;

import com.beldetia.homepage.view.card.BaseCard;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui4.StatsReporter;

import app.model14.Descriptor;

public class GoodsItemCard extends BaseCard {
    public Descriptor item;
    public Context context;

    @Override
    public void bindData(RecyclerView.ViewHolder viewHolder, int position, Context context, String analysisPageName) {
        // The context argument is used only for this null check; the click handler relies on the
        // context saved in createViewHolder.
        if (viewHolder != null && viewHolder.itemView != null && context != null) {

            if (item == null) return;

            if (viewHolder instanceof CardHolder) {
                CardHolder holder = (CardHolder) viewHolder;
                // The image is loaded from the URL held in label, with byz as the fallback
                // drawable.
                holder.image.loadUrlWithFallback(item.label,R.drawable.byz);
                holder.nameView.setText(item.description);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int cardtype, Context context, String analysisPageName) {
        this.context = context;
        View itemView = LayoutInflater.from(context).inflate(R.layout.cby, parent, false);
        itemView.setTag(R.id.ahw,this);
        return new CardHolder(itemView);
    }

    public class CardHolder extends RecyclerView.ViewHolder {

        public GiftView image;
        public TextView nameView;

        public CardHolder(View view) {
            super(view);
            image = view.findViewById(R.id.eku);
            nameView = view.findViewById(R.id.knq);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (item != null) {
                        // Reports with list kind 1 and opens the grid screen with the summary,
                        // description and version.
                        StatsReporter.reportCounts(1, 1, item.version, item.summary);
                        GridListActivity.start(context,item.summary,item.description,item.version,1);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The holder is also stored as the view's plain tag, beside the card tag under its own
            // key.
            view.setTag(this);
        }
    }
}
