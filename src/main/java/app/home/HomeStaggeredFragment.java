/*
 * Shows one fixed channel's feed in a two-column staggered grid with an optional banner above it.
 * loadData sends a SignedJsonRequest directly through HttpManager, and its HomePageResultCallback
 * passes results to the presenter and the base message handler. The page counter stored under
 * channelId in HomePageDataMgr selects which page is fetched. The adapter listens on the presenter
 * under that same channelId, and onLoadFinished reads that key's list to decide whether the empty
 * view shows. The banner is requested once, when the view is first built.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.c0_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.banner.BannerView;

import callback.ResultCallback;

import com.beldetia.anchor.subscription.fragment.tab.EquallyItemOffsetDecoration2;
import com.beldetia.common.http.HttpManager;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.fra.HomeTabChildBaseFragment;
import com.galvatix.tasksystem.banner.BannerData;
import com.galvatix.tasksystem.banner.BannerItemData;
import com.plusme.live.R;

import app.homefeed.callbacks.BannerClickListener2;
import app.homefeed.callbacks.SignedJsonRequest;
import app.homefeed.callbacks.StaggeredScrollListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import message.PageResultHandler;

import app.request9.BannerRequest2;

import app.home2.HomePageRequester;
import request.HomePageResultCallback;

import app.res.ResourceProvider;

import app.util.StatsReporter;

import app.util3.ScreenUtils;

public class HomeStaggeredFragment extends HomeTabChildBaseFragment {

   /**
    * Decoded in the static block below. It also serves as this page's pageKey in setupContent.
    */
   public static final String LOG_TAG;
   /**
    * Always "85". It keys the page counter, the adapter, the presenter listener and the list read
    * in onLoadFinished.
    */
   public static final String channelId;
   public SwipeRefreshLayout refreshLayout;
   public RecyclerView recyclerView;
   public TextView emptyView;
   public FeedAdapter adapter;
   public BannerView bannerView;
   public FrameLayout bannerContainer;
   public HomePageRequester presenter = new HomePageRequester();
   /**
    * True while a banner request is in flight. The response callback clears it before checking the
    * result code.
    */
   public AtomicBoolean isBannerLoading = new AtomicBoolean();

   static {
      // the tag is stored XOR-encoded
      byte[] data = {120, 72, 126};
      byte[] key = {58, 24};
      int length = data.length;
      int keyLength = key.length;
      int i = 0;
      int j = 0;
      while(i < length) {
         if(j >= keyLength) {
            j = 0;
         }
         data[i] ^= key[j];
         i++;
         j++;
      }
      Charset charset = StandardCharsets.UTF_8;
      LOG_TAG = new String(data, charset);
      channelId = String.valueOf(85);
   }

   public HomeStaggeredFragment() {
   }

   /**
    * An empty state triggers a full refresh from page 1.
    */
   @Override
   public void showEmpty() {
      this.refreshData3();
   }

   @Override
   public void showContent(int gridSpan) {
      if(this.adapter != null) {
         this.adapter.listState = gridSpan;
      }

   }

   /**
    * Starts the page timer, marks loading and, on refresh, resets the channel's page to 1. It then
    * fetches 30 items of the current page. There is no loading check here, so refreshData3 is the
    * guarded way in.
    */
   public final void loadData(boolean isRefresh) {
      this.startPageTimer();
      this.loading = true;
      if(isRefresh) {
         HomePageDataMgr.Holder.INSTANCE.setPage(channelId, 1);
      }

      HomePageRequester requester = this.presenter;
      String key = channelId;
      int page = HomePageDataMgr.Holder.INSTANCE.getPage(key);
      PageResultHandler handler = this.messageHandler;
      SignedJsonRequest request = new SignedJsonRequest(page, 30, new HomePageResultCallback(requester, isRefresh, handler, key));
      HttpManager.getInstance().send(request);
   }

   /**
    * Returns while a request is in flight. The request uses banner type 111, and any result code
    * other than 1 is dropped. View changes are posted to mainHandler and skipped if the activity
    * has gone.
    */
   public final void loadBanner() {
      if(this.isBannerLoading.get()) {
         return;
      }
      this.isBannerLoading.set(true);
      BannerRequest2 request = new BannerRequest2(111, new ResultCallback() {
         @Override
         public void onResult(int code, final Object result) {
            HomeStaggeredFragment.this.isBannerLoading.set(false);
            if(code != 1) {
               return;
            }
            HomeStaggeredFragment.this.mainHandler.post(new Runnable() {
               @Override
               public void run() {
                  if(!HomeStaggeredFragment.this.isActivityAlive()) {
                     return;
                  }
                  Object value = result;
                  if(value != null && value instanceof BannerData) {
                     BannerData bannerData = (BannerData)value;
                     HomeStaggeredFragment fragment = HomeStaggeredFragment.this;
                     ArrayList<BannerItemData> items = bannerData.data;
                     // A null or empty item list leaves the container untouched. Otherwise a new
                     // auto-playing BannerView replaces whatever the container held, and the
                     // container is made visible.
                     if(items != null && !items.isEmpty()) {
                        (fragment.bannerView = new BannerView(fragment.attachedActivity, null)).setAutoPlaying(true);
                        fragment.bannerView.setBannerData(bannerData);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        fragment.bannerView.setLayoutParams(params);
                        fragment.bannerContainer.removeAllViews();
                        fragment.bannerContainer.addView(fragment.bannerView);
                        fragment.bannerContainer.setVisibility(View.VISIBLE);
                        // The show listener is given the same BannerData that was just set on the
                        // view.
                        fragment.bannerView.setBannerItemShowListener(new BannerClickListener2(fragment, bannerData));
                     }
                  }
               }
            });
         }
      });
      HttpManager.getInstance().send(request);
   }

   /**
    * Ignored while a load is running. Otherwise it shows the spinner and reloads from page 1.
    * refreshLayout must exist, so this cannot run before onCreateView.
    */
   public final void refreshData3() {
      if(this.loading) {
         return;
      }
      this.refreshLayout.setRefreshing(true);
      HomePageDataMgr.Holder.INSTANCE.setPage(channelId, 1);
      this.loadData(true);
   }

   /**
    * Returns a decoded prefix followed by the localized string R.string.cyf.
    */
   @Override
   public String getPageName() {
      StringBuilder builder = new StringBuilder();
      byte[] data = {-50, -93, -53, -87, -7, -85, -57, -95, -61, -109};
      byte[] key = {-90, -52};
      int length = data.length;
      int keyLength = key.length;
      int i = 0;
      int j = 0;
      while(i < length) {
         if(j >= keyLength) {
            j = 0;
         }
         data[i] ^= key[j];
         i++;
         j++;
      }
      Charset charset = StandardCharsets.UTF_8;
      return builder.append(new String(data, charset)).append(ResourceProvider.getInstance().getString(R.string.cyf)).toString();
   }


   @Override
   public void setupContent() {
      this.pageKey = LOG_TAG;
   }

   @Override
   public RecyclerView.Adapter getAdapter() {
      return this.adapter;
   }

   /**
    * Left empty, so this page sends no exposure reports on refresh.
    */
   @Override
   public void onRefresh(StatsReporter tracker) {
   }

   @Override
   @Nullable
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // Built only on the first call. Later calls return the cached view, so the banner request
      // and listeners are not repeated.
      if(this.contentView == null) {
         View view = inflater.inflate(R.layout.agw, container, false);
         this.contentView = view;
         this.refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.jjp);
         this.recyclerView = (RecyclerView)view.findViewById(R.id.ifv);
         this.emptyView = (TextView)view.findViewById(R.id.lxt);
         this.bannerContainer = (FrameLayout)view.findViewById(R.id.sp);
         this.refreshLayout.setEnabled(true);
         Context context = this.getContext();
         String key = channelId;
         this.adapter = new FeedAdapter(context, key);
         // Two spans with the vertical orientation constant (1). 5 dp spacing is applied evenly
         // between items.
         StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(2, 1);
         this.recyclerView.setLayoutManager(lm);
         this.recyclerView.addItemDecoration(new EquallyItemOffsetDecoration2(2, ScreenUtils.dpToPixelsRounded(5.0F)));
         this.recyclerView.setAdapter(this.adapter);
         this.recyclerView.setItemAnimator(null);
         // The adapter listens under channelId, the same key that loadData's callback and
         // onLoadFinished use.
         this.presenter.addListener(key, this.adapter);
         this.loadBanner();
         this.refreshLayout.setOnRefreshListener(new c0_2(this, 4));
         this.adapter.itemListener = new androidx.core.view.inputmethod.a_2(this, 3);
         this.recyclerView.addOnScrollListener(new StaggeredScrollListener(this));
      }

      return this.contentView;
   }

   @Override
   public SwipeRefreshLayout getRefreshLayout() {
      return this.refreshLayout;
   }

   @Override
   public boolean isSpecialPage() {
      return true;
   }

   /**
    * Reads the channel's list from HomePageDataMgr instead of the adapter's count. A null or empty
    * list shows the empty view.
    */
   @Override
   public void onLoadFinished() {
      List entries = HomePageDataMgr.Holder.INSTANCE.getList(HomePageDataMgr.DataType.HOME_PAGE, channelId);
      if(entries != null && entries.size() != 0) {
         this.emptyView.setVisibility(View.GONE);
      } else {
         this.emptyView.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Banner auto-play is switched off whenever the page is not visible.
    */
   @Override
   public void setUserVisibleHint(boolean visible) {
      super.setUserVisibleHint(visible);
      if(this.bannerView != null) {
         this.bannerView.setAutoPlaying(visible);
      }

   }

   @Override
   public void onMessage(Message msg) {
      this.onMessageResult(msg);
   }

   /**
    * Acts only when the list exists and no refresh is running. isLoading only decides whether to
    * scroll to the top before refreshData3 runs.
    */
   @Override
   public void setLoading(boolean isLoading) {
      if(this.recyclerView != null) {
         if(this.refreshLayout != null && !this.refreshLayout.isRefreshing()) {
            if(isLoading) {
               this.recyclerView.scrollToPosition(0);
            }

            this.refreshData3();
         }

      }
   }
}
