/*
 * Renders one Page (followData) as a RecyclerView card. createViewHolder inflates the layout, tags
 * the view with this card and builds a CardHolder, and bindData then fills the image, name, price
 * and badge from followData. The image loads asynchronously through ImageUtils with an
 * ImageLoadCallback, whose runnables later size and set the avatar on the holder. Clicking the
 * card reports a statistic chosen by cardType and opens a GiftSendDialog for the same Page.
 */
package app.follow3;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model14.Mapping;
import app.model14.Page;
import app.ui4.StatsReporter;
import app.widget.RetryImageView;

import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.live.utils.classload.ImageUtils;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class FollowCard extends BaseCard {

    public Context context;
    public Page followData;

    public int cardType;

    @Override
    public void bindData(RecyclerView.ViewHolder holder, int i, final Context context, String s) {
        // context is stored before the null checks, so the click listener's GiftSendDialog uses
        // the latest context even when binding stops early.
        this.context = context;
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        if (followData == null) {
            return;
        }

        // Only CardHolder instances are filled; other holders are left untouched.
        if (holder instanceof CardHolder) {

            if (followData.items != null && followData.items.size() > 0) {
                Mapping m = followData.items.get(0);
                String imageUrl;
                // Rank 2 with a first item of priority 2506 always uses sourceName; otherwise
                // targetName is used when non-empty, and sourceName when it is not.
                if (2 == followData.rank && m.priority == 2506) {
                    imageUrl = m.sourceName;
                } else {
                    if (TextUtils.isEmpty(m.targetName)) {
                        imageUrl = m.sourceName;
                    } else {
                        imageUrl = m.targetName;
                    }
                }

                // The callback keeps this URL and the holder, and the apply step compares that URL
                // with the one the loader reports back.
                ImageLoadCallback loadCallback = new ImageLoadCallback(this, imageUrl, holder);
                ImageUtils.loadImage(imageUrl, -1, -1, loadCallback);

                ((CardHolder) (holder)).nameView.setText(m.note);
            }

            if (followData.ids != null && followData.ids.size() > 0) {
                // When level equals depth, the count shows level times effectiveScale() and the
                // struck-through original is hidden. Otherwise the count shows depth × cost and
                // the original shows level × cost, struck through: level 10, depth 8 and cost 5
                // give 40 with 50 crossed out.
                int cost = followData.ids.get(0);
                if (followData.level == followData.depth) {
                    ((CardHolder)(holder)).countView.setText(String.valueOf(followData.level * followData.effectiveScale()));
                    ((CardHolder)(holder)).originalCountView.setVisibility(View.GONE);
                } else {
                    ((CardHolder) (holder)).countView.setText(String.valueOf(followData.depth * cost));
                    ((CardHolder) (holder)).originalCountView.setText(String.valueOf(followData.level * cost));
                    ((CardHolder) (holder)).originalCountView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    ((CardHolder) (holder)).originalCountView.setVisibility(View.VISIBLE);
                }
            }

            ((CardHolder) (holder)).badgeView.setVisibility(followData.weight < 1 ? View.VISIBLE : View.GONE);

        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int i, Context context, String s) {
        // Inflated without attaching, because RecyclerView attaches it. The card is stored under
        // R.id.ahw, the tag FollowAdapter reads to find which card binds this holder.
        View cardView = LayoutInflater.from(context).inflate(R.layout.cch, viewGroup, false);
        cardView.setTag(R.id.ahw, this);
        return new CardHolder(cardView);
    }

    /**
     * As an inner class, its click listener reads the enclosing card's followData and cardType at
     * click time, not at creation.
     */
    public class CardHolder extends RecyclerView.ViewHolder {
        public RetryImageView avatar;
        public TextView nameView;
        public TextView countView;
        public TextView originalCountView;
        public TextView badgeView;

        public CardHolder(View cardView) {
            super(cardView);
            avatar = (RetryImageView) cardView.findViewById(R.id.eog);
            nameView = (TextView) cardView.findViewById(R.id.knl);
            countView = (TextView) cardView.findViewById(R.id.knf);
            originalCountView = (TextView) cardView.findViewById(R.id.knn);
            TextView sendAllButton = (TextView) cardView.findViewById(R.id.knj);
            badgeView = cardView.findViewById(R.id.kno);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // cardType 1 and 3 report (4, 1), cardType 2 reports (1, 2), and any other
                    // type reports nothing; all pass the Page's rank and label.
                    if (cardType == 1) {
                        StatsReporter.reportCounts(4, 1, followData.rank, followData.label);
                    } else if (cardType == 2) {
                        StatsReporter.reportCounts(1, 2, followData.rank, followData.label);
                    } else if (cardType == 3) {
                        StatsReporter.reportCounts(4, 1, followData.rank, followData.label);
                    }

                    // The dialog opens even when no statistic was reported.
                    new GiftSendDialog(FollowCard.this.context, followData, cardType).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // The holder becomes the view's plain tag, separate from the card stored under
            // R.id.ahw.
            cardView.setTag(this);
        }
    }
}
