/*
 * Search-result card showing a horizontal list of game items under a title row, with a more
 * control that opens a topic feed screen. The constructor inflates the layout, wires the more
 * control to this view's onClick and hands cardType and sourceType to the adapter. getLiveInScreen
 * reads which adapter items are currently visible, and setOnVideoClickListener forwards item taps
 * to the adapter. Each exit from onClick ends with the analytics click-tracking call.
 */
package search.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.ResultCallback;
import click.ClickCallback;
import app.share3.ErrorReporter;
import session.CallSession;
import app.listdetail.TopicFeedActivity;
import app.home2.VisibleItems;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.search.adapter.SearchGameAdapter;
import com.beldetia.search.decoration.HorizontalItemOffsetDecoration;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.request.result.VideoTopicInfo;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

public class SearchGameView extends LinearLayout implements View.OnClickListener {
    public Context context;
    public LMTextView titleView;
    public View moreView;
    public RecyclerView recyclerView;
    public SearchGameAdapter adapter;
    public ClickCallback callback;
    public long lastClickTime;
    public byte cardType;
    public byte sourceType;

    public SearchGameView(@NonNull Context context, byte cardType, byte sourceType) {
        super(context);
        this.cardType = cardType;
        this.sourceType = sourceType;
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.cua, this);

        LinearLayout searchTitle = findViewById(R.id.inr);
        // Clearing the title row's listener leaves the more control as the only view wired to
        // onClick.
        searchTitle.setOnClickListener(null);

        moreView = findViewById(R.id.gnq);
        moreView.setOnClickListener(this);

        titleView = findViewById(R.id.kab);

        recyclerView = findViewById(R.id.ifv);
        // Nested scrolling is off so the horizontal list does not pass scroll events to an
        // enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HorizontalItemOffsetDecoration());
        adapter = new SearchGameAdapter(context);
        // cardType reaches the adapter as its source tag, next to sourceType.
        adapter.sourceTag = cardType;
        adapter.sourceType = sourceType;
        recyclerView.setAdapter(adapter);
    }

    public List<CallSession> getLiveInScreen() {
        // Returns null, not an empty list, when the list or adapter is missing or the view is
        // detached, so callers must check for null.
        if (this.recyclerView == null || this.adapter == null || !this.isAttachedToWindow()) {
            return null;
        }
        return VisibleItems.getVisibleItems(this.recyclerView, this.adapter.items, 1);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v == moreView) {
            String tag = ErrorReporter.TAG;
            // Taps within the fast-click window are dropped; lastClickTime moves only for accepted
            // taps, so the window is measured from the last opened screen.
            if (CommonsSDK.isFastClick(lastClickTime)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            lastClickTime = System.currentTimeMillis();
            // callback must be set before the more control is tapped; otherwise requireNonNull
            // throws a NullPointerException here.
            Objects.requireNonNull(callback);
            // The topic info opens page type 0 with no image URL.
            VideoTopicInfo videoTopicInfo = new VideoTopicInfo();
            Objects.requireNonNull(callback);
            videoTopicInfo.pageType = 0;
            Objects.requireNonNull(callback);
            videoTopicInfo.imageUrl = null;
            String topicTag = TopicFeedActivity.logTag;
            Intent intent = new Intent();
            intent.setClass(context, TopicFeedActivity.class);
            intent.putExtra(TopicFeedActivity.topicInfoKey, videoTopicInfo);
            byte[] keyBytes = {};
            byte[] mask = {-56, 4};
            for (int i = 0, j = 0; i < 18; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                keyBytes[i] ^= mask[j];
            }
            // cardType is added as a byte extra alongside the topic info.
            intent.putExtra(new String(keyBytes, StandardCharsets.UTF_8), cardType);
            // Starting an activity from a non-activity context needs a new task
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnVideoClickListener(ResultCallback callback) {
        if (adapter != null) {
            // Item taps in the list go straight to this callback; nothing happens if the adapter
            // is missing.
            adapter.itemClickListener = callback;
        }
    }
}
