/*
 * Shows a two-column grid of videos loaded through a HomePageRequester, with pull-to-refresh, an
 * empty-state label and a close button. onCreate registers the adapter with the presenter,
 * configures the list and posts an InterestVideoRefreshRunnable. loadData issues requests tagged with message
 * code 501, and handler's case 501 updates the adapter, the loading flags and the empty view. Keys
 * passed to the presenter and the data manager, and the toast text, are built at run time by
 * XORing short byte arrays with two-byte masks. A static count of live instances decides when
 * onDestroy clears the shared list data.
 */
package app.dalneza;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.widget.BitmapGuardImageView;

import app.listener.InterestVideoFinishClickListener;
import app.listener.InterestVideoImageItemListener;
import app.listener.InterestVideoLoadMoreScrollListener;
import app.listener.InterestVideoRefreshListener;
import app.listener.InterestVideoRefreshRunnable;

import app.session.ImprovedSwipeLayout;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.search.adapter.InterestVideoListAdapter;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.main.GridOffsetDecoration;

import app.home2.HomePageLoader;
import app.home2.HomePageRequester;

import app.live.room.BaseActivity;
import app.navigation.SessionManager;
import app.ui.listeners2.ToastHelper;
import app.util3.ScreenUtils;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class InterestVideoActivity extends BaseActivity {

    static {
        byte[] data = {51, 93};
        byte[] mask = {118, 17};
        for (int index = 0, maskIndex = 0; index < data.length; index++, maskIndex++) {
            if (maskIndex >= mask.length) {
                maskIndex = 0;
            }
            data[index] ^= mask[maskIndex];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public HomePageRequester presenter;

    public RecyclerView recyclerView;
    public InterestVideoListAdapter adapter;
    /**
     * Byte read from the launching Intent, 0 when the extra is absent.
     */
    public byte entryType;

    // 当前存活的页面实例数
    public static int sInstance = 0;

    /*刷新*/
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Shown only when the adapter reports zero items after a load result.
     */
    public LMTextView emptyView;

    public InterestVideoActivity() {
        System.currentTimeMillis();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Incremented here and decremented in onDestroy, so it counts instances that are created
        // but not yet destroyed.
        sInstance++;
        setContentView(R.layout.ax);
        readLaunchFlag();
        Intent dataIntent = getIntent();
        byte[] extraName = {-86, 122, -103, 97, -81, 114, -79, 72, -75, 99, -89, 101, -78, 72, -74, 118, -95, 114};
        byte[] extraMask = {-58, 23};
        // 逐字节异或还原 extra 名称
        for (int index = 0, maskIndex = 0; index < extraName.length; index++, maskIndex++) {
            if (maskIndex >= extraMask.length) {
                maskIndex = 0;
            }
            extraName[index] ^= extraMask[maskIndex];
        }
        entryType = dataIntent.getByteExtra(new String(extraName, StandardCharsets.UTF_8), (byte) 0);

        presenter = new HomePageLoader();

        recyclerView = findViewById(R.id.lyo);

        BitmapGuardImageView btMore = findViewById(R.id.lxe);
        btMore.setOnClickListener(new InterestVideoFinishClickListener(this));

        adapter = new InterestVideoListAdapter(this, 52);

        adapter.itemListener = new InterestVideoImageItemListener(this);

        byte[] listenerKey = {-62, 1};
        byte[] listenerMask = {-9, 51};
        for (int index = 0, maskIndex = 0; index < listenerKey.length; index++, maskIndex++) {
            if (maskIndex >= listenerMask.length) {
                maskIndex = 0;
            }
            listenerKey[index] ^= listenerMask[maskIndex];
        }
        // The adapter is registered under this key so the presenter can reach it; onDestroy
        // removes it under a key built the same way.
        presenter.addListener(new String(listenerKey, StandardCharsets.UTF_8), adapter);
        // Two columns with item animations turned off; the decoration spaces cells by 5 dp
        // converted to rounded pixels.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setItemAnimator(null);
        // Throws NullPointerException when SessionManager has no session, so onCreate aborts in
        // that state.
        Objects.requireNonNull(SessionManager.getInstance().session);
        int space = ScreenUtils.dp2PxRounded(5.0F);
        recyclerView.addItemDecoration(new GridOffsetDecoration(2, space));

        recyclerView.setAdapter(adapter);

        //刷新
        swipeRefresh = findViewById(R.id.lyp);
        // Only the ImprovedSwipeLayout subtype gets setRefreshEnable; a plain SwipeRefreshLayout
        // keeps its defaults.
        if (swipeRefresh instanceof ImprovedSwipeLayout) {
            ((ImprovedSwipeLayout) swipeRefresh).setEnabled(true);
            ((ImprovedSwipeLayout) swipeRefresh).setRefreshEnable(true);
        }

        swipeRefresh.setOnRefreshListener(new InterestVideoRefreshListener(this));

        // View.post defers the runnable to the UI thread queue, so it runs after onCreate returns.
        swipeRefresh.post(new InterestVideoRefreshRunnable(this));

        recyclerView.addOnScrollListener(new InterestVideoLoadMoreScrollListener(this));

        emptyView = findViewById(R.id.lxp);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (launchFlag == 1) {
            System.currentTimeMillis();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Decremented before the cleanup check, so the last instance to be destroyed sees 0.
        sInstance--;
        if (presenter != null) {
            byte[] listenerKey = {123, 33};
            byte[] listenerMask = {78, 19};
            for (int index = 0, maskIndex = 0; index < listenerKey.length; index++, maskIndex++) {
                if (maskIndex >= listenerMask.length) {
                    maskIndex = 0;
                }
                listenerKey[index] ^= listenerMask[maskIndex];
            }
            presenter.removeListener(new String(listenerKey, StandardCharsets.UTF_8), adapter);
            byte[] listKey = {-11, 21};
            byte[] listMask = {-64, 39};
            for (int index = 0, maskIndex = 0; index < listKey.length; index++, maskIndex++) {
                if (maskIndex >= listMask.length) {
                    maskIndex = 0;
                }
                listKey[index] ^= listMask[maskIndex];
            }
            // Shared data is cleared only when no listeners remain under the key and no other
            // instance is alive; with two screens open, the first to close leaves the data in
            // place.
            if (HomePageRequester.getListeners(new String(listKey, StandardCharsets.UTF_8)) == null) {
                // 最后一个页面销毁时释放数据
                if (adapter != null && sInstance == 0) {
                    HomePageDataMgr.SingletonHolder.INSTANCE.clearData(adapter.tabKey);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        if (handler != null) {
            // Drops any pending message so that handler no longer touches the views of a destroyed
            // activity.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            // Rebinds every item so the cells reflect the new configuration.
            adapter.notifyDataSetChanged();
        }
    }

    // ------------------------------------- 加载数据 -----------------------------------------//

    public final void loadData(boolean toClear) {
        // Only one request is in flight at a time; isLoading is reset only when handler processes
        // message 501.
        if (isLoading) {
            return;
        }
        isLoading = true;

        if (toClear) {
            byte[] stateKey = {20, 97};
            byte[] stateMask = {33, 83};
            for (int index = 0, maskIndex = 0; index < stateKey.length; index++, maskIndex++) {
                if (maskIndex >= stateMask.length) {
                    maskIndex = 0;
                }
                stateKey[index] ^= stateMask[maskIndex];
            }
            // When toClear is set, the list state is set to 1 before the request goes out.
            HomePageDataMgr.SingletonHolder.INSTANCE.setPage(new String(stateKey, StandardCharsets.UTF_8), 1);
        }

        byte[] fromKey = {-116, -62};
        byte[] fromMask = {-71, -16};
        for (int index = 0, maskIndex = 0; index < fromKey.length; index++, maskIndex++) {
            if (maskIndex >= fromMask.length) {
                maskIndex = 0;
            }
            fromKey[index] ^= fromMask[maskIndex];
        }
        // Start position for the request, taken from HomePageDataMgr under its own key.
        int from = HomePageDataMgr.SingletonHolder.INSTANCE.getPage(new String(fromKey, StandardCharsets.UTF_8));
        byte[] requestKey = {-123, -42};
        byte[] requestMask = {-80, -28};
        for (int index = 0, maskIndex = 0; index < requestKey.length; index++, maskIndex++) {
            if (maskIndex >= requestMask.length) {
                maskIndex = 0;
            }
            requestKey[index] ^= requestMask[maskIndex];
        }
        // The handler and 501 go along with the request; 501 is the code that handleMessage
        // switches on.
        presenter.requestNewTab(new String(requestKey, StandardCharsets.UTF_8), toClear, handler, 501, from, 9, 2);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity,
     * normally the main thread, which lets handleMessage touch views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive while finishing or after destruction are ignored and leave
            // isLoading as it was.
            if (msg == null || isFinishing() || isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 501:
                    // Stops the refresh spinner and reopens loadData for both outcomes.
                    swipeRefresh.setRefreshing(false);
                    isLoading = false;
                    HomePageRequester.LoadResult loadResult = (HomePageRequester.LoadResult) msg.obj;
                    // Status 1 means success: viewIndex becomes 1 and hasMore is updated. Any
                    // other status shows a tip, sets viewIndex to 2 and keeps the old hasMore.
                    if (loadResult.status == 1) {
                        adapter.viewIndex = 1;
                        hasMore = loadResult.hasMore;
                        adapter.notifyDataSetChanged();
                    } else {
                        byte[] tip = {-69, 98};
                        byte[] tipMask = {-2, 46};
                        for (int index = 0, maskIndex = 0; index < tip.length; index++, maskIndex++) {
                            if (maskIndex >= tipMask.length) {
                                maskIndex = 0;
                            }
                            tip[index] ^= tipMask[maskIndex];
                        }
                        ToastHelper.showTip(new String(tip, StandardCharsets.UTF_8));
                        adapter.viewIndex = 2;
                        adapter.notifyDataSetChanged();
                    }
                    //是否显示空列表
                    if (adapter.getItemCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }

                    break;
            }
        }
    };


    /**
     * Set by loadData and cleared only in handleMessage case 501.
     */
    public boolean isLoading = false;
    /**
     * Starts true and changes only through the hasMore of a successful result.
     */
    public boolean hasMore = true;

}
