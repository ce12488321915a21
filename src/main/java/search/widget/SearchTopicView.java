/*
 * Search-result card listing topics horizontally, with a more control that opens a page chosen
 * from the callback's source and then reports the shown topic names. The caller fills topics and
 * sets callback, and taps are ignored while callback is null. onClick first drops fast repeat
 * taps, then opens page 1 when the source is 1050 and page 2 otherwise. It sends a usage report
 * only when the joined names are not empty, and every exit ends with the analytics click-tracking
 * call.
 */
package search.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model17.NameItem;
import app.navigation.SessionManager;
import app.cache4.PageEntry;
import app.reporting.ReportHelper;
import app.util.ActivityLauncher;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.search.adapter.SearchTopicAdapter;
import com.beldetia.search.decoration.HorizontalItemOffsetDecoration;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SearchTopicView extends LinearLayout implements View.OnClickListener {
    public Context context;
    public LMTextView titleView;
    public View moreView;
    public View emptyView;
    public RecyclerView recyclerView;
    public SearchTopicAdapter adapter;
    public PageEntry callback;
    public long lastClickTime;
    /**
     * Topics whose names are joined into the usage report on each accepted tap; the list starts
     * empty.
     */
    public List<NameItem> topics = new ArrayList<>();

    public SearchTopicView(Context context) {
        super(context);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.cud, this);

        LinearLayout searchTitle = findViewById(R.id.inr);
        // Clearing the title row's listener leaves the more control as the only view wired to
        // onClick, so every tap reaching onClick comes from it.
        searchTitle.setOnClickListener(null);

        moreView = findViewById(R.id.gnq);
        moreView.setOnClickListener(this);

        titleView = findViewById(R.id.gmw);
        emptyView = findViewById(R.id.jxb);

        recyclerView = findViewById(R.id.ifv);
        // Nested scrolling is off so the horizontal list does not pass scroll events to an
        // enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new HorizontalItemOffsetDecoration());

        adapter = new SearchTopicAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Without a callback the tap is only tracked, never acted on.
        if (v == null || callback == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Fast repeat taps are dropped; lastClickTime moves only for accepted taps.
        if (CommonsSDK.isFastClick(lastClickTime)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Source 1050 opens page 1, and any other value, 0 included, opens page 2. The session
        // held by SessionManager must be an ActivityLauncher, or the cast throws.
        if (callback.source == 1050) {
            ((ActivityLauncher) SessionManager.getInstance().session).openPage(context, 1);
        } else {
            ((ActivityLauncher) SessionManager.getInstance().session).openPage(context, 2);
        }

        String extInfo = ReportHelper.joinNames(topics);
        // TextUtils.isEmpty treats both null and empty as empty, so neither case sends a report.
        if (!TextUtils.isEmpty(extInfo)) {
            byte[] firstBytes = {-36};
            byte[] firstMask = {-20, 63};
            // Each one-byte value is XORed with only the first byte of its mask, because the loop
            // stops after one byte.
            for (int i = 0, j = 0; i < firstBytes.length; i++, j++) {
                if (j >= firstMask.length) {
                    j = 0;
                }
                firstBytes[i] ^= firstMask[j];
            }
            String firstValue = new String(firstBytes, StandardCharsets.UTF_8);
            byte[] lastBytes = {-85};
            byte[] lastMask = {-101, -101};
            for (int i = 0, j = 0; i < lastBytes.length; i++, j++) {
                if (j >= lastMask.length) {
                    j = 0;
                }
                lastBytes[i] ^= lastMask[j];
            }
            // The usage report carries fixed codes 1 and 105, the joined names, the two decoded
            // values and two zero fields.
            ReportHelper.reportUsage(
                    1,
                    105,
                    extInfo,
                    firstValue,
                    0,
                    0,
                    new String(lastBytes, StandardCharsets.UTF_8));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
