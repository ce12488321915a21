/*
 * Fragment showing a two-column grid of market items with the current user's totals above it.
 * onCreateView inflates the layout once, but looks up views, builds a new MarketAdapter and grid
 * manager, fills the totals from UserManager, wires a click and a scroll listener, shows loading
 * and enqueues a CategoryRequest on every call. onResume and onStop bracket the visible time,
 * which is sent to StatsReporter. A click on one button opens an input dialog through AppManager
 * with a runtime-built tag.
 */
package app.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.core3.AppManager;
import app.follow3.BannerView;
import app.follow3.MarketAdapter;
import app.live.widget.ObservableScrollView;
import app.net.request11.CategoryRequest;
import app.session.UserManager;
import app.ui4.DismissUpdateListener;
import app.ui4.NonScrollingGridLayoutManager;
import app.ui4.StatsReporter;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class FeedFragment extends BaseFra implements View.OnClickListener {


    public View rootView;
    public RecyclerView recyclerView;
    public TextView countView;
    public TextView totalView;
    public BannerView footerView;
    public MarketAdapter adapter;
    public FeedCallback callback;
    public ObservableScrollView scrollView;
    /**
     * Set on every onResume and read in onStop to measure how long the page stayed visible.
     */
    public long resumeTimeMillis;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflation is cached; everything below runs again each time the view is created,
        // including a fresh adapter and request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ccg, container, false);
        }
        recyclerView = rootView.findViewById(R.id.iqd);
        scrollView = rootView.findViewById(R.id.gkl);
        footerView = rootView.findViewById(R.id.cha);
        adapter = new MarketAdapter(attachedActivity, 1);
        // Two columns; the manager also receives the fragment, not just the activity.
        NonScrollingGridLayoutManager layoutManager = new NonScrollingGridLayoutManager(this, attachedActivity, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        totalView = rootView.findViewById(R.id.knf);
        countView = rootView.findViewById(R.id.knj);
        // Values are turned into strings first, so numbers show as digits and are never taken by
        // setText as a resource id.
        totalView.setText(String.valueOf(UserManager.instance.getCurrentUser().total));
        countView.setText(String.valueOf(UserManager.instance.getCurrentUser().integral));
        rootView.findViewById(R.id.eqz).setOnClickListener(this);
        // ChatListener gets the fragment so it can react to the scroll view's scroll changes.
        scrollView.setScrollChangedListener(new ChatListener(this));
        // Loading is shown before the request is queued; CategoryCallback receives the fragment to
        // handle the result.
        showLoading();
        CategoryRequest request = new CategoryRequest(new CategoryCallback(this));
        HttpManager.getInstance().enqueue(request);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Elapsed milliseconds from the latest onResume to this onStop are reported together with
        // code 200.
        long endTime = System.currentTimeMillis();
        StatsReporter.reportCountAndTime(200, endTime - resumeTimeMillis);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.eqz) {
            // The tag is produced by XOR-ing byte i with mask[i % 2] over eleven bytes and
            // decoding as UTF-8; it is passed as the dialog's last argument.
            byte[] tagBytes = {-10, 80, -3, 91, -50, 91, -8, 94, -3, 80, -10};
            byte[] mask = {-111, 63};
            int i = 0;
            int maskIndex = 0;
            while (i < 11) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                tagBytes[i] ^= mask[maskIndex];
                i++;
                maskIndex++;
            }
            // DismissUpdateListener gets the fragment to handle the dialog closing.
            AppManager.service.showInputDialog(attachedActivity, getParentFragmentManager(), new DismissUpdateListener(this), new String(tagBytes, StandardCharsets.UTF_8));
        }
        // Runs for every click, not only the button handled above, so the analytics hook records
        // each one.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface FeedCallback {
    }

    public static final int DEFAULT_VALUE = 0;

}
