/*
 * Search-result card that lays out global results in a four-column grid, with a more control that
 * opens the home list screen. The constructor inflates the layout, wires the more control to
 * onClick and gives sourceType to the adapter. onClick applies a fast-click guard, then starts the
 * list screen with sourceType and a timestamp as extras. Every path through onClick ends with the
 * analytics click-tracking call.
 */
package search.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.room.BaseActivity;
import app.share3.ErrorReporter;
import app.home.ui.HomeListActivity;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.search.adapter.SearchGlobalAdapter;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class SearchGlobalView extends LinearLayout implements View.OnClickListener {
    public Context context;
    public View moreView;
    public RecyclerView recyclerView;
    public SearchGlobalAdapter adapter;
    public byte sourceType;
    public long lastClickTime;

    public SearchGlobalView(@NonNull Context context, byte sourceType, byte cardType) {
        super(context);
        this.sourceType = sourceType;
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.cub, this);

        LinearLayout searchTitle = findViewById(R.id.inr);
        // Clearing the title row's listener leaves the more control as the only view wired to
        // onClick.
        searchTitle.setOnClickListener(null);

        moreView = findViewById(R.id.gnq);
        moreView.setOnClickListener(this);

        recyclerView = findViewById(R.id.ifv);
        // Nested scrolling is off so the grid does not pass scroll events to an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchGlobalAdapter(context);
        adapter.sourceType = sourceType;
        recyclerView.setAdapter(adapter);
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
            // Taps within the fast-click window of the last accepted tap are dropped before any
            // screen opens.
            if (CommonsSDK.isFastClick(lastClickTime)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            lastClickTime = System.currentTimeMillis();
            // The timestamp sent under EXTRA_TIME_KEY is read separately from lastClickTime, so
            // the two values can differ slightly.
            long now = System.currentTimeMillis();
            Context context = this.context;
            String timeKey = HomeListActivity.EXTRA_TIME_KEY;
            // The intent comes from the shared base activity helper, built with the stored context
            // and flag value 1.
            Intent intent = BaseActivity.createIntentWithFlag(context, HomeListActivity.class, (byte) 1);
            byte[] keyBytes = {};
            byte[] mask = {-113, -56};
            for (int i = 0, j = 0; i < 18; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                keyBytes[i] ^= mask[j];
            }
            intent.putExtra(new String(keyBytes, StandardCharsets.UTF_8), sourceType);
            intent.putExtra(HomeListActivity.EXTRA_TIME_KEY, now);
            context.startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
