/*
 * Holds the panel's items in two maps keyed by column: spans 1 to 3 go in primaryItems and span 4
 * in secondaryItems. It drives their views through a PanelHostListener that starts as a no-op
 * allowing every item. Selecting a column with scrollTo reports each other item as moved to that
 * column, then calls inflatePending. On first use, inflatePending fills the popup scheduled for
 * that key by scheduleLoad, either grouping its views by type into three horizontal lists or
 * stacking them in a container. Most public methods throw unless run on the main looper thread,
 * and after reset the listener is null, so listener-driven calls are skipped.
 */
package app.live.panel2;

import ad.template.Ad;
import android.content.Context;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.tip.TipAction;
import app.chat.tip.TipCallback;
import app.util3.ScreenUtils;

import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SectionPanel extends TipAction implements PanelHost {
    /**
     * Root of the panel; setVisible and setLoading change it only when it is set and do nothing
     * while it is null.
     */
    public View rootView;
    /** The header shown above the panel's items, when the host gives one. */
    public View headerView;

    /** Shows or hides the whole panel. */
    public void setVisible(boolean visible) {
        if (rootView != null) {
            rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void hide() {
        setVisible(false);
    }

    /** Closes the popup of the panel's further items, when one is open. */
    public void hidePopup() {
        // Closes the owner popup of each pending entry whose marker is a PopupParams, loaded or
        // not; null entries and other marker types are skipped.
        for (int i = 0; i < pendingLoads.size(); i++) {
            PendingLoad pending = pendingLoads.valueAt(i);
            if (pending != null && pending.callback instanceof PopupParams) {
                ((PopupParams) pending.callback).owner.close();
            }
        }
    }

    @Override
    public void onItemSelected(int pos) {
        // Copied to a local so the null check and the call use the same reference.
        PanelHost.PanelHostListener current = listener;
        if (current != null) {
            current.onItemClick(pos);
        }
    }

    /**
     * One scheduled popup fill: the marker given to scheduleLoad and whether inflatePending has
     * already built its views, so an entry is built at most once until scheduleLoad replaces it.
     */
    public static class PendingLoad {
        public PanelHost.PanelMarker callback;
        public boolean loaded = false;
    }

    /**
     * Items with span 1, 2 or 3, keyed by their column; SparseArray keeps keys ascending, so
     * iteration runs in column order.
     */
    public final SparseArray<PanelItem> primaryItems = new SparseArray<>();

    /**
     * Items with span 4, keyed by column; the same column may also be present in primaryItems.
     */
    public final SparseArray<PanelItem> secondaryItems = new SparseArray<>();

    /**
     * Scheduled popup fills keyed by the type passed to scheduleLoad; inflatePending looks them up
     * by the selected column, so the two numbers must match for a popup to be built.
     */
    public final SparseArray<PendingLoad> pendingLoads = new SparseArray<>();

    /**
     * Default listener ignores every event and answers true to both visibility questions, so clear
     * and refresh make all item views visible until it is replaced.
     */
    public PanelHost.PanelHostListener listener = new PanelHost.PanelHostListener() {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onItemClick(int index) {
        }

        @Override
        public void onItemMoved(int old, int index) {
        }

        @Override
        public void onItemRemoved(int index) {
        }

        @Override
        public boolean isSelectable(int index) {
            return true;
        }

        @Override
        public boolean isExpandable(int index) {
            return true;
        }
    };

    // Decodes an obfuscated string; the result is not used.
    static {
        byte[] data = {};
        byte[] key = {122, -72};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * index is a storage position from 0 to size-1, not a column key; at or past size it gives
     * null instead of failing.
     */
    public final PanelItem valueAtIndex(SparseArray<PanelItem> panelMap, int index) {
        if (index < panelMap.size()) {
            return panelMap.valueAt(index);
        }
        return null;
    }

    @Override
    public void setLoading(boolean loading) {
        checkMainThread();
        if (rootView == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps the panel's layout space when not loading; the view is
        // clickable only while loading, so it consumes taps then.
        rootView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        rootView.setClickable(loading);
        // onRefresh fires only when loading ends, not when it starts.
        if (!loading && listener != null) {
            listener.onRefresh();
        }
    }

    @Override
    public PanelHost.PanelHostListener getAdapter() {
        return listener;
    }

    @Override
    public PanelItem getItem(int row) {
        int size = primaryItems.size() + secondaryItems.size();
        if (size == 0) {
            return null;
        }
        // row is matched against item columns, primary map first, so primaryItems wins when both
        // maps hold that column.
        PanelItem result = findByPosition(primaryItems, row);
        if (result != null) {
            return result;
        }
        result = findByPosition(secondaryItems, row);
        return result;
    }

    @Override
    public void scrollTo(int position) {
        checkMainThread();
        // Both maps are processed, so a column held in both reaches inflatePending twice; the
        // second call finds the entry loaded and only reports the click again.
        selectItem(primaryItems, position);
        selectItem(secondaryItems, position);
    }

    @Override
    public void clear() {
        if (listener == null) {
            return;
        }
        checkMainThread();
        // Re-applies the visibility rule to every item in both maps.
        updateAllVisibility(primaryItems, listener);
        updateAllVisibility(secondaryItems, listener);
    }

    @Override
    public void removeItem(int position) {
        if (listener != null) {
            checkMainThread();
            // The maps are left unchanged; the listener is only told that the item at position
            // moved to 0.
            listener.onItemMoved(position, 0);
        }
    }

    @Override
    public List<PanelItem> getItems() {
        checkMainThread();
        int total = primaryItems.size() + secondaryItems.size();
        ArrayList<PanelItem> list = new ArrayList<>(total);
        // Primary items come first in ascending column order, then secondary items, so a column
        // present in both maps appears twice.
        for (int i = 0; i < primaryItems.size(); i++) {
            list.add(valueAtIndex(primaryItems, i));
        }
        for (int j = 0; j < secondaryItems.size(); j++) {
            list.add(valueAtIndex(secondaryItems, j));
        }
        return list;
    }

    @Override
    public void execute() {
        // Running this action empties the panel through removeAllItems.
        removeAllItems();
    }

    public SectionPanel(TipCallback callback) {
        super(callback);
    }

    public void addItem(PanelItem item) {
        checkMainThread();
        // Example: span 2 with column 5 is stored in primaryItems under key 5, span 4 with column
        // 5 goes to secondaryItems, and span 0 or 7 is dropped.
        int span = item.span;
        SparseArray<PanelItem> targetMap = null;
        if (span == 1 || span == 2 || span == 3) {
            targetMap = primaryItems;
        } else if (span == 4) {
            targetMap = secondaryItems;
        }
        if (targetMap == null) {
            return;
        }
        // A column already present keeps its first item; the new one is ignored rather than
        // replacing it.
        if (targetMap.indexOfKey(item.column) >= 0) {
            return;
        }
        targetMap.put(item.column, item);
    }

    public final void checkMainThread() {
        // Looper.myLooper() is null on a thread without a looper, which also fails this test and
        // leads to the throw below.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        // Decodes the error message.
        byte[] data = {};
        byte[] key = {-36, -114};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String message = new String(data, charset);
        throw new IllegalStateException(message);
    }

    public void reset() {
        primaryItems.clear();
        secondaryItems.clear();
        pendingLoads.clear();
        // With the listener null, later clear, removeItem, refreshVisibility and inflatePending
        // return early, and selectItem reports no moves.
        listener = null;
    }

    public void removeAllItems() {
        checkMainThread();
        checkMainThread();
        // A null exclusion list skips no column, so every item in both maps is reported as moved
        // to 0.
        removeExcept(primaryItems, null);
        removeExcept(secondaryItems, null);
    }

    public final void removeExcept(SparseArray<PanelItem> panelMap, List<Integer> exclude) {
        // A null or empty list excludes nothing; otherwise items whose column is in the list are
        // passed over.
        boolean skip = exclude != null && exclude.size() != 0;
        for (int i = 0; i < panelMap.size(); i++) {
            PanelItem item = valueAtIndex(panelMap, i);
            if (item == null) {
                continue;
            }
            if (skip && exclude.contains(item.column)) {
                continue;
            }
            removeItem(item.column);
        }
    }

    public void scheduleLoad(int type, PanelMarker callback) {
        PendingLoad pending = new PendingLoad();
        pending.callback = callback;
        pending.loaded = false;
        // put replaces an earlier entry for the same type and resets loaded to false, so that
        // popup is built again on its next selection.
        pendingLoads.put(type, pending);
    }

    public void requestRender(int type, boolean horizontal, boolean replace, int lock, HashMap<String, Ad> adMap) {
        // Building is handed to LayoutItemFactory.populateItems with this panel as host and the
        // given type and flags.
        LayoutItemFactory.populateItems(type, this, -1, horizontal, replace, lock, null);
    }

    public final void selectItem(SparseArray<PanelItem> panelMap, int index) {
        PanelItem matched = null;
        // The item whose column equals index is remembered, and every other item is reported as
        // moved from its column to index. Example: columns 1, 2 and 3 with index 2 report (1,2)
        // and (3,2), then inflatePending(2) runs.
        for (int i = 0; i < panelMap.size(); i++) {
            PanelItem item = valueAtIndex(panelMap, i);
            if (item == null) {
                continue;
            }
            int column = item.column;
            if (column == index) {
                matched = item;
            } else if (listener != null) {
                checkMainThread();
                listener.onItemMoved(column, index);
            }
        }
        if (matched != null) {
            inflatePending(matched.column);
        }
    }

    /**
     * Scans by item.column instead of the key; for items added through addItem the key and the
     * column are equal, so this matches a direct lookup.
     */
    public final PanelItem findByPosition(SparseArray<PanelItem> panelMap, int column) {
        for (int i = 0; i < panelMap.size(); i++) {
            PanelItem item = valueAtIndex(panelMap, i);
            if (item != null && item.column == column) {
                return item;
            }
        }
        return null;
    }

    public final void updateAllVisibility(SparseArray<PanelItem> panelMap, @NonNull PanelHost.PanelHostListener adapter) {
        for (int i = 0; i < panelMap.size(); i++) {
            PanelItem item = valueAtIndex(panelMap, i);
            if (item == null) {
                continue;
            }
            View view = item.view;
            if (view != null) {
                // A view shows only when the listener answers true to both isSelectable and
                // isExpandable for its column, and is GONE otherwise.
                view.setVisibility(adapter.isSelectable(item.column) && adapter.isExpandable(item.column)
                        ? View.VISIBLE : View.GONE);
            }
        }
    }

    public final void applyVisibility(SparseArray<PanelItem> panelMap, int column, @NonNull PanelHost.PanelHostListener adapter) {
        PanelItem item = panelMap.get(column);
        if (item == null) {
            item = panelMap.get(column);
        }
        // Skips an item stored under a key other than its own column, as well as an absent column.
        if (item == null || item.column != column) {
            return;
        }
        View view = item.view;
        if (view != null) {
            view.setVisibility(adapter.isSelectable(column) && adapter.isExpandable(column)
                    ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows or hides every item again as the listener now says. */
    public void refresh() {
        for (int i = 0; i < primaryItems.size(); i++) {
            refreshVisibility(primaryItems.keyAt(i));
        }
        for (int i = 0; i < secondaryItems.size(); i++) {
            refreshVisibility(secondaryItems.keyAt(i));
        }
    }

    /**
     * Applies the same rule as clear, but to one column in both maps.
     */
    public void refreshVisibility(int column) {
        if (listener == null) {
            return;
        }
        checkMainThread();
        applyVisibility(primaryItems, column, listener);
        applyVisibility(secondaryItems, column, listener);
    }

    public void inflatePending(int position) {
        if (listener == null) {
            return;
        }
        checkMainThread();
        // position serves as the pendingLoads key, the type given to scheduleLoad.
        PendingLoad pending = pendingLoads.get(position);
        if (pending != null && !pending.loaded) {
            // The marker is cast to PopupParams; its cancelable flag chooses the three-list layout
            // over the stacked one.
            PopupParams params = (PopupParams) pending.callback;
            GameCenterPopup popup = params.owner;
            List<PanelItem> items = params.items;
            ViewGroup container = params.container;
            boolean detailedLayout = params.cancelable;
            Context context = popup.contextRef.get();
            // If no context is available, no views are built, yet the entry is still marked loaded
            // below and is not retried.
            if (context != null) {
                int theme = LayoutItemFactory.NONE;
                LayoutInflater inflater = LayoutInflater.from(context);
                for (PanelItem item : items) {
                    if (item instanceof LayoutPanelItem) {
                        LayoutPanelItem layoutItem = (LayoutPanelItem) item;
                        // Inflating with a null parent applies no root layout params; only
                        // LayoutPanelItem entries get a new view, and others keep the view they
                        // had.
                        layoutItem.view = inflater.inflate(layoutItem.layoutRes, null);
                    }
                }
                if (detailedLayout) {
                    for (int k = 0; k < items.size(); k++) {
                        PanelItem item = items.get(k);
                        View view = item.view;
                        view.setMinimumHeight(ScreenUtils.dpToPixelsRounded(70.0f));
                        // A quarter of the screen width after a 30dp margin; on a 1080px screen at
                        // 3x density, (1080 - 90) / 4 gives 247px after integer division.
                        int columnWidth = (ScreenUtils.getRealWidth() - ScreenUtils.dpToPixelsRounded(30.0f)) / 4;
                        view.setMinimumWidth(columnWidth);
                        popup.bindItemClick(item, this);
                    }
                    List<PanelItem> types1 = new ArrayList<>();
                    List<PanelItem> types2 = new ArrayList<>();
                    List<PanelItem> types3 = new ArrayList<>();
                    // Items are split into type 1, type 2 and every other type, with null items
                    // skipped, and each group is then sorted by PanelItem's natural order.
                    for (int m = 0; m < items.size(); m++) {
                        PanelItem item = items.get(m);
                        if (item == null) {
                            continue;
                        }
                        switch (item.type) {
                            case 1:
                                types1.add(item);
                                break;
                            case 2:
                                types2.add(item);
                                break;
                            default:
                                types3.add(item);
                                break;
                        }
                    }
                    Collections.sort(types1);
                    Collections.sort(types2);
                    Collections.sort(types3);
                    // The three lists are found in the popup's float container; orientation 0 is
                    // horizontal and false keeps item order unreversed.
                    RecyclerView rv1 = (RecyclerView) popup.floatContainer.findViewById(R.id.afq);
                    RecyclerView rv2 = (RecyclerView) popup.floatContainer.findViewById(R.id.afv);
                    RecyclerView rv3 = (RecyclerView) popup.floatContainer.findViewById(R.id.afz);
                    // Only the type-1 list is hidden when empty; the other two always get
                    // adapters, even with no items.
                    if (types1.size() > 0) {
                        rv1.setNestedScrollingEnabled(false);
                        LinearLayoutManager lm1 = new LinearLayoutManager(popup.getContext(), 0, false);
                        rv1.setLayoutManager(lm1);
                        lm1.setOrientation(0);
                        popup.normalAdapter = new GameCenterAdapter(popup, popup.getContext());
                        // Each adapter has clickable set to false, and item clicks were bound one
                        // by one through bindItemClick above.
                        popup.normalAdapter.clickable = false;
                        rv1.setAdapter(popup.normalAdapter);
                        popup.normalAdapter.replaceItems(types1);
                    } else {
                        rv1.setVisibility(View.GONE);
                    }

                    rv2.setNestedScrollingEnabled(false);
                    rv2.setLayoutManager(new LinearLayoutManager(popup.getContext(), 0, false));
                    popup.hotAdapter = new FallbackListAdapter(popup, popup.getContext());
                    popup.hotAdapter.clickable = false;
                    rv2.setAdapter(popup.hotAdapter);
                    popup.hotAdapter.replaceItems(types2);

                    rv3.setNestedScrollingEnabled(false);
                    LinearLayoutManager lm3 = new LinearLayoutManager(popup.getContext(), 0, false);
                    rv3.setLayoutManager(lm3);
                    lm3.setOrientation(0);
                    popup.rareAdapter = new FallbackGridAdapter(popup, popup.getContext());
                    popup.rareAdapter.clickable = false;
                    rv3.setAdapter(popup.rareAdapter);
                    popup.rareAdapter.replaceItems(types3);
                } else {
                    // Stacked layout: each view gets a 56dp minimum height and is appended to the
                    // container in list order.
                    for (int idx = 0; idx < items.size(); idx++) {
                        PanelItem item = items.get(idx);
                        View view = item.view;
                        view.setMinimumHeight(ScreenUtils.dpToPixelsRounded(56.0f));
                        container.addView(view);
                        popup.bindItemClick(item, this);
                    }
                }
            }
            // The entry is marked loaded even without a context; the listener then hears of its
            // removal, and clear re-applies visibility.
            pending.loaded = true;
            listener.onItemRemoved(position);
            clear();
        }
        // Reached on every call that passes the listener check, whether or not a popup was built.
        listener.onItemClick(position);
    }
}
