/*
 * Shows a vertically scrolling, paged list of bubbles, starting from page cursor 0 as soon as the
 * screen is created. onCreate binds the views and connects swipe-to-refresh, item clicks and
 * scroll-based loading to callback objects built with this activity. lastId, loading and hasMore
 * are public paging state. The retry button sends a different request, and the share button opens
 * a web page.
 */
package app.bubble;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.media3.common.b0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.widget.ShapeImageView;

import com.app.stranger.adapter.BubblesListAdapter;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.aitools.listeners.CallbackDispatcher;

import app.ui8.WebViewActivity;

import app.scroll2.LoadMoreScrollListener;

import app.bubble2.BubbleDetailRequest;
import app.bubble2.BubblesRequest;

import app.share3.AppConstants;

import game.h5.dialog.MultiCallbackListener;

import app.live.room.BaseActivity;
import app.res.ResourceProvider;

import app.util.StatsReporter;

import app.im.bridge.ViewUtils;

import ui.statusbar.StatusBarHelper;

import java.nio.charset.StandardCharsets;

public class BubbleListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The cursor value used for the first page request.
     */
    public static final int INITIAL_PAGE = 0;
    public ShapeImageView backButton;
    public ShapeImageView shareButton;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public LMAppCompatTextView retryButton;
    public LMAppCompatTextView emptyText;
    public ShapeImageView emptyView;

    public BubblesListAdapter bubblesAdapter;
    /**
     * The cursor sent with every BubblesRequest. It starts at INITIAL_PAGE.
     */
    public long lastId = INITIAL_PAGE;
    public boolean loading = false;
    public boolean hasMore = true;

    /**
     * Registered in a field initializer because AndroidX requires result launchers to be
     * registered before the activity starts. Results go to the a_2 callback built with this
     * activity.
     */
    public final ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new androidx.core.view.inputmethod.a_2(this, 0));

    // Decodes a string XOR-ed with a repeating key.
    private static String decryptString(byte[] data, byte[] key) {
        // Same repeating-key XOR decode as the detail screen. It overwrites the passed array in
        // place.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, ResourceProvider.getInstance().getColor(R.color.gq));
        setContentView(R.layout.gu);
        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.eqs);
        swipeRefresh = findViewById(R.id.jjp);
        recyclerView = findViewById(R.id.ioo);
        retryButton = findViewById(R.id.lag);
        emptyText = findViewById(R.id.kix);
        emptyView = findViewById(R.id.eih);

        // The refresh callback is a CallbackDispatcher for this activity with code 29.
        swipeRefresh.setOnRefreshListener(new CallbackDispatcher(this, 29));
        bubblesAdapter = new BubblesListAdapter(this);
        bubblesAdapter.onItemClickListener = new MultiCallbackListener(this, 26);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(bubblesAdapter);
        // The scroll listener receives this activity.
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        showLoading();
        // The first page is requested right away, using lastId 0.
        loadBubbles();
    }

    /**
     * Sends the current lastId. This method does not change lastId, loading or hasMore; the b0_2
     * callback gets the response.
     */
    public final void loadBubbles() {
        BubblesRequest request = new BubblesRequest(lastId,
                new b0_2(this, 8));
        HttpManager.getInstance().send(request);
    }

    /**
     * Despite its name, true shows the empty views, hides the list and disables pull-to-refresh,
     * while false does the reverse. The retry button stays visible in both cases and only its
     * background and text colour change.
     */
    public final void setLoadingState(boolean loading) {
        if (loading) {
            emptyText.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
            // With refresh disabled in this state, the retry button is the way to reload.
            swipeRefresh.setEnabled(false);
            retryButton.setBackgroundResource(R.drawable.bid);
            ViewUtils.setTextColor(R.color.gp, retryButton);
        } else {
            emptyText.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            swipeRefresh.setEnabled(true);
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setBackgroundResource(R.drawable.att);
            ViewUtils.setTextColor(R.color.adl, retryButton);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == shareButton) {
            // The page URL is AppConstants' prefix followed by a path decoded here. The page opens
            // in WebViewActivity with the flag false.
            String url = AppConstants.getPrefix() + decryptString(new byte[]{83, -52, 12, -35, 83, -34, 8, -33, 29, -61, 27, -56, 14, -3, 29, -62, 83, -55, 21, -34, 8, -126, 21, -61, 24, -56, 4, -125, 20, -39, 17, -63}, new byte[]{124, -83});
            WebViewActivity.startWithFlag(this, url, false);
            StatsReporter.trackClick(decryptString(new byte[]{71, 61, 116, 50, 94, 50, 73, 60, 78}, new byte[]{43, 80}), 101);
        } else if (view == retryButton) {
            showLoading();
            // Retry sends a BubbleDetailRequest, not BubblesRequest. Its result goes to a
            // CallbackDispatcher with code 0, which is separate from the code 29 used for refresh.
            CallbackDispatcher listener = new CallbackDispatcher(this, 0);
            BubbleDetailRequest request = new BubbleDetailRequest(listener);
            HttpManager.getInstance().send(request);
            StatsReporter.trackClick(decryptString(new byte[]{-102, 13, -87, 2, -125, 2, -108, 12, -109}, new byte[]{-10, 96}), 102);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
