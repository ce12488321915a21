/*
 * Shows one gift channel's products as horizontally snapping pages, each page a GiftListView grid,
 * with a page indicator kept in step with the snapped page. Events from a SelectionObservable
 * drive refreshes. Type 6 relocates the channel's preset item, returns to its page and schedules
 * an automatic load. Types 0, 1 and 3 refresh only the page holding the changed product through a
 * Pair payload, and other types rebind every page. Loads go through a main-looper handler that
 * keeps only the latest request and delivers it after 250 ms to the panel's channel callback. The
 * grid holds 9 items in one row in landscape and 8 in two rows otherwise.
 */
package app.gift;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.countdown.PageIndicatorView;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import app.core3.AppManager;
import app.crypto.XorCodec;
import app.data.CopyableEntry;
import app.data.Product;
import app.data.ResponseStatus;
import app.data.TaskConfig;
import app.gift.panel.GiftSelectListener;
import app.remote2.SelectionObservable;
import app.camera2.DispatchTask2;
import app.util.CryptoTables;
import app.stats4.StatReporter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

public class ChannelTabFragment extends BaseFra implements Observer, GiftSelectListener {
    public static String TAG;

    public RecyclerView recyclerView;
    public PageIndicatorView indicator;
    /**
     * Rows per page; columns come from pageSize / rowCount, so 8 and 2 give 4 columns and 9 and 1
     * give 9.
     */
    public int rowCount;
    public int pageSize;
    public CopyableEntry pageInfo;
    public List<Product> products;
    /**
     * Each inner list is one horizontal page, and the adapter position is its index.
     */
    public final List<List<Product>> pages;
    /**
     * Last page reported by the snap helper or located by findSelectedItem; it is reapplied when
     * the tab is hidden.
     */
    public int currentPage;
    public int selectedIndex;
    public LoadCallback loadCallback;
    /**
     * Set by requestData so the visibility paths do not request a second time.
     */
    public boolean dataRequested;
    public TabPagerAdapter adapter;
    public RecyclerView.RecycledViewPool viewPool;
    public final Handler handler;
    public GiftListView.GiftListListener giftListListener;
    public final PageSnapHelper snapHelper;
    public ViewGroup container;

    public interface LoadCallback {
    }

    /**
     * Carries the callback, item and position as Message.obj from scheduleLoad to the handler.
     */
    public static class LoadRequest {
        public LoadCallback callback;
        public SelectionObservable.Selectable item;
        public int position;

        public LoadRequest(LoadCallback tabFragmentCallback, SelectionObservable.Selectable channelSelectable, int i) {
            this.callback = tabFragmentCallback;
            this.item = channelSelectable;
            this.position = i;
        }
    }

    /** Snap helper that reports the page it snaps to as a page selection. */
    public static class PageSnapHelper extends PagerSnapHelper {
        public final ViewPager.OnPageChangeListener pageListener;

        public PageSnapHelper(ViewPager.OnPageChangeListener onPageChangeListener) {
            this.pageListener = onPageChangeListener;
        }

        /**
         * The listener gets whatever super computes, before the snap scroll runs, so page
         * selection is reported at fling time.
         */
        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int i, int i2) {
            int findTargetSnapPosition = super.findTargetSnapPosition(layoutManager, i, i2);
            ViewPager.OnPageChangeListener listener = pageListener;
            if (listener != null) {
                listener.onPageSelected(findTargetSnapPosition);
            }
            return findTargetSnapPosition;
        }
    }

    /**
     * Inner class: reads the fragment's pages, pageSize, rowCount, pageInfo and giftListListener
     * at bind time, so changing those needs a notify to take effect.
     */
    public class TabPagerAdapter extends RecyclerView.Adapter<TabViewHolder> {
        public final LayoutInflater inflater;

        public TabPagerAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        @NonNull
        public TabViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new TabViewHolder(this.inflater.inflate(R.layout.apb, viewGroup, false));
        }

        /**
         * Full bind: the tab id is the channel's sort value as text, or empty with no pageInfo,
         * and the column count is pageSize / rowCount, e.g. 8 / 2 = 4.
         */
        @Override
        public void onBindViewHolder(@NonNull TabViewHolder tabViewHolder, int i) {
            GiftListView tabView = tabViewHolder.tabView;
            GiftListView.GiftListListener tabListener = giftListListener;
            String tabId = pageInfo == null ? "" : String.valueOf(pageInfo.sort);
            tabView.listener = tabListener;
            tabView.tabId = tabId;
            tabViewHolder.tabView.setNumColumns(pageSize / rowCount);
            tabViewHolder.tabView.setPageOfTab(i);
            tabViewHolder.tabView.setData(pages.get(i));
            tabViewHolder.tabView.setActivityInfo(pageInfo == null ? null : pageInfo.meta);
        }

        /**
         * Partial bind reached from update through notifyItemChanged(page, Pair), where pair.first
         * is the event type and pair.second the product; an empty payload list falls back to a
         * full bind.
         */
        @Override
        public void onBindViewHolder(@NonNull TabViewHolder tabViewHolder, int i, @NonNull List<Object> list) {
            if (list.isEmpty()) {
                onBindViewHolder(tabViewHolder, i);
                return;
            }
            for (Object next : list) {
                if (next instanceof Pair) {
                    Pair pair = (Pair) next;
                    GiftListView tabView = tabViewHolder.tabView;
                    Product product = (Product) pair.second;
                    int option = (Integer) pair.first;
                    // Refresh only the matching item of this page, with a payload chosen by the event type
                    if (product != null && tabView.list != null && tabView.giftAdapter != null) {
                        for (int index = 0; index < tabView.list.size(); index++) {
                            if (TextUtils.equals(tabView.list.get(index).productId, product.productId)) {
                                // Type 1 marks the item selected, 0 deselected and 3 refreshed;
                                // any other type rebinds the item fully. Only the first item with
                                // a matching productId is touched.
                                if (option == 1) {
                                    tabView.giftAdapter.notifyItemChanged(index, GiftListView.PAYLOAD_SELECTED);
                                    break;
                                }
                                if (option == 0) {
                                    tabView.giftAdapter.notifyItemChanged(index, GiftListView.PAYLOAD_DESELECTED);
                                    break;
                                }
                                if (option == 3) {
                                    tabView.giftAdapter.notifyItemChanged(index, GiftListView.PAYLOAD_REFRESH);
                                    break;
                                }
                                tabView.giftAdapter.notifyItemChanged(index);
                                break;
                            }
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }

        @Override
        public long getItemId(int i) {
            return super.getItemId(i);
        }
    }

    /**
     * Each page layout hosts a single GiftListView that does the grid work.
     */
    public static class TabViewHolder extends RecyclerView.ViewHolder {
        public GiftListView tabView;

        public TabViewHolder(View view) {
            super(view);
            this.tabView = (GiftListView) view.findViewById(R.id.crr);
        }
    }

    static {
        byte[] data = {};
        byte[] key = {114, 70};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // XOR the data with the repeating key
        while (index < length) {
            // Wrapping keyIndex back to 0 cycles the two-byte key, so the third data byte uses
            // key[0] again.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(data, charset);
    }

    /**
     * Wires snap-helper page selection to the indicator, currentPage and tracking, and starts with
     * the portrait grid of 8 items in 2 rows.
     */
    public ChannelTabFragment() {
        this.snapHelper = new PageSnapHelper(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                if (indicator != null) {
                    indicator.updateSelection(i, 0.0f);
                }
                currentPage = i;
                if (loadCallback != null) {
                    // loadCallback must be a GiftPanelDialog.ChannelCallback, or this cast throws
                    // ClassCastException.
                    final GiftPanelDialog.ChannelCallback callback = (GiftPanelDialog.ChannelCallback) loadCallback;
                    final String str = "";
                    // Each page change reports the selected gift with type 2; landing on the first
                    // page also sends a category stat event built from the presenter, which must
                    // be a GiftController.
                    callback.dialog.sendTracker.reportGift(callback.dialog.selectedGift, str, 2);
                    if (i == 0) {
                        StatReporter.sendEvent(((GiftController) callback.dialog.presenter).getCurrentCategoryId(), ((GiftController) callback.dialog.presenter).getCurrentGiftTitle(), ((GiftController) callback.dialog.presenter).getCurrentCategoryName());
                    }
                }
            }
        });
        this.currentPage = 0;
        this.selectedIndex = -1;
        this.pageSize = 8;
        this.rowCount = 2;
        this.pageInfo = null;
        this.products = null;
        this.pages = new ArrayList<>();
        // Runs on the main looper; messages are dropped once the activity is gone, and any what
        // other than 100001, the code scheduleLoad uses, is ignored.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message message) {
                super.handleMessage(message);
                if (!ChannelTabFragment.this.isActivityAlive()) {
                    return;
                }
                if (message.what != 100001) {
                    return;
                }
                if (message.obj instanceof LoadRequest) {
                    LoadRequest loadRequest = (LoadRequest) message.obj;
                    // The callback is cast to ChannelCallback, which receives the item and the
                    // position as text.
                    if (loadRequest.callback != null) {
                        GiftPanelDialog.ChannelCallback callback = (GiftPanelDialog.ChannelCallback) loadRequest.callback;
                        callback.onSelectItem(loadRequest.item, String.valueOf(loadRequest.position));
                    }
                }
            }
        };
    }

    public final void applyGridLayout(int orientation) {
        // 2 is Configuration.ORIENTATION_LANDSCAPE; any other value gives the portrait grid. The
        // inner checks only avoid reassigning equal values, and nothing here rebinds the adapter.
        if (2 == orientation) {
            if (9 != pageSize || 1 != rowCount) {
                pageSize = 9;
                rowCount = 1;
            }
        } else if (8 != pageSize || 2 != rowCount) {
            pageSize = 8;
            rowCount = 2;
        }
    }

    /** Replaces any pending load with a new one, delivered after 250 ms. */
    public final void scheduleLoad(LoadCallback tabFragmentCallback, SelectionObservable.Selectable channelSelectable, int i) {
        // Removing pending 100001 messages first collapses rapid calls: three calls within 250 ms
        // deliver only the third request.
        this.handler.removeMessages(100001);
        Message obtain = Message.obtain(this.handler, 100001, new LoadRequest(tabFragmentCallback, channelSelectable, i));
        this.handler.sendMessageDelayed(obtain, 250L);
    }

    public final void updateGridForOrientation(Configuration configuration) {
        // Does nothing until onViewCreated has set container and recyclerView.
        if (!(this.container == null || this.recyclerView == null)) {
            if (configuration != null) {
                if (configuration.orientation == 2) {
                    applyGridLayout(2);
                } else {
                    applyGridLayout(1);
                }
            } else {
                // Without a passed configuration the application's current one is read, and a null
                // configuration falls back to the portrait grid.
                Configuration configuration2 = AppManager.application.getResources().getConfiguration();
                if (configuration2 == null || configuration2.orientation != 2) {
                    applyGridLayout(1);
                } else {
                    applyGridLayout(2);
                }
            }
        }
    }

    /**
     * Needs the view, a live activity and the adapter. scrollToPosition jumps without a fling, so
     * the snap helper does not report it and the indicator is moved here directly.
     */
    public final void scrollToPage(int page) {
        if (isAdded() && isActivityAlive() && this.adapter != null) {
            this.indicator.updateSelection(page, 0.0f);
            this.recyclerView.scrollToPosition(page);
        }
    }

    /**
     * Returns the first element whose getKey equals taskEntry.name, or null for a null list, a
     * null entry, an empty name or no match.
     */
    public static SelectionObservable.Selectable findItemByKey(List<? extends SelectionObservable.Selectable> list, TaskConfig taskEntry) {
        if (list == null || taskEntry == null || TextUtils.isEmpty(taskEntry.name)) {
            return null;
        }
        for (SelectionObservable.Selectable next : list) {
            if (TextUtils.equals(next.getKey(), taskEntry.name)) {
                return next;
            }
        }
        return null;
    }

    @NonNull
    public final Pair<Integer, SelectionObservable.Selectable> findSelectedItem() {
        if (pageInfo == null || this.pages.isEmpty()) {
            return new Pair<>(Integer.valueOf(currentPage), null);
        }
        CopyableEntry info = pageInfo;
        int size = pages.size();
        SelectionObservable.Selectable channelSelectable = null;
        int i = 0;

        // Every page is scanned to the end, so if the key occurs on several pages the last match
        // sets both currentPage and the returned item.
        while (i < size) {
            List<Product> list = pages.get(i);
            TaskConfig extra = info.extra;
            SelectionObservable.Selectable found = findItemByKey(list, extra);
            if (extra != null && pageInfo != null && found != null) {
                currentPage = i;
                ResponseStatus publicOptions = extra.config;
                found.getItems();
                List<ResponseStatus> items = found.getItems();
                ResponseStatus matched = null;
                // The owner becomes the first option whose code equals extra.config's code, or
                // null when there are no options, no config or no match.
                if (items != null && !items.isEmpty() && publicOptions != null) {
                    Iterator<ResponseStatus> it = items.iterator();
                    while (it.hasNext()) {
                        ResponseStatus candidate = it.next();
                        if (candidate.code == publicOptions.code) {
                            matched = candidate;
                            break;
                        }
                    }
                }
                found.setOwner(matched);
                channelSelectable = found;
            }
            i++;
        }
        return new Pair<>(Integer.valueOf(currentPage), channelSelectable);
    }

    /**
     * The flag is set before dispatching, so a second visibility change cannot queue another
     * request while this one is pending.
     */
    public final void requestData() {
        dataRequested = true;
        CommonsSDK.dispatch(handler, new DispatchTask2(this, 19));
    }

    /**
     * Only merged channels with pages, pageInfo and a callback load anything, and the channel's
     * sort is passed as the load position.
     */
    public final void loadNextItem(@Nullable SelectionObservable.Selectable selectable) {
        if (pageInfo != null && !this.pages.isEmpty() && loadCallback != null) {
            CopyableEntry info = pageInfo;
            List<Product> list = pages.get(0);
            if (info.merged) {
                // A preset item found by findSelectedItem is loaded as is, without the exclusion
                // checks below.
                if (selectable != null) {
                    scheduleLoad(loadCallback, selectable, info.sort);
                    return;
                }
                if (list != null) {
                    // Load the first product that is not excluded from automatic selection
                    for (Product commodityItem : list) {
                        // If every product on page 0 is excluded, nothing is scheduled.
                        if (!(commodityItem.size == 3000 || commodityItem.isLocked2() || commodityItem.hidden || commodityItem.isKind34() || commodityItem.typeCode == 40 || commodityItem.isKind30() || commodityItem.typeCode == 53)) {
                            scheduleLoad(loadCallback, commodityItem, info.sort);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        return View.inflate(getActivity(), R.layout.md, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view;
        container = (ViewGroup) view.findViewById(R.id.cux);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.cvo);
        Context context = getContext();
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed, so pages run left to
        // right.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
        // A pool assigned before the view exists is shared with this list; otherwise the list
        // keeps its own.
        if (viewPool != null) {
            this.recyclerView.setRecycledViewPool(viewPool);
        }

        Context context2 = getContext();
        this.adapter = new TabPagerAdapter(context2);

        // Attaching the snap helper makes each fling settle on one whole page.
        this.snapHelper.attachToRecyclerView(this.recyclerView);

        this.recyclerView.setAdapter(this.adapter);

        this.indicator = (PageIndicatorView) view.findViewById(R.id.cuw);

        // No configuration is passed, so the grid follows the application's current orientation.
        updateGridForOrientation(null);
        // The first data request waits until the tab is visible; otherwise setUserVisibleHint
        // makes it later.
        if (getUserVisibleHint() && !dataRequested) {
            requestData();
        }

        byte[] data = {};
        byte[] key = {-80, 61};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);

        List<Product> current = products;
        Object count;
        if (current == null) {
            byte[] emptyData = {};
            byte[] emptyKey = {-101, 110};
            int emptyLength = emptyData.length;
            int emptyKeyLength = emptyKey.length;
            int emptyIndex = 0;
            int emptyKeyIndex = 0;
            while (emptyIndex < emptyLength) {
                if (emptyKeyIndex >= emptyKeyLength) {
                    emptyKeyIndex = 0;
                }
                emptyData[emptyIndex] ^= emptyKey[emptyKeyIndex];
                emptyIndex++;
                emptyKeyIndex++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            count = new String(emptyData, charset1);
        } else {
            count = current.size();
        }
        Objects.toString(count);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When hidden on a page other than the first, the list jumps to 0 and then back to
        // currentPage.
        if (!isVisibleToUser) {
            if (recyclerView != null) {
                if ((this.isActivityAlive()) && currentPage != 0) {
                    recyclerView.scrollToPosition(0);
                    recyclerView.scrollToPosition(currentPage);
                }
            }
        }

        byte[] data = {};
        XorCodec codec = CryptoTables.codec;
        codec.decode(data, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        List<Product> current = products;
        Objects.toString(current == null ? codec.decode(new byte[]{}, new byte[]{})
                : Integer.valueOf(current.size()));
        // contentView is set in onViewCreated, so a tab shown before its view exists leaves the
        // request to onViewCreated.
        if (contentView != null && isVisibleToUser && !dataRequested) {
            requestData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onIndexChanged(int index) {
        // Rebinds every page only while attached and the activity is alive.
        if (!isAdded() || !isActivityAlive()) {
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The grid is recomputed for the new orientation, and data is requested whatever the value
        // of dataRequested.
        updateGridForOrientation(configuration);
        requestData();
    }

    @Override
    public void update(Observable observable, Object object) {
        // Ignores anything but SelectionObservable events, and any event before the adapter exists
        // or while products are empty.
        if (!(object instanceof SelectionObservable.Event) || adapter == null || products == null || products.isEmpty()) {
            return;
        }
        SelectionObservable.Event dataSource = (SelectionObservable.Event) object;
        // Type 6 locates the preset item, scrolls to its page, schedules its load and rebinds
        // every page.
        if (6 == dataSource.type) {
            Pair<Integer, SelectionObservable.Selectable> selected = findSelectedItem();
            int intValue = currentPage = selected.first.intValue();
            scrollToPage(intValue);
            loadNextItem(selected.second);
            adapter.notifyDataSetChanged();
        } else if ((1 != dataSource.type) && (3 != dataSource.type) && (0 != dataSource.type)) {
            if (!(dataSource.target instanceof Product)) {
                return;
            }
            CopyableEntry entry = pageInfo;
            // Event text names a channel; it must equal this tab's sort, while empty text or a
            // missing pageInfo lets the event through.
            if (!TextUtils.isEmpty(dataSource.text) && entry != null && !TextUtils.equals(dataSource.text, String.valueOf(entry.sort))) {
                return;
            }
            adapter.notifyDataSetChanged();
        } else {
            if (!(dataSource.target instanceof Product)) {
                return;
            }
            CopyableEntry entry = pageInfo;
            if (!TextUtils.isEmpty(dataSource.text) && entry != null && !TextUtils.equals(dataSource.text, String.valueOf(entry.sort))) {
                return;
            }

            Product selectItem = (Product) dataSource.target;
            int multiTag = dataSource.type;

            if (!pages.isEmpty()) {
                // Find the page that contains the changed product
                int pageIndex = 0;
                search:
                while (true) {
                    if (pageIndex >= pages.size()) {
                        pageIndex = -1;
                        break;
                    }
                    List<Product> list = pages.get(pageIndex);
                    if (list != null && !list.isEmpty()) {
                        for (int itemIndex = 0; itemIndex < list.size(); itemIndex++) {
                            Product productItem = list.get(itemIndex);
                            if (productItem != null && TextUtils.equals(productItem.productId, selectItem.productId)) {
                                break search;
                            }
                        }
                    }
                    pageIndex++;
                }
                // -1 means no page holds the product, so nothing refreshes; a product on page 2
                // sends notifyItemChanged(2, Pair(type, product)) to the partial bind.
                if (pageIndex >= 0) {
                    adapter.notifyItemChanged(pageIndex, Pair.create(Integer.valueOf(multiTag), selectItem));
                }
            }
        }
    }
}
