/*
 * Shows a two-column grid of party items for one category tag passed in through the fragment
 * arguments. onCreate copies the tag's ids, title and counts into fields. onCreateView builds the
 * grid and an adapter, and registers that adapter with requestHelper under the key from
 * buildCacheKey. setLoading shows the refresh spinner and calls loadInitialData. That call marks
 * the key's request state in HomePageDataMgr, takes its stored page and calls loadPage. loadPage
 * sends requestCategory with 30 items per page, and the loading flag blocks a second request while
 * one is pending. Messages arriving on uiHandler or through onMessage go to onMessageResult.
 */
package com.beldetia.user.patry;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.b0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.session.ImprovedSwipeLayout;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.fra.HomeTabChildBaseFragment;
import com.beldetia.user.patry.adapter.LabelSubPartyCommonAdapter;
import com.galvatix.video.chat.drarelia.UpDrareLiaDataTag;
import com.plusme.live.R;

import app.main.ColumnSpacingDecoration;

import app.home2.HomePageRequester;

import java.nio.charset.StandardCharsets;

import app.util.StatsReporter;

import app.connection.FileLogger;

import app.core3.DispatchRunnable;

import app.text.TextBuilder;

import app.listeners3.LabelSubPartyScrollListener;

import app.util3.ScreenUtils;

public class LabelSubPartyCommonFragment extends HomeTabChildBaseFragment  {

    public static final String TAG;

    public static final String ARG_TAG_DATA;

    static {
        // The argument key is built at class load, and onCreate reads the tag parcelable from the
        // argument Bundle under this key.
        ARG_TAG_DATA = xorDecode(new byte[]{}, new byte[]{-104, 44});
        TAG = "LabelSubPartyCommonFragment";
    }

    public HomePageRequester requestHelper = new HomePageRequester();

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public TextView tipView;
    public UpDrareLiaDataTag tagData;
    public int categoryId, typeId;
    public int count,flag;

    public String idText;

    public LabelSubPartyCommonAdapter adapter;

    public String title;


    /**
     * Passed as the position argument to both exposure reports in onRefresh.
     */
    public int exposurePos;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread. It logs every message and
     * drops all of them once the activity is gone. Only what 101 reaches onMessageResult.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            FileLogger.logEvent(TAG, xorDecode(new byte[]{}, new byte[]{108, -86}));
            if (!isActivityAlive()) {
                return;
            }
            switch (msg.what) {
                case 101:
                    onMessageResult(msg);
                    break;

            }
        }
    };

    // XORs data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void setupContent() {

    }

    @Override
    public void showEmpty() {
        if (refreshLayout != null) {
            // Posting defers the DispatchRunnable to the refresh layout's message queue. Nothing
            // is posted if onCreateView has not created the layout yet.
            refreshLayout.post(new DispatchRunnable(this, 15));
        }
    }

    @Override
    public void showContent(int count) {
        if (adapter != null) {
            // The count argument becomes the adapter's selected position. The count field is not
            // changed.
            adapter.selectedPosition = count;
        }
    }

    @Override
    public void onLoadFinished() {

    }

    public final void loadPage(int page, int state) {
        TextBuilder.sendLogFlag(new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{-73, -22})), this.loading, TAG);
        // A request already in flight makes this a no-op. Otherwise loading is set before any
        // request is sent.
        if (this.loading) {
            return;
        }
        this.loading = true;

        switch (state) {
            case 0:
            case 1:
                // States 0 and 1 pass true here, and state 2 passes false. categoryId is sent as
                // its decimal text, so 12 becomes "12".
                requestHelper.requestCategory(uiHandler, new StringBuilder().append(categoryId).append("").toString(),
                        typeId, idText, buildCacheKey(),
                        true, page, 30, messageHandler);

                break;
            case 2:

                requestHelper.requestCategory(uiHandler, new StringBuilder().append(categoryId).append("").toString(),
                        typeId, idText, buildCacheKey(),
                        false, page, 30, messageHandler);

                break;

        }
    }

    public String buildCacheKey() {
        // The key is TAG, a separator, typeId, another separator and categoryId. With typeId 3 and
        // categoryId 12 it ends in "3", the second separator, then "12". The adapter, the listener
        // registration, HomePageDataMgr and the exposure report all use this key, so its parts
        // must stay in step.
        String cacheKey = new StringBuilder().append(TAG)
                .append(xorDecode(new byte[]{46}, new byte[]{2, -86}))
                .append(typeId)
                .append(xorDecode(new byte[]{-127}, new byte[]{-83, 26}))
                .append(categoryId).toString();
        return cacheKey;
    }

    public final void loadInitialData(int state) {
        TextBuilder.sendLogFlag(new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{-97, 10})), this.loading, TAG);
        if (this.loading) {
            return;
        }

        // Resetting hasMore lets a reload page forward again after an earlier load reached the
        // end.
        hasMore = true;
        String cacheKey = buildCacheKey();
        String logTag = HomePageDataMgr.logTag;
        HomePageDataMgr instance = HomePageDataMgr.DataMgrHolder.instance;
        instance.setRequestState(cacheKey, 1);
        // The page comes from HomePageDataMgr's record for this key, not a fixed first page.
        int currentPage = instance.getCurrentPage(cacheKey);
        loadPage(currentPage, state);


    }

    @Override
    public String getPageName() {
        // A null title is appended as the text "null".
        return new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{-43, -67})).append(title).toString();
    }

    @Override
    public void onRefresh(StatsReporter sr) {
        // If the views, the adapter or the reporter is missing, nothing is reported.
        if (recyclerView != null && adapter != null&&sr!=null) {
            sr.reportExposure(exposurePos, recyclerView, adapter.getItems(), getPageName());
            // The count field passed here was set from the tag's width in onCreate.
            sr.reportDataExposure((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, buildCacheKey(), exposurePos, recyclerView, adapter.getItems(), count, (byte) 0, getPageName());
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments!=null){
            tagData = arguments.getParcelable(ARG_TAG_DATA);
            // Without tag data, the ids and counts stay 0 and title and idText stay null.
            if(tagData!=null){
                categoryId = tagData.tagId;
                title = tagData.label;
                typeId = tagData.level;
                idText = new StringBuilder().append(tagData.sequence).append("").toString();
                count = tagData.width;
                flag = tagData.height;
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        // The view hierarchy, adapter and listener registration are created only on the first
        // inflation and reused afterwards.
        if (contentView == null) {

                contentView = inflater.inflate(R.layout.ahn, container, false);
                refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.jjp);
                recyclerView = (RecyclerView) contentView.findViewById(R.id.ifv);
                tipView = (TextView) contentView.findViewById(R.id.lef);
                if(tagData!=null){
                    // The tip is shown only for a non-empty extra name. Otherwise it keeps the
                    // visibility set in the layout.
                    if(!TextUtils.isEmpty(tagData.getExtraName())){
                        tipView.setVisibility(View.VISIBLE);
                        tipView.setText(tagData.getExtraName());

                    }
                }

                SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
                // singlePageContent is always true, so an ImprovedSwipeLayout is always enabled
                // for pull-to-refresh. Other layout types are left as inflated.
                if (swipeRefreshLayout instanceof ImprovedSwipeLayout) {
                    boolean singlePageContent = true;
                    ImprovedSwipeLayout improvedSwipeLayout = (ImprovedSwipeLayout) swipeRefreshLayout;
                    improvedSwipeLayout.setEnabled(singlePageContent);
                    improvedSwipeLayout.setRefreshEnable(singlePageContent);
                }
                refreshLayout.setOnRefreshListener(new androidx.core.view.inputmethod.a_2(this, 21));
                String key = buildCacheKey();
                adapter = new LabelSubPartyCommonAdapter(this ,key, 2);
                adapter.selectable = visibilityCheck;
                adapter.itemListener = new b0_2(this, 22);
                // The adapter is registered under the same key that loadPage passes to
                // requestCategory.
                requestHelper.addListener(buildCacheKey(), adapter);
                recyclerView.setLayoutManager(new GridLayoutManager(attachedActivity, 2));

                // The decoration spaces the two columns by 5 dp, converted and rounded to pixels,
                // matching the span count of 2 above.
                recyclerView.addItemDecoration(new ColumnSpacingDecoration(2, ScreenUtils.dpToPixelsRounded(5f)));
                recyclerView.setAdapter(adapter);
                // A null item animator removes change and move animations when the grid updates.
                recyclerView.setItemAnimator(null);
                recyclerView.addOnScrollListener(new LabelSubPartyScrollListener(this));

        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(uiHandler!=null){
            // Dropping pending callbacks and messages keeps handleMessage from running after the
            // fragment is destroyed.
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void onMessage(Message msg) {
        onMessageResult(msg);
    }

    @Override
    public void setLoading(boolean scrollToTop) {
        // Runs only when the views exist and no refresh is showing. It then loads through state 1,
        // which sends the same flag as state 0.
        if(this.refreshLayout!=null&&!refreshLayout.isRefreshing()&&recyclerView!=null){
            if(scrollToTop){
                recyclerView.scrollToPosition(0);
            }
            refreshLayout.setRefreshing(true);
            loadInitialData(1);
        }

    }

}
