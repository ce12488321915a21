/*
 * Drives the gift panel. It keeps the current tabs in pageState, publishes them through pageData,
 * looks up products by id, decides which tab and item to preselect, and starts network loads of
 * bag and room gifts. The listener and controller fields are set from outside and must be present
 * before any method that reads them runs. pageState is one object that is changed and posted
 * again, never replaced.
 */
package app.gift.panel;

import app.presenter.GiftPresenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.media3.common.c0_2;

import com.beldetia.common.http.HttpManager;
import com.beldetia.livesdk.GiftSelectedInfo;
import com.galvatix.video.chat.gift_v2.panel.LMBagGiftDataController;
import com.galvatix.video.chat.gift_v2.panel.LMGiftSelectController;
import com.galvatix.video.chat.gift_v2.panel.LMRoomGiftDataController;

import app.data.AppInfo;
import app.data.CopyableEntry;
import app.data.ItemHolder;
import app.data.Product;
import app.data.ResponseStatus;
import app.data.TaskConfig;
import app.data.WrappedItem;
import app.gift.GiftController;
import app.listener.ListenerRegistry;
import app.queue.RequestQueue;
import app.remote2.ItemListParser;
import app.remote2.PageCache;
import app.remote2.SelectionObservable;
import app.session.ApiClient;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import app.gift.panel.GiftPageListener;
public class GiftPanelPresenter implements GiftPresenter {
    public Context context;
    public GiftPanelState state;
    public Product selectedGift;
    /** The gift the send-gift guide points at, taken from the guide's gift list. */
    public Product guideGift;
    public GiftPageListener giftListener;
    public GiftPanelController panelListener;
    public GiftPanelHost selectionListener;
    public GiftDialogHost dialogListener;
    public LMGiftSelectController selectController;
    public LMRoomGiftDataController roomDataController;
    public LMBagGiftDataController bagDataController;
    /**
     * Flat list searched only by a GIFT selection whose tab id is -2; it may be null.
     */
    public List<WrappedItem> categoryGifts;

    /**
     * Each post hands observers the same pageState instance, so they also see later changes made
     * to it.
     */
    public final MutableLiveData<GiftPageData> pageData = new MutableLiveData<>();
    public final MutableLiveData<String> toastData = new MutableLiveData<>();
    public final GiftPageData pageState = new GiftPageData();
    public final RequestQueue requestQueue = new RequestQueue(2);
    /** GiftSelectListeners told of each change of the selected index. */
    public final ListenerRegistry listeners = new ListenerRegistry();

    public static final String KEY;

    static {
        // The string is built once at class load: byte i is XOR-ed with mask[i % 2].
        byte[] data = {-89, -64, -71, -30, -124, -32, -81, -20, -97, -20, -87, -8, -104, -28, -123, -24, -104, -2, -88,
                -30, -123, -7, -103, -30, -121, -31, -114, -1};
        byte[] mask = {-21, -115};
        // XOR with the repeating mask
        for (int i = 0; i < data.length; i++) {
            data[i] ^= mask[i % mask.length];
        }
        KEY = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Walks the tabs in order and returns the first match. The match is either a product whose
     * productId equals the id, or a pool option whose name equals it. It returns null for an empty
     * id, null tabs or no match, and skips null tabs, item lists and products.
     */
    @MainThread
    @Nullable
    /**
     * Posts the current page data again so observers redraw it.
     */
    public void notifyDataChanged() {
        GiftPageData data = pageData.getValue();
        if (data != null) {
            pageData.postValue(data);
        }
    }

    /** The panel's gifts by id, each wrapped as the panel lists it. */
    public final ItemCache itemCache = new ItemCache();

    public class ItemCache {
        public WrappedItem findById(String productId) {
            Product product = findGiftById(productId);
            if (product == null) {
                return null;
            }
            WrappedItem wrapped = new WrappedItem();
            wrapped.item = product;
            return wrapped;
        }
    }

    public Product findGiftById(String productId) {
        List<CopyableEntry> tabs = pageState.tabs;
        if (TextUtils.isEmpty(productId)) {
            return null;
        }
        if (tabs == null) {
            return null;
        }
        for (CopyableEntry tabEntry : tabs) {
            if (tabEntry == null) {
                continue;
            }
            List<Product> items = tabEntry.items;
            if (items == null) {
                continue;
            }
            for (Product giftEntry : items) {
                if (giftEntry == null) {
                    continue;
                }
                if (TextUtils.equals(giftEntry.productId, productId)) {
                    // The product stored in pageState is itself tagged with its tab's sort, not a
                    // copy.
                    giftEntry.group = tabEntry.sort;
                    return giftEntry;
                }
                Map<String, AppInfo> poolGifts = giftEntry.optionsMap;
                if (poolGifts == null) {
                    continue;
                }
                for (Map.Entry<String, AppInfo> poolEntry : poolGifts.entrySet()) {
                    if (poolEntry != null && poolEntry.getValue() != null) {
                        if (TextUtils.equals(poolEntry.getValue().name, productId)) {
                            AppInfo gift = poolGifts.get(poolEntry.getKey());
                            if (gift == null) {
                                continue;
                            }
                            // A pool option becomes a product by cloning its parent. The option's
                            // name, channel, locale and the other listed values then overwrite the
                            // matching product fields, and the tab's sort becomes the group.
                            Product copy = giftEntry.clone();
                            copy.productId = gift.name;
                            copy.slug = gift.channel;
                            copy.model = gift.locale;
                            copy.url = gift.model;
                            copy.title = gift.brand;
                            copy.heading = gift.appId;
                            copy.brandName = gift.token;
                            copy.colour = gift.region;
                            copy.group = tabEntry.sort;
                            copy.logo = gift.deviceId;
                            copy.tags = gift.tags;
                            return copy;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Chooses the tab to open and the TaskConfig to preselect there. First selectedInfo is tried
     * by type: activity id, tab id, tab type, or a single gift. A match marks that tab merged and
     * gives it the extra. With no match, the code falls back to the remembered tab, then the first
     * enabled tab, then the default. It returns the tab index with the extra.
     */
    public final Pair<Integer, TaskConfig> resolveSelection(@NonNull List<CopyableEntry> gifts) {
        boolean selected = false;
        // Default is index 1 when there are two or more tabs, else 0. For example, three tabs with
        // no match anywhere give 1.
        int tabIdx = gifts.size() > 1 ? 1 : Integer.valueOf(0);
        ItemHolder info = selectController.selectedGifts.get(
                state.otherTarget != null ? state.otherTarget.nickName : state.sessionId);
        TaskConfig extra = info != null ? info.item : null;
        GiftSelectedInfo selectedInfo = selectController.selectedInfo;
        // activityId is compared with each entry's meta, and the first equal entry wins.
        if (selectedInfo.type == GiftSelectedInfo.GiftSelectedType.Activity && selectedInfo.activityId != null) {
            for (int idx = 0; idx < gifts.size(); idx++) {
                CopyableEntry entry = gifts.get(idx);
                if (selectedInfo.activityId.equals(entry.meta)) {
                    tabIdx = idx;
                    selected = true;
                    entry.extra = extra;
                    entry.merged = true;
                    break;
                }
            }
        } else if (selectedInfo.type == GiftSelectedInfo.GiftSelectedType.TAB_ID) {
            int idx = -1;
            if (gifts.size() != 0) {
                for (int i = 0; i < gifts.size(); i++) {
                    CopyableEntry entry = gifts.get(i);
                    if (entry != null && entry.sort == selectedInfo.tabId) {
                        idx = i;
                        break;
                    }
                }
            }
            // idx stays -1 when no entry's sort equals tabId. That leaves selected false and sends
            // control to the fallback.
            if (idx < 0 || gifts.size() <= idx) {
                selected = false;
            } else {
                tabIdx = idx;
                selected = true;
                gifts.get(tabIdx).extra = extra;
                gifts.get(tabIdx).merged = true;
            }
        } else if (selectedInfo.type == GiftSelectedInfo.GiftSelectedType.TAB_TYPE) {
            // Tab type -2 forces tab 0 without setting its extra or merged flag.
            if (selectedInfo.tabType == -2) {
                selected = true;
                tabIdx = 0;
            } else {
                int idx = -1;
                if (!gifts.isEmpty()) {
                    for (int i = 0; i < gifts.size(); i++) {
                        CopyableEntry entry = gifts.get(i);
                        // Tab type is matched against each entry's version field, not its sort.
                        if (entry != null && entry.version == selectedInfo.tabType) {
                            idx = i;
                            break;
                        }
                    }
                }
                if (idx < 0 || gifts.size() <= idx) {
                    selected = false;
                } else {
                    tabIdx = idx;
                    selected = true;
                    gifts.get(tabIdx).extra = extra;
                    gifts.get(tabIdx).merged = true;
                }
            }
        } else if (selectedInfo.type == GiftSelectedInfo.GiftSelectedType.GIFT) {
            Pair<Integer, SelectionObservable.Selectable> pair = null;
            // For tab id -2, the gift is searched in categoryGifts by key and reported as tab 0
            // even when not found. Any other tab id is matched against entry sort, and that tab is
            // reported with a null item when the gift is missing.
            if (selectedInfo.tabId == -2) {
                if (selectedInfo.tabId == -2) {
                    if (categoryGifts != null) {
                        int size = categoryGifts.size();
                        for (int i = 0; i < size; i++) {
                            WrappedItem group = categoryGifts.get(i);
                            if (TextUtils.equals(group.getKey(), selectedInfo.giftId)) {
                                pair = Pair.create(0, group);
                                break;
                            }
                        }
                    }
                    if (pair == null) {
                        pair = Pair.create(0, null);
                    }
                }
            } else if (!gifts.isEmpty()) {
                int size = gifts.size();
                for (int i = 0; i < size; i++) {
                    CopyableEntry entry = gifts.get(i);
                    if (selectedInfo.tabId == entry.sort) {
                        List<Product> list = entry.items;
                        if (list != null) {
                            int s1 = list.size();
                            for (int j = 0; j < s1; j++) {
                                Product product = list.get(j);
                                if (TextUtils.equals(product.productId, selectedInfo.giftId)) {
                                    pair = Pair.create(i, product);
                                    break;
                                }
                            }
                        }
                        if (pair == null) {
                            pair = Pair.create(i, null);
                        }
                        // Search stops at the first tab whose sort matches, so a later tab with
                        // the same sort is never searched.
                        break;
                    }
                }
            }
            // The reported tab must still lie inside gifts. For example, tab id -2 with an empty
            // gifts list yields index 0, but 0 is not below size 0, so nothing is selected.
            if (pair != null && (Integer) pair.first >= 0 && gifts.size() > (Integer) pair.first) {
                tabIdx = (Integer) pair.first;
                selected = true;
                if (pair.second != null) {
                    String key = ((SelectionObservable.Selectable) pair.second).getKey();
                    ResponseStatus config = ((SelectionObservable.Selectable) pair.second).getHost();
                    int idx = ((SelectionObservable.Selectable) pair.second).getIndex();
                    // A new TaskConfig replaces the remembered extra, built from the chosen item's
                    // key, host config and index. With a null item, the remembered extra is kept,
                    // but the tab is still marked merged.
                    extra = new TaskConfig();
                    extra.name = key;
                    extra.config = config;
                    extra.sortOrder = idx;
                    gifts.get(tabIdx).extra = extra;
                }
                gifts.get(tabIdx).merged = true;
            }
        }
        // The remembered count is taken as a tab index. When it is negative, the remembered item's
        // sortOrder is matched against tab sort instead. For example, count -1 and sortOrder 5
        // pick the first tab with sort 5, or none if no tab has it.
        if (!selected) {
            int idx = -1;
            int firstAvailabeTabIndex = 0;
            ItemHolder info2 = selectController.selectedGifts.get(
                    state.otherTarget != null ? state.otherTarget.nickName : state.sessionId);
            if (info2 != null) {
                idx = info2.count;
                if (idx < 0) {
                    TaskConfig extra2 = info2.item;
                    if (extra2 != null) {
                        idx = -1;
                        int i = extra2.sortOrder;
                        int j = 0;
                        while (true) {
                            if (j >= gifts.size()) {
                                break;
                            }
                            CopyableEntry entry = gifts.get(j);
                            if (entry != null && entry.sort == i) {
                                idx = j;
                                break;
                            }
                            j++;
                        }
                    }
                }
            }
            // firstAvailabeTabIndex stays 0 both when tab 0 is enabled and when no tab is, and 0
            // counts as no preference below.
            for (int j = 0; j < gifts.size(); j++) {
                CopyableEntry entry = gifts.get(j);
                if (entry != null && entry.enabled) {
                    firstAvailabeTabIndex = j;
                    break;
                }
            }
            // Priority is the remembered tab, then an enabled tab past index 0, then the default.
            // A default of 0 is returned without setting extra or merged.
            if (idx >= 0) {
                if (gifts.size() > idx) {
                    tabIdx = idx;
                    gifts.get(tabIdx).extra = extra;
                    gifts.get(tabIdx).merged = true;
                }
            } else if (firstAvailabeTabIndex > 0) {
                if (gifts.size() > firstAvailabeTabIndex) {
                    tabIdx = firstAvailabeTabIndex;
                    gifts.get(tabIdx).extra = extra;
                    gifts.get(tabIdx).merged = true;
                }
            } else if (tabIdx > 0 && tabIdx < gifts.size()) {
                gifts.get(tabIdx).extra = extra;
                gifts.get(tabIdx).merged = true;
            }
        }
        return Pair.create(tabIdx, extra);
    }

    /**
     * A product counts as limited only when its size is exactly 7700. GiftOrderComparator uses
     * this test for pinning.
     */
    public boolean isLimitedGift(Product data) {
        return data.size == 7700;
    }

    /**
     * True when a second target exists and its userId differs from the main target's. With no main
     * target, it is compared against an empty string.
     */
    public boolean isOtherTarget() {
        return state.otherTarget != null && !TextUtils.equals(state.otherTarget.userId, state.getTargetName());
    }

    /**
     * Builds the request from the bag controller's user id, live id and extra parameter, and sets
     * bagGiftsSource as its liveData before sending. The method returns at once with no result of
     * its own.
     */
    public void requestBagGifts() {
        ApiClient.BaseRequest request = new ItemListParser(
                bagDataController.userId,
                bagDataController.liveId,
                bagDataController.extraParam,
                null);
        request.liveData = bagDataController.bagGiftsSource;
        HttpManager.getInstance().send(request);
    }

    /**
     * Loads room gifts for the second target through PageCache. If that target's userId equals the
     * room's sendTarget roomName, ignoring case, the room's sessionId replaces the target's. With
     * no second target, both start as empty strings.
     */
    public void requestRoomGifts(boolean forceRefresh) {
        String target = state.getOtherTargetName();
        String sessionID = state.otherTarget == null ? "" : state.otherTarget.sessionId;
        sessionID = target.equalsIgnoreCase(roomDataController.sendTarget.roomName)
                ? roomDataController.sendTarget.sessionId
                : sessionID;

        PageCache.getInstance().fetch(0, roomDataController.sendTarget.nickName, sessionID,
                new c0_2(roomDataController, 29), target, forceRefresh);
    }

    /**
     * Sorts every tab's items in place, pinning limited gifts only while the controller's
     * panelVisible flag is set. It then resets tabId to 0 and posts pageState again. It does
     * nothing when tabs are null, and panelListener must be a GiftController.MessageHandlerImpl for the cast.
     */
    public void sortGiftPages() {
        List<CopyableEntry> gifts = pageState.tabs;
        if (gifts == null) {
            return;
        }
        GiftOrderComparator comparator = new GiftOrderComparator(this,
                ((GiftController.MessageHandlerImpl) panelListener).giftController.panelVisible);
        GiftUtils.sortGifts(gifts, comparator);
        pageState.tabId = 0;
        pageData.setValue(pageState);
    }
}
