/*
 * Shows one label's sub-tab as a two-column grid of home-page items with pull-to-refresh, an empty
 * view and an optional rank card. onCreate reads the label fields from the argument tag;
 * onCreateView builds the list once and, for enabled tags, sends a rank request. fetchData resets
 * the shared page index to 1 and calls requestData, which is guarded by the inherited loading flag
 * and hands resultHandler to the requester. The cache key from buildCacheKey links the adapter
 * listener, the page index, the cached item list, the exposure reports and the tab suffix, so
 * every part must use the same labelType and labelId.
 */
package com.beldetia.user.lable;

import android.app.Activity;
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
import androidx.fragment.app.Fragment;
import androidx.media3.common.c0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui8.BottomDialog;

import app.widget.PagerView;

import app.session.ImprovedSwipeLayout;

import com.beldetia.common.http.HttpManager;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.FeatureLabelSubRankCard;
import com.beldetia.user.fra.HomeTabBaseFragment;
import com.beldetia.user.fra.HomeTabChildBaseFragment;
import com.beldetia.user.lable.adapter.LabelSubCommonAdapter;
import com.galvatix.video.chat.drarelia.UpDrareLiaDataTag;
import com.plusme.live.R;

import app.main.ColumnSpacingDecoration;

import app.live.ui2.UiUtils;

import app.home2.HomePageRequester;

import app.label.ui.LabelSubScrollListener;

import java.nio.charset.StandardCharsets;

import app.util.StatsReporter;

import app.connection.FileLogger;

import app.selvitec.ClickRouter;

import app.util3.ScreenUtils;

import app.rank2.LabRankRequest;

public class LabelSubCommonFragment extends HomeTabChildBaseFragment {

    public Activity activity;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public View emptyView;
    public View retryButton;

    /**
     * Sends the page requests; onCreateView registers the adapter with it under the cache key, so
     * results for this label reach the adapter.
     */
    public HomePageRequester dataLoader = new HomePageRequester();
    public LabelSubCommonAdapter adapter;

    /**
     * These label fields stay at their defaults unless onCreate finds a tag in the arguments.
     */
    public int labelId;
    public String labelName;
    public int labelType;
    public String labelKey;
    /**
     * Copied from the tag's width and passed as the page size of the page exposure report.
     */
    public int pageSize;
    public TextView tipView;

    public UpDrareLiaDataTag tagInfo;

    /**
     * Bundle key under which onCreate looks up the parcelable tag.
     */
    public static final String tagArgKey = decode(new byte[]{-125, 67, -83, 71, -93, 113, -70, 64, -116, 77, -94, 79, -96, 76, -119, 80, -82, 69, -94, 71, -95, 86, -11, 86, -82, 69, -112, 78, -82, 64, -86, 78, -112, 64, -86, 67, -95}, new byte[]{-49, 34});

    public int extraValue;
    public int exposeIndex;
    public BottomDialog cacheHolder;
    public static final String logTag = decode(new byte[]{12, -111, 34, -107, 44, -93, 53, -110, 3, -97, 45, -99, 47, -98, 6, -126, 33, -105, 45, -107, 46, -124}, new byte[]{64, -16});

    /**
     * Bound to the main looper, so results are handled on the UI thread whichever thread posts
     * them.
     */
    public Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            FileLogger.logEvent(decode(new byte[]{121, 89, 87, 93, 89, 107, 64, 90, 118, 87, 88, 85, 90, 86, 115, 74, 84, 95, 88, 93, 91, 76}, new byte[]{53, 56}), decode(new byte[]{20, -66, 18, -69, 16, -70, 14, -27, 20, -66, 18, -69, 16, -70, 49, -70, 15, -84, 29, -72, 25}, new byte[]{124, -33}));
            // A reply that arrives after the activity is gone is dropped without touching views.
            if (!isActivityAlive()) {
                return;
            }

            // Only what == 101 reaches onMessageResult; every other message is ignored.
            switch (msg.what) {
                case 101:
                    onMessageResult(msg);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setupContent() {

    }

    /**
     * Before onCreateView has made the adapter, the tab index is not stored anywhere.
     */
    @Override
    public void showContent(int tabIndex) {
        if (adapter != null) {
            adapter.subTabIndex = tabIndex;
        }
    }

    /**
     * Asks for one page of items for the current label; dataIndex is the page number and dataType
     * chooses the boolean flag passed to the requester.
     */
    public final void requestData(int dataIndex, int dataType) {
        UiUtils.sendLogFlag(new StringBuilder().append(decode(new byte[]{-99, 12, -112, 23, -105, 13, -117, 6, -81, 22, -101, 17, -121, 67, -109, 1, -81, 22, -101, 17, -121, 10, -112, 4, -34, 94, -34}, new byte[]{-2, 99})), loading, logTag);
        // Only one request runs at a time; a second call while loading is set returns without
        // queuing anything.
        if (loading) {
            return;
        }

        loading = true;
        switch (dataType) {
            case 0:
            case 1:
                // Types 0 and 1 pass true and type 2 passes false; all of them ask for 30 items
                // per page.
                dataLoader.requestHomeItems(resultHandler, new StringBuilder().append(labelId + "").toString(), labelType, labelKey, buildCacheKey(), true, dataIndex, 30, messageHandler);
                break;
            case 2:
                dataLoader.requestHomeItems(resultHandler, new StringBuilder().append(labelId + "").toString(), labelType, labelKey, buildCacheKey(), false, dataIndex, 30, messageHandler);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the key from a fixed prefix, the label type, a separator and the label id, so
     * labelType 2 and labelId 15 give prefix, "2", separator, "15". Two fragments for the same
     * label share one key and so share their cached list and page index.
     */
    public String buildCacheKey() {
        StringBuilder builder = new StringBuilder(decode(new byte[]{-103, -58, -2}, new byte[]{-95, -1}));
        builder.append(labelType);
        builder.append(decode(new byte[]{-32}, new byte[]{-65, 11}));
        builder.append(labelId);
        return builder.toString();
    }

    /**
     * Has an effect only when the parent is a LabelMainFragment whose pager exists; the switch to
     * page 0 is animated.
     */
    public void switchToFirstTab(){
        Fragment parentFrag = getParentFragment();
        if(parentFrag instanceof LabelMainFragment){
            PagerView pagerView = ((LabelMainFragment) parentFrag).viewPager;
            if(pagerView != null){
                pagerView.setCurrentItem(0, true);
            }
        }

    }

    /**
     * Looks only at the holder for adapter position 0, because that is the only place a banner
     * card is expected.
     */
    public static void setBannerFlipping(LabelSubCommonFragment fragment, boolean isFlipping) {
        if (fragment.adapter == null || fragment.adapter.getItemCount() <= 0) {
            return;
        }
        // The holder is null if row 0 is not laid out, for example after scrolling away, and then
        // nothing changes.
        RecyclerView.ViewHolder viewHolder = fragment.recyclerView.findViewHolderForAdapterPosition(0);
        if (viewHolder instanceof FeatureLabelSubRankCard.BannerCardHolder) {
            if (isFlipping) {
                ((FeatureLabelSubRankCard.BannerCardHolder) viewHolder).viewFlipper.startFlipping();
            } else {
                ((FeatureLabelSubRankCard.BannerCardHolder) viewHolder).viewFlipper.stopFlipping();
            }
        }
    }

    /**
     * Starts loading from the first page. Setting the shared page index to 1 and then reading it
     * back means requestData always gets page 1 here.
     */
    public final void fetchData(int dataType) {
        UiUtils.sendLogFlag(new StringBuilder().append(decode(new byte[]{-100, -63, -114, -57, -101, -28, -102, -48, -99, -52, -49, -40, -115, -28, -102, -48, -99, -52, -122, -37, -120, -107, -46, -107}, new byte[]{-17, -75})), loading, logTag);
        if (loading) {
            return;
        }

        // Set before the request, so paging can continue after a reload.
        hasMore = true;
        HomePageDataMgr.HomePageCacheHolder.instance.setPageIndex(buildCacheKey(), 1);
        requestData(HomePageDataMgr.HomePageCacheHolder.instance.getPageIndex(buildCacheKey()), dataType);
    }

    @Override
    public String getPageName() {
        return new StringBuilder(decode(new byte[]{104, -90, 70, -94, 72, -108, 81, -91, 103, -88, 73, -86, 75, -87, 98, -75, 69, -96, 73, -94, 74, -77, 9, -77, 69, -96, 123, -87, 69, -86, 65, -3}, new byte[]{36, -57})).append(labelName).toString();
    }

    @Override
    public void onRefresh(StatsReporter statsReporter) {
        // Reports are skipped until onCreateView has built the list and the adapter.
        if (recyclerView != null && adapter != null && statsReporter != null) {
            statsReporter.reportExposure(exposeIndex, recyclerView, adapter.getItems(), getPageName());
            statsReporter.reportPageExposure((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, buildCacheKey(), exposeIndex, recyclerView, adapter.getItems(), pageSize, (byte) 0, getPageName());
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public String getTabSuffix() {
        return buildCacheKey();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // A missing tag leaves every label field at its default, and buildCacheKey then gives
            // a key for type 0 and id 0.
            tagInfo = (UpDrareLiaDataTag) args.getParcelable(tagArgKey);
            if (tagInfo != null) {
                labelId = tagInfo.tagId;
                labelName = tagInfo.label;
                labelType = tagInfo.level;
                // The sequence number is turned into a string key.
                labelKey = new StringBuilder().append(tagInfo.sequence + "").toString();
                pageSize = tagInfo.width;
                extraValue = tagInfo.height;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only once; a later onCreateView returns the same view and
        // keeps the adapter and its listeners.
        if (contentView == null) {
            final int resId = R.layout.aho;
            contentView = inflater.inflate(resId, container, false);

            activity = getActivity();
            refreshLayout = contentView.findViewById(R.id.jjp);
            recyclerView = contentView.findViewById(R.id.ifv);
            emptyView = contentView.findViewById(R.id.fvs);
            retryButton = contentView.findViewById(R.id.kms);
            // The retry button's clicks go through ClickRouter with code 7.
            retryButton.setOnClickListener(new ClickRouter(LabelSubCommonFragment.this, 7));
            tipView = (TextView) contentView.findViewById(R.id.lef);

            // The tip row is shown only when the tag has a non-empty extra name.
            if (tagInfo != null && !TextUtils.isEmpty(tagInfo.getExtraName())) {
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(tagInfo.getExtraName());
            }

            if (refreshLayout instanceof ImprovedSwipeLayout) {
                ((ImprovedSwipeLayout) refreshLayout).setEnabled(true);
                ((ImprovedSwipeLayout) refreshLayout).setRefreshEnable(true);
            }
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh reloads from page 1 with type 1.
                    fetchData(1);
                }
            });

            String cacheKey = buildCacheKey();
            adapter = new LabelSubCommonAdapter(LabelSubCommonFragment.this, cacheKey, 2);
            // The adapter gets the inherited visibilityCheck value as its selectable setting.
            adapter.selectable = visibilityCheck;
            adapter.itemListener = new c0_2(LabelSubCommonFragment.this,20);

            // Registered under a fresh buildCacheKey() call, which equals cacheKey because the
            // label fields do not change between the two calls.
            dataLoader.addListener(buildCacheKey(), adapter);

            // The grid has two columns, matching the ColumnSpacingDecoration count and the 5 dp
            // spacing below.
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
            recyclerView.addItemDecoration(new ColumnSpacingDecoration(2, ScreenUtils.dpToPixelsRounded(5.0F)));
            recyclerView.setAdapter(adapter);
            // No item animator, so full data set changes redraw without animation.
            recyclerView.setItemAnimator(null);
            recyclerView.addOnScrollListener(new LabelSubScrollListener(LabelSubCommonFragment.this));
        }
        // This block runs on every onCreateView call, so each view creation for an enabled tag
        // sends another rank request.
        if(null != tagInfo && tagInfo.enabled){
            String tagId = labelId+"";
            LabelRankCallback callback = new LabelRankCallback(this);
            LabRankRequest request = new LabRankRequest(tagId,callback);
            HttpManager.getInstance().enqueue(request);
        }

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending results are removed so none reach the fragment after it is destroyed.
        if (resultHandler != null) {
            resultHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When the tab reports a stay time the banner starts flipping, and on an event report it
        // stops.
        registerCallback(new HomeTabBaseFragment.Callback2() {
            @Override
            public void onStayTime(int tabIndex, long duration) {
                setBannerFlipping(LabelSubCommonFragment.this, true);
            }

            @Override
            public void onEventReport(int tabIndex) {
                setBannerFlipping(LabelSubCommonFragment.this, false);
            }
        });
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * The adapter refresh is posted through the refresh layout to run on the UI thread.
     */
    @Override
    public void showEmpty() {
        if (refreshLayout != null) {
            refreshLayout.post(() -> {
                adapter.notifyDataSetChanged();
            });
        }
    }

    @Override
    public void onLoadFinished() {
        // One item or none shows the empty view, so a list with only a single entry still counts
        // as empty.
        if (adapter.getItemCount() <= 1) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessage(Message msg) {
        onMessageResult(msg);
    }


    /**
     * Shows the refresh spinner and reloads page 1. When the page is visible the list first jumps
     * to the top.
     */
    @Override
    public void setLoading(boolean isVisibleToUser) {
        // Returns early while a refresh is running or before the views exist, so a second spinner
        // or request is never started.
        if (refreshLayout == null || refreshLayout.isRefreshing() || recyclerView == null) {
            return;
        }

        if (isVisibleToUser) {
            recyclerView.scrollToPosition(0);
        }

        refreshLayout.setRefreshing(true);
        fetchData(1);
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String decode(byte[] data, byte[] key) {
        // The key index wraps around. With a two-byte key, data[0] uses key[0], data[1] uses
        // key[1] and data[2] uses key[0] again. The input array is overwritten in place.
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

}
