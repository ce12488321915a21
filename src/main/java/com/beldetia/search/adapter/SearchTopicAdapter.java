/*
 * Shows topic search results as fixed-size square cells, each with a cover image and a name, and
 * opens the topic's detail screen when a cell is tapped. The caller fills the public items list,
 * and getItemCount reads it directly, so changes only show after a RecyclerView notify call. Each
 * bind attaches a new click listener that captures that position's NameItem. Every listener reads
 * and writes the adapter's single lastClickTime, so the fast-click check spans all cells, not each
 * cell separately.
 */
package com.beldetia.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model17.NameItem;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.reporting.ReportHelper;
import app.util.ActivityLauncher;
import app.util3.ScreenUtils;
import widget.GiftView;

import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import topic.TopicDetailActivity;

public class SearchTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cells are square: the height reuses the width, which is 108 dp converted to rounded pixels
     * once, when the class loads.
     */
    public static final int ITEM_WIDTH = ScreenUtils.dpToPixelsRounded(108.0f);
    public static final int ITEM_HEIGHT = ITEM_WIDTH;

    public Context context;
    public ArrayList<NameItem> items = new ArrayList<>();

    public static class TopicViewHolder extends RecyclerView.ViewHolder {
        public final GiftView cover;
        public final LMTextView title;

        /**
         * Looks up the cover and title views and forces the item view to ITEM_WIDTH by
         * ITEM_HEIGHT, whatever the layout declared; WRAP_CONTENT params are created only when the
         * view has none, and their size is overwritten at once.
         */
        public TopicViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.bbu);
            title = itemView.findViewById(R.id.kac);
            int widthParam = ITEM_WIDTH, heightParam = ITEM_HEIGHT;
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = widthParam;
            layoutParams.height = heightParam;
            itemView.setLayoutParams(layoutParams);
        }
    }

    public SearchTopicAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Binding is skipped, and the view keeps whatever it showed before, when the holder is of
     * another type, the position is past the end of items, or the item there is null.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || !(holder instanceof TopicViewHolder) || items == null || position >= items.size()) {
            return;
        }

        TopicViewHolder vh = (TopicViewHolder) holder;
        NameItem item = items.get(position);
        if (item == null) {
            return;
        }

        vh.cover.loadUrlWithFallback(item.coverUrl, 0);

        vh.title.setAppText(ReportHelper.addPrefix(item.name));

        // A new listener replaces the previous one on every bind, so a recycled view never opens
        // the topic of an item it showed earlier.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Taps that CommonsSDK judges too soon after lastClickTime are dropped, but they
                // still go to trackViewOnClick, as on the normal path.
                if (CommonsSDK.isFastClick(lastClickTime)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                // The timestamp is set before the launch, so a second tap that comes while the
                // detail screen is opening is filtered.
                lastClickTime = System.currentTimeMillis();

                ActivityHelper activityHelper = SessionManager.getInstance().session;
                // Throws before the launch if the session has no activity helper or the helper is
                // not an ActivityLauncher; the cast result itself is not used.
                Objects.requireNonNull((ActivityLauncher) activityHelper);
                TopicDetailActivity.launch(context, item.id, item.name, (byte) 1);

                // Decode the obfuscated report arguments.
                byte[] actionBytes = {79};
                byte[] actionKey = {127, 99};
                // Each byte is XORed with the key byte at the same index, and the key index wraps
                // to 0 when it passes the key's end; the same loop shape builds the second string
                // below.
                for (int j = 0, k = 0; j < actionBytes.length; j++, k++) {
                    if (k >= actionKey.length) {
                        k = 0;
                    }
                    actionBytes[j] ^= actionKey[k];
                }
                byte[] valueBytes = {-70};
                byte[] valueKey = {-118, -41};
                for (int j = 0, k = 0; j < valueBytes.length; j++, k++) {
                    if (k >= valueKey.length) {
                        k = 0;
                    }
                    valueBytes[j] ^= valueKey[k];
                }

                // Runs only after the launch call, with the tapped topic's id and the two byte
                // arrays above read as UTF-8 strings.
                ReportHelper.reportUsage(1, 102, item.id,
                        new String(actionBytes, StandardCharsets.UTF_8), 0, 0,
                        new String(valueBytes, StandardCharsets.UTF_8));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching it, so the view receives layout params from
        // parent, which the holder then resizes.
        View view = LayoutInflater.from(context).inflate(R.layout.bcz, parent, false);
        return new TopicViewHolder(view);
    }

    public long lastClickTime;
}
