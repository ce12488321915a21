/*
 * Shows a three-column grid of search results for one numeric tag, loading them page by page
 * through a HomePageRequester and reporting which entries are on screen. setArguments reads the
 * source type and tag id from the arguments bundle. onCreateView builds the grid and adapter, then
 * starts a refresh load. loadData asks the requester for 20 items at the current page and names
 * handler7 as the reply target. handler7 runs on the main looper, applies each LoadResult,
 * advances page on success and schedules the next refresh; onDestroy unregisters the adapter and
 * clears the tag's shared page data once no listener is left.
 */
package com.beldetia.search.fragment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.cache4.PageEntry;
import app.homefeed.callbacks.CallbackDispatcher;
import app.home2.HomePageRequester;
import app.livechat.TimedRefreshFragment;
import app.connection.FileLogger;
import app.main.ColumnSpacingDecoration;
import app.main.GameItem;
import app.navigation.SessionManager;
import app.lifecycle.observers.ObserverRegistry;
import app.live.room.LiveRoomFragment;
import app.search.SearchTagScrollListener;
import app.util.StatsReporter;
import app.text.TextBuilder;
import app.util3.ScreenUtils;
import search.widget.NonPredictiveGridLayoutManager;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.search.adapter.SearchVideoAdapter;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SearchTagDataFragment extends TimedRefreshFragment {
  /**
   * Built once in the static initializer; setupContent uses it as the page key and handler7 uses
   * it as the FileLogger tag.
   */
  public static final String logTag;
  public final HomePageRequester loader;
  /**
   * Zero-based page index sent with each request; loadData(true) resets it to 0 and handler7
   * increments it only after a load with status 1.
   */
  public int page;
  public SearchVideoAdapter adapter;
  public RecyclerView recyclerView;
  /**
   * Set only by handler7, from the last successful LoadResult.
   */
  public boolean hasMore;
  /**
   * Decimal string of the int read in setArguments; it stays null until a non-null bundle arrives,
   * and the click listener's Integer.parseInt throws on null.
   */
  public String tagId;
  public int sourceType;
  /**
   * Main-looper handler that receives load results; onDestroy clears its queue so no result is
   * applied to a destroyed fragment.
   */
  public final Handler handler7;
  public AbsRecyclerViewAdapter.OnItemSelectedListener itemClickListener;

  static {
    // Recovers the string by XOR-ing each byte with the two-byte key in turn, wrapping the key
    // index back to 0 after every second byte, then decoding the result as UTF-8.
    byte[] bs = {-24, -35, -38, -54, -40, -48, -17, -39, -36, -4, -38, -52, -38, -2, -55, -39, -36, -43, -34, -42,
            -49};
    byte[] key = {-69, -72};
    int length = bs.length;
    int keyLength = key.length;
    int i = 0;
    int k = 0;
    while (i < length) {
      if (k >= keyLength) {
        k = 0;
      }
      bs[i] ^= key[k];
      i++;
      k++;
    }
    Charset charset = StandardCharsets.UTF_8;
    logTag = new String(bs, charset);
  }

  @Override
  public void onRefresh(StatsReporter stats) {
    RecyclerView rv = recyclerView;
    String type = HomePageDataMgr.dataKey;
    List list = HomePageDataMgr.DataMgrHolder.instance.queryByType(HomePageDataMgr.DataType.HOME_PAGE, tagId);
    List<PageEntry> visible = null;
    if(rv != null && list != null && !list.isEmpty()) {
      visible = new ArrayList<PageEntry>();
      RecyclerView.LayoutManager lm = rv.getLayoutManager();
      int minPos = 0;
      int maxPos = 0;
      // The visible range comes from the layout manager; with any other layout manager both ends
      // stay 0, so only position 0 is checked.
      if(lm instanceof LinearLayoutManager) {
        LinearLayoutManager layoutManager = (LinearLayoutManager)lm;
        minPos = layoutManager.findFirstVisibleItemPosition();
        maxPos = layoutManager.findLastVisibleItemPosition();
      } else if(lm instanceof StaggeredGridLayoutManager) {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)lm;
        int[] first = new int[2];
        int[] last = new int[2];
        layoutManager.findFirstVisibleItemPositions(first);
        layoutManager.findLastVisibleItemPositions(last);
        // Both ends take the smaller of the first two span entries.
        minPos = Math.min(first[0], first[1]);
        maxPos = Math.min(last[0], last[1]);
      }
      Rect rvRect = new Rect();
      rv.getGlobalVisibleRect(rvRect);
      // The layout managers return -1 (NO_POSITION) when nothing is laid out, and this guard skips
      // the loop in that case.
      if(minPos >= 0 && maxPos >= minPos) {
        for(int pos = minPos; pos <= maxPos; ++pos) {
          // Skips adapter positions past the end of the data list; with positions 0..8 visible and
          // a 6-entry list, only 0..5 are read.
          if(pos < list.size()) {
            View child = lm.findViewByPosition(pos);
            // Only rows that are laid out and VISIBLE count; a null view means the position has no
            // attached row.
            if(child != null && child.getVisibility() == View.VISIBLE) {
              PageEntry entry = (PageEntry)list.get(pos);
              visible.add(entry);
            }
          }
        }
      }
    }

    if(visible != null && visible.size() > 0)
    {
      for (int i = 0; i < visible.size(); i++)
      {
        PageEntry target = visible.get(i);
        // Entries with zero children or with two or more are skipped.
        if (target.children != null && target.children.size() == 1)
        {
          GameItem pi = target.children.get(0);
          String img = pi.imageUrl;
          String rid = pi.i;
          String title = pi.displayName;
          String subtitle = pi.subtitle;
          // Builds the event string with the same two-byte XOR loop as the static initializer.
          byte[] bs = {-36, 35, -18, 52, -20, 46, -53, 39, -5, 39, -55, 52, -18, 33, -30, 35, -31, 50, -39,
                  116};
          byte[] key = {-113, 70};
          int length = bs.length;
          int keyLength = key.length;
          int k = 0;
          int j = 0;
          while (j < length) {
            if (k >= keyLength) {
              k = 0;
            }
            bs[j] ^= key[k];
            j++;
            k++;
          }
          Charset charset = StandardCharsets.UTF_8;
          StatsReporter.reportItem(img, rid, title, subtitle, new String(bs, charset), 1, true);
        }
      }
    }
  }
  @Override
  public void setupContent() {
    pageKey = logTag;
  }
  /**
   * The requester is created once per fragment and is final, so the same instance serves loading,
   * adapter registration and the live room launch.
   */
  public abstract class TagListener implements AbsRecyclerViewAdapter.OnItemSelectedListener {
    public final SearchTagDataFragment fragment = SearchTagDataFragment.this;
  }

  public SearchTagDataFragment() {
    super();
    this.page = 0;
    this.loader = new HomePageRequester();
    // On item tap, registers a CallbackDispatcher for this fragment with ObserverRegistry and
    // passes the returned id into the live room, together with the loader, the parsed tag id and
    // sourceType.
    this.itemClickListener = new TagListener() {
      @Override
      public void onItemSelected(GameItem item, Bitmap bitmap, int position) {
        int id = ObserverRegistry.KIND_DEFAULT;
        id = ObserverRegistry.ObserverRegistryHolder.INSTANCE.register(SearchTagDataFragment.this, new CallbackDispatcher(this, 2));
        LiveRoomFragment.startLiveRoomWithFlag(SearchTagDataFragment.this.getActivity(), item, SearchTagDataFragment.this.loader, null, Integer.parseInt(SearchTagDataFragment.this.tagId), -1, 11, 9, SearchTagDataFragment.this.sourceType, id);
      }
    };
    this.handler7 = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        // Ignores the message once the activity is no longer alive, so the adapter and page stay
        // untouched.
        if(!SearchTagDataFragment.this.isActivityAlive()) {
          return;
        } else {
          // Builds the log prefix with the two-byte XOR loop; the whole message is then appended
          // and logged under logTag.
          byte[] bs = {-54, 117, -56, 103, -33, 66, -45, 112, -33, 123, -24, 113, -53, 52, -41, 103, -35, 52, -121,
                  52};
          byte[] key = {-70, 20};
          int i = 0;
          int k = 0;
          while (i < 20) {
            if (k >= 2) {
              k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
          }
          Charset charset = StandardCharsets.UTF_8;
          String prefix = new String(bs, charset);
          FileLogger.logEvent(logTag, prefix + msg);
          // The instanceof check also rejects a null obj; anything that is not a LoadResult is
          // only logged and does not schedule a refresh.
          if(msg != null && msg.obj != null && msg.obj instanceof HomePageRequester.LoadResult) {
            HomePageRequester.LoadResult load = (HomePageRequester.LoadResult)msg.obj;
            // Status 1 is the only case that updates hasMore, the adapter and page, but every
            // LoadResult schedules the next refresh below.
            if(load.status == 1) {
              SearchTagDataFragment.this.hasMore = load.hasMore;
              // A refresh result leaves the adapter's columnCount unchanged.
              if(!load.refresh) {
                SearchVideoAdapter rv = SearchTagDataFragment.this.adapter;
                if(rv != null) {
                  rv.columnCount = 1;
                }
              }

              RecyclerView.Adapter rv1 = SearchTagDataFragment.this.adapter;
              if(rv1 != null) {
                rv1.notifyDataSetChanged();
              }
              // page counts successful loads since the last refresh: after loadData(true) succeeds
              // it goes from 0 to 1, so the next loadData(false) asks for page 1.
              ++SearchTagDataFragment.this.page;
            }
            SearchTagDataFragment.this.scheduleRefresh(true);
          }

        }
      }
    };
  }

  /**
   * A refresh resets page to 0 and calls refreshPage on the shared HomePageDataMgr for this tag
   * before requesting; a load-more reuses the current page. The page size is fixed at 20.
   */
  public void loadData(boolean isRefresh) {
    if(isRefresh) {
      page = 0;
    }
    if(isRefresh) {
      String type = HomePageDataMgr.dataKey;
      HomePageDataMgr.DataMgrHolder.instance.refreshPage(tagId, 1);
    }
    this.loader.requestHotList(this.handler7, isRefresh, tagId, page, 20, sourceType);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
    // The layout's root must itself be a RecyclerView, or the cast below throws.
    contentView = layoutInflater.inflate(R.layout.cjq, parent, false);
    recyclerView = (RecyclerView)contentView;
    FragmentActivity activity = getActivity();
    NonPredictiveGridLayoutManager lm = new NonPredictiveGridLayoutManager(activity, 3);
    this.recyclerView.setLayoutManager(lm);
    SessionManager.getInstance().getSession();
    // Spacing for 3 columns, matching the span count above, with a gap of 5 dp rounded to pixels.
    this.recyclerView.addItemDecoration(new ColumnSpacingDecoration(3, ScreenUtils.dpToPixelsRounded(5.0f)));
    this.adapter = new SearchVideoAdapter(this.getActivity(), this.tagId);
    // Registers the adapter under tagId before the first load; onDestroy removes it again under
    // the same key.
    this.loader.addListener(this.tagId, this.adapter);
    this.adapter.itemListener = this.itemClickListener;
    this.recyclerView.setAdapter(this.adapter);
    this.recyclerView.addOnScrollListener(new SearchTagScrollListener(this));
    // Every view creation starts again from page 0 with a refresh.
    this.loadData(true);
    return contentView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pending load results are dropped first, so handler7 never updates the adapter after
    // destruction.
    this.handler7.removeCallbacksAndMessages(null);
    HomePageRequester requester = this.loader;
    if(requester != null) {
      requester.removeListener(TextBuilder.concat(new StringBuilder(), this.tagId, ""), this.adapter);
      // Shared page data is cleared only when no listener remains for the tag, so other listeners
      // on the same tag keep their data.
      if(HomePageRequester.getListeners("" + this.tagId) == null) {
        SearchVideoAdapter videoAdapter = this.adapter;
        if(videoAdapter != null) {
          String type = HomePageDataMgr.dataKey;
          HomePageDataMgr.DataMgrHolder.instance.clearPage("" + this.tagId);
          videoAdapter.notifyDataSetChanged();
        }
      }
    }
  }

  @Override
  public void setArguments(@Nullable Bundle args) {
    super.setArguments(args);
    if(args != null) {
      byte[] bs = {-7, -13, -22, -51, -28, -10};
      byte[] key = {-115, -110};
      int length = bs.length;
      int keyLength = key.length;
      int i = 0;
      int k = 0;
      while (i < length) {
        if (k >= keyLength) {
          k = 0;
        }
        bs[i] ^= key[k];
        i++;
        k++;
      }
      Charset charset = StandardCharsets.UTF_8;
      String sourceTypeKey = new String(bs, charset);
      this.sourceType = args.getInt(sourceTypeKey);
      byte[] bs2 = {8, -117, 1, -108, 58, -128, 30, -100};
      byte[] key2 = {110, -7};
      int length2 = bs2.length;
      int keyLength2 = key2.length;
      int i2 = 0;
      int k2 = 0;
      while (i2 < length2) {
        if (k2 >= keyLength2) {
          k2 = 0;
        }
        bs2[i2] ^= key2[k2];
        i2++;
        k2++;
      }
      Charset charset2 = StandardCharsets.UTF_8;
      String tagKey = new String(bs2, charset2);
      int tag = args.getInt(tagKey);
      this.tagId = String.valueOf(tag);
    }
  }
}
