/*
 * Shows a status row whose title and action visibility depend on a Count payload's value, and
 * wires the action view to open HomeListActivity. onCreateViewHolder inflates the layout and
 * builds a StatusViewHolder, which stores itself as the plain tag that bindView reads back.
 * onBindViewHolder resolves the PageEntry by position first. Clicks share the card's lastClickTime
 * so rapid repeats are dropped, and every click path ends in SensorsDataAutoTrackHelper tracking.
 */
package homepage.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.home.ui.HomeListActivity;
import app.model4.Count;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.text3.ViewUtils;
import app.util.StatsReporter;
import app.widget.BitmapGuardImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class StatusCard extends BaseCard {
    /**
     * One value per card instance, shared by every row it binds; it changes only when a value-3
     * click is accepted.
     */
    public long lastClickTime;

    @Override
    public void bindView(final View view, PageEntry entry, int pos, final Context context) {
        this.entry = entry;
        Object viewTag = view.getTag();
        // instanceof already rules out null; views without a StatusViewHolder tag are left as they
        // are.
        if (viewTag != null && viewTag instanceof StatusViewHolder) {
            Object payload = entry.payload;
            if (payload != null && payload instanceof Count) {
                StatusViewHolder viewHolder = (StatusViewHolder) viewTag;
                final Count count = (Count) payload;
                // Only value 3 shows the action and hint views. Values outside 1 to 6 match no
                // case and keep the title and visibility from the previous binding.
                switch (count.value) {
                    case 1:
                        ViewUtils.setTextWithID(R.string.kzn, viewHolder.titleView);
                        viewHolder.actionView.setVisibility(View.GONE);
                        viewHolder.hintView.setVisibility(View.GONE);
                        break;
                    case 2:
                        ViewUtils.setTextWithID(R.string.kzv, viewHolder.titleView);
                        viewHolder.actionView.setVisibility(View.GONE);
                        viewHolder.hintView.setVisibility(View.GONE);
                        break;
                    case 3:
                        ViewUtils.setTextWithID(R.string.kzc, viewHolder.titleView);
                        viewHolder.actionView.setVisibility(View.VISIBLE);
                        viewHolder.hintView.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        ViewUtils.setTextWithID(R.string.ekp, viewHolder.titleView);
                        viewHolder.actionView.setVisibility(View.GONE);
                        viewHolder.hintView.setVisibility(View.GONE);
                        break;
                    case 5:
                        ViewUtils.setTextWithID(R.string.kli, viewHolder.titleView);
                        viewHolder.actionView.setVisibility(View.GONE);
                        viewHolder.hintView.setVisibility(View.GONE);
                        break;
                    case 6:
                        ViewUtils.setTextWithID(R.string.kzk, viewHolder.titleView);
                        viewHolder.actionView.setVisibility(View.GONE);
                        viewHolder.hintView.setVisibility(View.GONE);
                        break;
                }
                // A new listener is attached on every bind, replacing the old one and capturing
                // this bind's count.
                viewHolder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // For any value other than 3, a click does nothing except the tracking
                        // call.
                        if (3 == count.value) {
                            // The previous click time decides whether this click is too quick; a
                            // rejected click is still tracked before returning.
                            if (CommonsSDK.isFastClick(lastClickTime)) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // The time is recorded before launching, so a second tap during the
                            // launch counts as a fast click.
                            lastClickTime = System.currentTimeMillis();
                            StatsReporter.report(11, "");
                            ActivityHelper helper = SessionManager.getInstance().session;
                            // Throws NullPointerException when there is no session, so the launch
                            // runs only while a session exists.
                            Objects.requireNonNull(helper);
                            HomeListActivity.start(context, System.currentTimeMillis());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context,String extraInfo) {
        if (holder != null && holder.itemView != null && context != null ) {
            int size = HomePageDataMgr.Holder.INSTANCE.getPages(HomePageDataMgr.DataType.HOME_PAGE, extraInfo).size() - 1;
            if (position >= 0 && position <= size) {
                PageEntry pageEntry = (PageEntry) HomePageDataMgr.Holder.INSTANCE.getPages(HomePageDataMgr.DataType.HOME_PAGE, extraInfo).get(position);
                bindView(holder.itemView, pageEntry, position, context);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context,String extraInfo) {
        View view = LayoutInflater.from(context).inflate(R.layout.bdk, parent, false);
        view.setTag(R.id.ahw, this);
        return new StatusViewHolder(view);
    }

    public static class StatusViewHolder extends RecyclerView.ViewHolder {

        public final LMTextView titleView;
        public final LMTextView actionView;
        /**
         * Hint view, shown only when the count value is 3.
         */
        public final BitmapGuardImageView hintView;

        public StatusViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.jcg);
            actionView = itemView.findViewById(R.id.jbz);
            hintView = itemView.findViewById(R.id.jby);
            // bindView finds the holder through this plain tag; the keyed R.id.ahw tag set in
            // onCreateViewHolder does not affect it.
            itemView.setTag(this);
        }
    }
}
