/*
 * Search-result card showing a horizontal list of videos under a title row, with a more control
 * wired to this view's onClick. The constructor inflates the layout, builds the list with a
 * horizontal linear layout manager and offset decoration, and hands cardType and sourceType to the
 * adapter. getLiveInScreen reports which adapter items are on screen, and setOnVideoClickListener
 * forwards item taps to the adapter. onClick acts only when callback is set and ends every path
 * with the analytics click-tracking call.
 */
package search.widget;

import android.content.Context;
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
import app.home2.VisibleItems;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.search.adapter.SearchCommonVideoListAdapter;
import com.beldetia.search.decoration.HorizontalItemOffsetDecoration;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Objects;

public class SearchVideoView extends LinearLayout implements View.OnClickListener {
    public Context context;
    public LMTextView titleView;
    public View moreView;
    public RecyclerView recyclerView;
    public SearchCommonVideoListAdapter adapter;
    public ClickCallback callback;
    public long lastClickTime;
    public byte cardType;
    public byte sourceType;

    public SearchVideoView(@NonNull Context context, byte cardType, byte sourceType) {
        super(context);
        this.cardType = cardType;
        this.sourceType = sourceType;
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.ctz, this);

        LinearLayout searchTitle = findViewById(R.id.inr);
        // Clearing the title row's listener leaves the more control as the only view wired to
        // onClick.
        searchTitle.setOnClickListener(null);

        moreView = findViewById(R.id.gnq);
        moreView.setOnClickListener(this);

        titleView = findViewById(R.id.gmw);

        recyclerView = findViewById(R.id.ifv);
        // Nested scrolling is off so the horizontal list does not pass scroll events to an
        // enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HorizontalItemOffsetDecoration());
        adapter = new SearchCommonVideoListAdapter(context);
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
        // Taps are only tracked until callback is set, so the requireNonNull below always passes.
        if (v == null || callback == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v == moreView) {
            String tag = ErrorReporter.TAG;
            // Fast repeat taps are dropped; lastClickTime moves only for accepted taps.
            if (CommonsSDK.isFastClick(lastClickTime)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            lastClickTime = System.currentTimeMillis();
            Objects.requireNonNull(callback);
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
