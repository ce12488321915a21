/*
 * Shows one home tab as a two-column grid of cards inside a pull-to-refresh layout under an app
 * bar. Page loads go from requestData to HomePageRequester, which gets handler3 and the base
 * class's message handler. handler3 passes messages with what 101 to onMessageResult while the
 * activity is alive. The adapter listens on the presenter under the key built from pageType, added
 * in onCreateView and removed in onDestroy, so pageType must not change between them. onCreate
 * fills pageType and pageParam from the arguments, so it must run before the view is built and
 * before any method that appends pageParam.
 */
package app.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.banner.BannerView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.util.NetworkUtil;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.user.fra.HomeTabChildBaseFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;

import app.dialog20.AppDialog;

import de.greenrobot.event.EventBus;

import app.homefeed.callbacks.Category;
import app.homefeed.callbacks.HomeRefreshListener;
import app.homefeed.callbacks.HomeRefreshRunnable;
import app.homefeed.callbacks.HomeScrollListener;
import app.homefeed.callbacks.HomeTabCallback;

import app.main.ColumnSpacingDecoration;
import app.main.GameItem;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.log.LogHelper;

import app.cache4.PageEntry;

import app.request9.BannerRequest2;

import app.lifecycle.observers.ObserverRegistry;

import app.settings2.Flags;

import app.home2.HomePageRequester;

import app.live.room.LiveRoomFragment;

import app.util.StatsReporter;

import app.session.ImprovedSwipeLayout;

import app.ui.listeners2.ToastHelper;

import app.util3.ScreenUtils;

public class HomeFeedFragment extends HomeTabChildBaseFragment {

   /**
    * Both constants are assigned in the static initializer at the end of the class from
    * XOR-decoded byte arrays.
    */
   public static final String LOG_TAG;
   public static final String ARG_PAGE_KEY;
   public RecyclerView recyclerView;
   public SwipeRefreshLayout refreshLayout;
   public HomeCardAdapter adapter;
   /**
    * Passed as the position argument of both exposure reports in onRefresh.
    */
   public int position;
   /**
    * Read in onCreate under ARG_PAGE_KEY, defaulting to an empty string. It is appended to the
    * page name, page key and event names, and when it is empty onRefresh reports nothing.
    */
   public String pageParam;
   public BannerView bannerView;
   public FrameLayout bannerContainer;
   /**
    * Read from the arguments in onCreate, defaulting to 0. Category.buildSuffixKey(pageType) is
    * the shared key for the presenter listener, the page counter in HomePageDataMgr and the
    * position keys sent with click reports.
    */
   public int pageType;
   /**
    * Set on the first showEmpty so the banner request is sent at most once per fragment instance.
    */
   public boolean loadRequested;
   public LMTextView emptyView;
   public HomePageRequester presenter = new HomePageRequester();


   /**
    * Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0), so a downward
    * drag on a collapsed bar expands it instead of refreshing. During a refresh the enabled state
    * is left alone so the spinner in progress is not switched off.
    */
   public AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
         boolean enabled = verticalOffset == 0;
         if(HomeFeedFragment.this.refreshLayout != null && !HomeFeedFragment.this.refreshLayout.isRefreshing()) {
            HomeFeedFragment.this.refreshLayout.setEnabled(enabled);
         }

      }
   };
   /**
    * Runs on the main looper and is handed to the presenter in requestData. Messages arriving
    * after the activity is gone are dropped so results never touch dead views, and every code
    * other than 101 is ignored.
    */
   public Handler handler3 = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message message) {
         super.handleMessage(message);
         if(!HomeFeedFragment.this.isActivityAlive()) {
            return;
         }
         if(message.what == 101) {
            HomeFeedFragment.this.onMessageResult(message);
         }
      }
   };
   /**
    * Cleared once the user confirms the dialog, so the confirmation dialog appears at most once
    * per fragment instance.
    */
   public boolean allowPrompt = true;
   public AbsRecyclerViewAdapter.OnItemSelectedListener itemSelectedListener = new AbsRecyclerViewAdapter.OnItemSelectedListener() {
      @Override
      public void onItemSelected(final GameItem item, final Bitmap bitmap, final int pos) {
         // The dialog shows only while allowPrompt is true and NetworkUtil reports network type 0.
         // In every other case the detail opens straight away.
         if(HomeFeedFragment.this.allowPrompt && NetworkUtil.getNetworkType(HomeFeedFragment.this.getActivity()) == 0) {
            final AppDialog dialog = new AppDialog(HomeFeedFragment.this.getActivity());
            dialog.clickListener = new View.OnClickListener() {
               @Override
               @SensorsDataInstrumented
               public void onClick(View v) {
                  // R.id.lil and R.id.dpn only close the dialog. Any other clicked view closes it,
                  // turns off further prompts and opens the detail.
                  if(v.getId() != R.id.lil && v.getId() != R.id.dpn) {
                     dialog.dismiss();
                     HomeFeedFragment.this.allowPrompt = false;
                     HomeFeedFragment.openDetail(HomeFeedFragment.this, item, bitmap, pos);
                  } else {
                     dialog.dismiss();
                  }
                  // Runs for every click in the dialog, whichever branch was taken.
                  SensorsDataAutoTrackHelper.trackViewOnClick(v);
               }
            };
            dialog.show();
         } else {
            HomeFeedFragment.openDetail(HomeFeedFragment.this, item, bitmap, pos);
         }

         // The click report is sent as soon as the dialog is shown or the detail is opened, so it
         // does not wait for the user's answer in the dialog.
         if(item != null) {
            try {
               StatsReporter tracker = HomeFeedFragment.this.tracker;
               StringBuilder builder = new StringBuilder();
               // XOR-encoded event prefix
               byte[] data = {56, 115, 63, 3, 27, 77, 30, 3, 29, 66, 23, 70, 52, 66, 23, 70, 90, 30, 90};
               byte[] key = {122, 35};
               int i = 0;
               int j = 0;
               // The bound 19 is the length of data, written as a literal. The key index j cycles
               // 0, 1, 0, 1, so if the array length changes, this bound must change with it.
               while(i < 19) {
                  if(j >= 2) {
                     j = 0;
                  }
                  data[i] ^= key[j];
                  i++;
                  j++;
               }
               Charset charset = StandardCharsets.UTF_8;
               // The event name is the decoded prefix followed by pageParam, and the position key
               // joins the tab's suffix key with pos. The surrounding catch only prints the
               // exception, so a failed report never breaks the click.
               tracker.reportItemClick(builder.append(new String(data, charset)).append(HomeFeedFragment.this.pageParam).toString(), 16, item.gameId, item.gameKey,
                       StatsReporter.buildPositionKey(Category.buildSuffixKey(HomeFeedFragment.this.pageType), pos), (byte)2, StatsReporter.getItemType(item), StatsReporter.getItemTag(item), (byte)5, item.subType, (byte)2);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }
   };

   /**
    * Does nothing when item.iconName is null or empty. item itself must not be null, because
    * iconName is read without a check. It registers a HomeTabCallback with ObserverRegistry and
    * passes the returned id to the live room. AppManager then picks between the message-request
    * and message-code start variants, and both receive the shared presenter, the bitmap, 18 and
    * the tab's suffix key.
    */
   public static void openDetail(HomeFeedFragment fragment, GameItem item, Bitmap bitmap, int pos) {
      if(!TextUtils.isEmpty(item.iconName)) {
         int callbackId = ObserverRegistry.ObserverRegistryHolder.INSTANCE.register(fragment, new HomeTabCallback(fragment));
         if(AppManager.service.isSupported(fragment.attachedActivity)) {
            LiveRoomFragment.startLiveRoomWithSourceFromForResult(fragment.attachedActivity, item, fragment.presenter, bitmap, 18, Category.buildSuffixKey(fragment.pageType), (byte)4, (byte)4, callbackId);
         } else {
            LiveRoomFragment.startLiveRoomWithSourceForResult(fragment.attachedActivity, item, fragment.presenter, bitmap, 18, Category.buildSuffixKey(fragment.pageType), callbackId);
         }
      }

   }

   /**
    * The first call sends banner request type 3 with a BannerViewCallback. Every call then posts a
    * HomeRefreshRunnable to refreshLayout's queue, so refreshLayout must already exist, which
    * means onCreateView has run.
    */
   @Override
   public void showEmpty() {
      if(!this.loadRequested) {
         this.loadRequested = true;
         BannerRequest2 request = new BannerRequest2(3, new BannerViewCallback(this));
         HttpManager.getInstance().send(request);
      }

      this.refreshLayout.post(new HomeRefreshRunnable(this));
   }

   /**
    * The span value is dropped when the adapter has not been created yet.
    */
   @Override
   public void showContent(int gridSpan) {
      if(this.adapter != null) {
         this.adapter.gridSpan = gridSpan;
      }

   }

   @Override
   public void setRefreshing(boolean isRefreshing) {
      super.setRefreshing(isRefreshing);
   }

   @Override
   public void reportUsage() {
      ToastHelper.showTimedToast(LOG_TAG);
   }

   /**
    * Allows only one request at a time: it returns while loading is set and sets the flag before
    * calling the presenter. Nothing in this class clears loading, so later calls are ignored until
    * something else resets it. The fixed 0 and the tab's pageType are passed along with the
    * caller's cache flag, start page and count.
    */
   public void requestData(boolean loadFromCache, int startPos, int count) {
      if(this.loading) {
         return;
      }
      this.loading = true;
      this.presenter.requestMapPage(this.handler3, loadFromCache, startPos, count, this.pageType, 0, this.messageHandler);
   }

   /**
    * The log line is written whether or not a load is running. When idle, it sets
    * loading, resets this tab's page counter to 1 and reads it back, so the request
    * always starts at page 1 with 30 items and may be served from cache.
    */
   public final void refreshData2() {
      String tag = LOG_TAG;
      StringBuilder builder = new StringBuilder();
      byte[] data = {-20, -53, -16, -46, -56, -47, -50, -37, -6, -52, -7, -51, -12, -98, -15, -36, -51, -53, -7, -52,
              -27, -41, -14, -39, -68, -125, -68};
      byte[] key = {-100, -66};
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
      LogHelper.appendLog(builder.append(new String(data, charset)), this.loading, tag);
      if(!this.loading) {
         this.loading = true;
         HomePageDataMgr manager = HomePageDataMgr.Holder.INSTANCE;
         manager.setPage(Category.buildSuffixKey(this.pageType), 1);
         this.requestData(true, manager.getPage(Category.buildSuffixKey(this.pageType)), 30);
      }

   }

   /**
    * Returns a decoded prefix followed by pageParam, so tabs with different page arguments report
    * different names.
    */
   @Override
   public String getPageName() {
      StringBuilder builder = new StringBuilder();
      byte[] data = {111, 105, 106, 99, 88, 97, 102, 107, 98, 89};
      byte[] key = {7, 6};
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
      return builder.append(new String(data, charset)).append(this.pageParam).toString();
   }

   /**
    * Skips all reporting when the list, adapter or tracker is missing or pageParam is empty.
    * Otherwise it sends an item exposure and then a list exposure, each named by its own decoded
    * prefix plus pageParam. Any exception is printed and swallowed.
    */
   @Override
   public void onRefresh(StatsReporter tracker) {
      try {
         if(this.recyclerView != null && this.adapter != null && tracker != null && !TextUtils.isEmpty(this.pageParam)) {
            int itemPosition = this.position;
            RecyclerView view = this.recyclerView;
            ArrayList<PageEntry> items = this.adapter.getItems();
            StringBuilder builder = new StringBuilder();
            byte[] data = {104, -77, 111, -61, 23, -61};
            byte[] key = {42, -29};
            int length = data.length;
            int keyLength = key.length;
            int j = 0;
            int i = 0;
            while(i < length) {
               if(j >= keyLength) {
                  j = 0;
               }
               data[i] ^= key[j];
               i++;
               j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            tracker.reportExposure(itemPosition, view, items, builder.append(new String(data, charset)).append(this.pageParam).toString());
            // The list exposure is tagged with the HOME_PAGE data type and the adapter's tabKey
            // instead of the pageType suffix key.
            HomePageDataMgr.DataType type = HomePageDataMgr.DataType.HOME_PAGE;
            HomeCardAdapter cardAdapter = this.adapter;
            String tabKey = cardAdapter.tabKey;
            int itemPosition2 = this.position;
            RecyclerView view2 = this.recyclerView;
            ArrayList<PageEntry> items2 = cardAdapter.getItems();
            StringBuilder builder2 = new StringBuilder();
            byte[] data2 = {49, 65, 54, 49, 78, 49};
            byte[] key2 = {115, 17};
            int length2 = data2.length;
            int keyLength2 = key2.length;
            int j2 = 0;
            int i2 = 0;
            while(i2 < length2) {
               if(j2 >= keyLength2) {
                  j2 = 0;
               }
               data2[i2] ^= key2[j2];
               i2++;
               j2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            tracker.reportListExposure((byte)1, type, tabKey, itemPosition2,
                    view2, items2, 16, (byte)5, builder2.append(new String(data2, charset2)).append(this.pageParam).toString());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * The page key is a decoded prefix followed by pageParam, so it is only meaningful after
    * onCreate has read the arguments.
    */
   @Override
   public void setupContent() {
      StringBuilder builder = new StringBuilder();
      byte[] data = {-109, -125, -108, -13, -20, -13};
      byte[] key = {-47, -45};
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
      this.pageKey = builder.append(new String(data, charset)).append(this.pageParam).toString();
   }

   @Override
   public RecyclerView.Adapter getAdapter() {
      return this.adapter;
   }

   /**
    * data holds a single byte, so only the first key byte is used. The result is one decoded
    * character followed by pageType as a decimal number.
    */
   @Override
   public String getTabSuffix() {
      StringBuilder builder = new StringBuilder();
      byte[] data = {-104};
      byte[] key = {-57, -66};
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
      return builder.append(new String(data, charset)).append(this.pageType).toString();
   }

   /**
    * The EventBus registration here is paired with the unregister call in onDestroy. getArguments
    * must not return null, or reading pageType and pageParam throws. pageType is read under a
    * decoded argument key and defaults to 0.
    */
   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      EventBus.getDefault().register(this);
      Bundle arguments = this.getArguments();
      byte[] data = {49, -128, 47, -124, 51};
      byte[] key = {86, -12};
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
      this.pageType = arguments.getInt(new String(data, charset), 0);
      this.pageParam = this.getArguments().getString(ARG_PAGE_KEY, "");
   }

   @Override
   @Nullable
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // The view tree and every listener are built only on the first call. Later calls return the
      // cached contentView, so the adapter, decorations and scroll listeners are not added twice.
      if(this.contentView == null) {
         this.contentView = inflater.inflate(R.layout.ahk, container, false);
         AppBarLayout appBarLayout = (AppBarLayout)this.contentView.findViewById(R.id.kt);
         appBarLayout.addOnOffsetChangedListener(this.offsetListener);
         this.bannerContainer = (FrameLayout)this.contentView.findViewById(R.id.sp);
         this.refreshLayout = (SwipeRefreshLayout)this.contentView.findViewById(R.id.jjp);
         // Only an ImprovedSwipeLayout gets the extra setRefreshEnable call. A plain
         // SwipeRefreshLayout keeps its defaults until the app bar listener changes them.
         if(this.refreshLayout instanceof ImprovedSwipeLayout) {
            ((ImprovedSwipeLayout)this.refreshLayout).setEnabled(true);
            ((ImprovedSwipeLayout)this.refreshLayout).setRefreshEnable(true);
         }

         this.refreshLayout.setOnRefreshListener(new HomeRefreshListener(this));
         this.recyclerView = (RecyclerView)this.contentView.findViewById(R.id.ifv);
         // The adapter takes pageType and the fixed value 1, the base class's visibilityCheck as
         // its selectable flag, and the click listener above.
         this.adapter = new HomeCardAdapter(this.attachedActivity, this.pageType, 1);
         this.adapter.selectable = this.visibilityCheck;
         this.adapter.itemListener = this.itemSelectedListener;
         // This key must match the one used in removeListener in onDestroy, or the presenter keeps
         // a reference to this adapter.
         this.presenter.addListener(Category.buildSuffixKey(this.pageType), this.adapter);
         this.recyclerView.setLayoutManager(new GridLayoutManager(this.attachedActivity, 2));
         // Two columns with 5 dp spacing, converted to whole pixels. Item animations are turned
         // off.
         this.recyclerView.addItemDecoration(new ColumnSpacingDecoration(2, ScreenUtils.dpToPixelsRounded(5.0F)));
         this.recyclerView.setItemAnimator(null);
         this.recyclerView.setAdapter(this.adapter);
         this.recyclerView.addOnScrollListener(new HomeScrollListener(this));
         this.emptyView = (LMTextView)this.contentView.findViewById(R.id.lxt);
      }

      return this.contentView;
   }

   /**
    * Unregisters from EventBus, and empties the adapter only when instanceStateSaved is false. The
    * presenter listener is removed either way.
    */
   @Override
   public void onDestroy() {
      super.onDestroy();
      EventBus.getDefault().unregister(this);
      if(this.adapter != null && !this.instanceStateSaved) {
         this.adapter.clear();
         this.adapter.notifyDataSetChanged();
      }

      if(this.presenter != null) {
         this.presenter.removeListener(Category.buildSuffixKey(this.pageType), this.adapter);
      }

   }

   /**
    * Ignored while a refresh is already running or before the views exist. Otherwise it shows the
    * spinner, jumps to the top and starts a page-1 reload.
    */
   public void onEventMainThread(Flags event) {
      if(event != null && this.isActivityAlive() && this.recyclerView != null && this.refreshLayout != null && !this.refreshLayout.isRefreshing()) {
         this.refreshLayout.setRefreshing(true);
         this.recyclerView.scrollToPosition(0);
         this.refreshData2();
      }

   }

   @Override
   public void onResume() {
      super.onResume();
   }

   @Override
   public void onStop() {
      super.onStop();
   }

   @Override
   public SwipeRefreshLayout getRefreshLayout() {
      return this.refreshLayout;
   }

   /** Pull-to-refresh is allowed only while the list rests. */
   public void setScrollIdle(boolean idle) {
      if (this.refreshLayout != null && !this.refreshLayout.isRefreshing()) {
         this.refreshLayout.setEnabled(idle);
      }
   }

   /**
    * Switches the empty view on the adapter's item count, so it needs the views from onCreateView.
    */
   @Override
   public void onLoadFinished() {
      if(this.adapter.getItemCount() == 0) {
         this.emptyView.setVisibility(View.VISIBLE);
      } else {
         this.emptyView.setVisibility(View.GONE);
      }

   }

   /**
    * Banner playback follows visibility on every call. Until created3 is set, visible is copied to
    * userVisible only when the decoded integer argument is non-zero. getArguments must not be null
    * here.
    */
   @Override
   public void setUserVisibleHint(boolean visible) {
      super.setUserVisibleHint(visible);
      if(this.bannerView != null) {
         this.bannerView.setPlaying(visible);
      }

      if(!this.created3) {
         Bundle arguments = this.getArguments();
         byte[] data = {-79, -124, -81, -128, -77};
         byte[] key = {-42, -16};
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
         if(arguments.getInt(new String(data, charset), 0) != 0) {
            this.userVisible = visible;
         }

      }
   }

   @Override
   public void onMessageResult(Message msg) {
      super.onMessageResult(msg);
   }

   /**
    * Forwards to the base class's onMessageResult, not to its onMessage.
    */
   @Override
   public void onMessage(Message msg) {
      super.onMessageResult(msg);
   }

   /**
    * Acts only when the list exists and no refresh is running. isLoading only decides whether the
    * list scrolls to the top first. The spinner and refreshData2 run in both cases.
    */
   @Override
   public void setLoading(boolean isLoading) {
      if(this.recyclerView != null) {
         if(this.refreshLayout != null && !this.refreshLayout.isRefreshing()) {
            if(isLoading) {
               this.recyclerView.scrollToPosition(0);
            }

            this.refreshLayout.setRefreshing(true);
            this.refreshData2();
         }

      }
   }

   static {
      // both constants are stored XOR-encoded
      byte[] data = {-25, 121, -32};
      // Each constant is rebuilt by XORing its byte array with a two-byte key that repeats across
      // the array, then decoding the result as UTF-8.
      byte[] key = {-91, 41};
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
      byte[] data2 = {-53, 24, -63, 28, -13, 23, -51, 20, -55};
      byte[] key2 = {-84, 121};
      int length2 = data2.length;
      int keyLength2 = key2.length;
      int i2 = 0;
      int j2 = 0;
      while(i2 < length2) {
         if(j2 >= keyLength2) {
            j2 = 0;
         }
         data2[i2] ^= key2[j2];
         i2++;
         j2++;
      }
      Charset charset2 = StandardCharsets.UTF_8;
      ARG_PAGE_KEY = new String(data2, charset2);
   }
}
