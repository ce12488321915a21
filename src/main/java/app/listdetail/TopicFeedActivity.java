/*
 * Shows a pull-to-refresh, two-column grid of cards for one topic taken from the launching intent.
 * refreshData resets the shared page key in HomePageDataMgr to 1 and calls requestPage, which asks
 * the HomePageLoader for a tag page with responseHandler as the callback. The handler then clears
 * isLoading, stops the refresh spinner and updates the adapter's loadState and the empty view. The
 * isLoading flag allows only one request at a time, and the static activeInstances count, shared
 * by all open instances, decides in onDestroy whether the shared page data is cleared. Tapping a
 * card opens a live room and passes on the sort mode read from the intent.
 */
package app.listdetail;

import app.topic.ui.AutoLoadScrollListener;
import app.topic.ui.ExitClickListener;
import app.topic.ui.RefreshListener;
import app.topic.ui.RefreshRunnable;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.session.ImprovedSwipeLayout;

import app.main.GameItem;
import app.main.TopSpacingGridDecoration;

import app.home2.HomePageLoader;
import app.home2.HomePageRequester;

import app.live.room.BaseActivity;
import app.live.room.LiveRoomFragment;

import app.chat.util.ChatUtils;

import app.ui.listeners2.ToastHelper;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.request.result.VideoTopicInfo;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class TopicFeedActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag passed with every toast that responseHandler shows.
     */
    public static final String logTag;
    public static final String topicInfoKey;

    /**
     * Number of open instances. onDestroy clears the shared page only when this count reaches 0.
     */
    public static int activeInstances;
    public HomePageRequester dataSource;
    public VideoTopicInfo topicInfo;
    /**
     * Read from a byte extra in onCreate, 0 when the extra is missing, and passed on to the live
     * room when a card is tapped.
     */
    public byte sortMode;

    public HomeCardGridAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public boolean isLoading = false;
    public LMTextView emptyView;
    /**
     * Reset to false by refreshData and set again from each successful response.
     */
    public boolean hasMore = false;

    public TopicFeedActivity() {
        // The loader is created at construction, so it already exists when onCreate registers the
        // adapter with it.
        dataSource = new HomePageLoader();
        System.currentTimeMillis();
    }

    static{
        // XOR-decode the constants
        byte[] buf = {59, -109};
        byte[] key = {126, -61};
        // Repeating-key XOR: byte i is XOR-ed with key[i % key.length], because j wraps to 0 when
        // it reaches the key length.
        for (int i = 0, j = 0; i < buf.length; i++, j++) {
            j = (j >= key.length) ? 0 : j;
            buf[i] ^= key[j];
        }
        logTag = new String(buf, StandardCharsets.UTF_8);
        byte[] buf2 = {};
        byte[] key2 = {30, -35};
        for (int i = 0, j = 0; i < buf2.length; i++, j++) {
            j = (j >= key2.length) ? 0 : j;
            buf2[i] ^= key2[j];
        }
        topicInfoKey = new String(buf2, StandardCharsets.UTF_8);
    }

    /**
     * Entry point for the refresh paths. It does nothing while a load is in progress. Otherwise it
     * sets the page for the shared key to 1 and requests whatever index the manager then reports,
     * with the refresh flag true.
     */
    public static void refreshData(TopicFeedActivity activity) {
        if (!activity.isLoading) {
            activity.hasMore = false;
            HomePageDataMgr instance = HomePageDataMgr.Holder.INSTANCE;
            byte[] buf = {-88, -13};
            byte[] key = {-99, -53};
            for (int i = 0, j = 0; i < buf.length; i++, j++) {
                j = (j >= key.length) ? 0 : j;
                buf[i] ^= key[j];
            }
            instance.setPage(new String(buf, StandardCharsets.UTF_8), 1);
            byte[] buf2 = {88, -3};
            byte[] key2 = {109, -59};
            for (int i = 0, j = 0; i < buf2.length; i++, j++) {
                j = (j >= key2.length) ? 0 : j;
                buf2[i] ^= key2[j];
            }
            activity.requestPage(true, instance.getPageIndex(new String(buf2, StandardCharsets.UTF_8)));
        }
    }

    /**
     * Sends one tag-page request for this topic's c at pageIndex, with 30 as the last argument.
     * isLoading stays true until responseHandler handles the answer, so calls made in between are
     * dropped.
     */
    public void requestPage(boolean req, int pageIndex) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        dataSource.requestTagPage(responseHandler, req, topicInfo.c, pageIndex, 30);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A click on this view finishes the screen. Every click is reported to analytics,
        // whichever view it came from.
        if (view.getId() == R.id.jvn) {
            finish();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counts this instance; onDestroy lowers the count again.
        activeInstances++;
        setContentView(R.layout.au);
        Intent intent = getIntent();
        if (intent != null) {
             topicInfo = intent.getParcelableExtra(topicInfoKey);
             // XOR-decode the extra key
             byte[] buf = {};
             byte[] key = {3, 73};
             for (int i = 0, j = 0; i < 18; i++, j++) {
                 j = (j >= key.length) ? 0 : j;
                 buf[i] ^= key[j];
             }
             // When the extra is missing, the sort mode is 0.
             sortMode = intent.getByteExtra(new String(buf, StandardCharsets.UTF_8), (byte) 0);
        }
        // The fallback keeps topicInfo non-null for the later reads of c and d.
        if (topicInfo == null) {
            topicInfo = new VideoTopicInfo();
        }

        findViewById(R.id.fjm).setOnClickListener(new ExitClickListener(this));
        LMTextView titleTextView = findViewById(R.id.jvn);
        titleTextView.setVisibility(View.GONE);
        titleTextView = findViewById(R.id.jvy);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setAppText(topicInfo.d);
        titleTextView.setTextColor(-1);

        findViewById(R.id.jvu).setVisibility(View.GONE);

        swipeRefreshLayout = findViewById(R.id.jjp);
        // Refresh is switched on explicitly only for the ImprovedSwipeLayout subclass; a plain
        // SwipeRefreshLayout keeps its defaults.
        if (swipeRefreshLayout instanceof ImprovedSwipeLayout) {
            ((ImprovedSwipeLayout)swipeRefreshLayout).setRefreshEnable(true);
            swipeRefreshLayout.setEnabled(true);
        }
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        recyclerView = findViewById(R.id.ifv);
        this.adapter = new HomeCardGridAdapter(this);
        adapter.itemListener = itemClickListener;
        byte[] buf = {-9, -102};
        byte[] key = {-62, -94};
        for (int i = 0, j = 0; i < buf.length; i++, j++) {
            j = (j >= key.length) ? 0 : j;
            buf[i] ^= key[j];
        }
        dataSource.addListener(new String(buf, StandardCharsets.UTF_8), adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new TopSpacingGridDecoration());
        // With no item animator, the full notifyDataSetChanged calls from responseHandler redraw
        // the cards without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        // Posted to the view's queue, so it runs on the UI thread after onCreate has returned.
        swipeRefreshLayout.post(new RefreshRunnable(this));
        recyclerView.addOnScrollListener(new AutoLoadScrollListener(this));
        emptyView = findViewById(R.id.lxt);
    }

    /**
     * Ignores cards without an iconName. Otherwise it opens the live room with this screen's topic
     * c and sort mode.
     */
    public AbsRecyclerViewAdapter.OnItemSelectedListener itemClickListener = new AbsRecyclerViewAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(GameItem gameItem, Bitmap iconBitmap, int position) {
            if (!TextUtils.isEmpty(gameItem.iconName)) {
                LiveRoomFragment.startLiveRoomFromPage(TopicFeedActivity.this, gameItem, dataSource, iconBitmap, 58, topicInfo.c, sortMode, (byte)22);
            }
        }
    };
    @Override
    public void onDestroy() {
        // The count is lowered first, so the activeInstances == 0 test below counts only the other
        // open screens.
        activeInstances--;
        if (dataSource != null) {
            // Detaches the adapter from the loader. Only when no listeners remain and no other
            // instance is open is the shared key removed from pageCache and pageFlags and cleared
            // in HomePageDataMgr.
            dataSource.removeListener(ChatUtils.decoder.decode(new byte[] {101, 127}, new byte[] {}), adapter);
            if (HomePageRequester.getListeners(ChatUtils.decoder.decode(new byte[]{}, new byte[]{})) == null) {
                ChatUtils.decoder.decode(new byte[] {}, new byte[] {});
                ChatUtils.decoder.decode(new byte[] {}, new byte[] {});
                hashCode();
                ChatUtils.decoder.decode(new byte[] {}, new byte[] {});
                if (adapter != null && activeInstances == 0) {
                    byte[] buf = {27, -2};
                    byte[] keyBytes = {46, -58};
                    for (int i = 0, j = 0; i < buf.length; i++, j++) {
                        j = (j >= keyBytes.length) ? 0 : j;
                        buf[i] ^= keyBytes[j];
                    }
                    String key = new String(buf, StandardCharsets.UTF_8);
                    HomePageDataMgr instance = HomePageDataMgr.Holder.INSTANCE;
                    instance.pageCache.remove(key);
                    instance.pageFlags.remove(key);
                    instance.clearPage(key);
                    adapter.notifyDataSetChanged();
                    this.adapter.notifyDataSetChanged();
                }
            }
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * Built while the activity is constructed, so it runs on that thread's looper. requestPage
     * passes it as the callback.
     */
    public Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Responses that arrive after the screen starts finishing or is destroyed are dropped
            // before any view is touched.
            if (!isFinishing() && !isDestroyed() && msg != null) {
                if (msg.what == 202) {
                    if (msg.obj != null) {
                        HomePageRequester.LoadResult result = (HomePageRequester.LoadResult) msg.obj;
                        // A refresh that returned no data shows a toast tagged with logTag.
                        if (result.data == null && result.refresh) {
                            byte[] buf = {100};
                            byte[] key = {84, -78};
                            for (int i = 0, j = 0; i < buf.length; i++, j++) {
                                j = (j >= key.length) ? 0 : j;
                                buf[i] ^= key[j];
                            }
                            ToastHelper.showTaggedToast(logTag, new String[]{new String(buf, StandardCharsets.UTF_8)});
                        }
                        // A status of 1 means success and sets loadState 1. Any other status sets
                        // loadState 2 and shows a toast only for a refresh.
                        if (result.status == 1) {
                            hasMore = !result.hasMore;
                            adapter.loadState = 1;
                        } else {
                            adapter.loadState = 2;
                            if (result.refresh) {
                                byte[] buf = {-58};
                                byte[] key = {-9, 1};
                                for (int i = 0, j = 0; i < buf.length; i++, j++) {
                                    j = (j >= key.length) ? 0 : j;
                                    buf[i] ^= key[j];
                                }
                                ToastHelper.showTaggedToast(logTag, new String[]{new String(buf, StandardCharsets.UTF_8)});
                            }
                        }
                        // Runs for every 202 message that has a payload: it clears the loading
                        // guard, stops the spinner and shows the empty view only when the adapter
                        // has no items.
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.notifyDataSetChanged();
                        if (adapter.getItemCount() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    };

}
