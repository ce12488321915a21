/*
 * Rebuilds one data type's section of the shared HomePageDataMgr from a batch of PageEntry items,
 * then optionally saves that section to cache. For a non-empty batch it clears the type, works out
 * a position offset, and dispatches each entry by its order code to the matching add method:
 * banners, banner items, sortable cards, sortable items, and a user list for logged-in users. A
 * banner item that points at the discover page can also trigger a feed request whose callback goes
 * through the given handler. Any exception is printed and abandons the rest of the batch. The
 * cache step runs whether or not the batch had items.
 */
package app.ui.listeners2;

import android.os.Handler;

import com.beldetia.common.http.HttpManager;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.utils.CommonsSDK;
import com.galvatix.tasksystem.banner.BannerData;
import com.galvatix.tasksystem.banner.BannerItemData;

import app.cache4.PageEntry;
import app.cards.AnchorGroup;
import app.anim3.SortableItem;
import app.dialog15.DebugFlags;
import discover.ui.FeedRequest;
import app.home2.HandlerCallback;
import app.home2.HomeDataLoader;
import app.home2.HomePageRequester;
import app.session.UserInfo2;
import app.session.UserManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ItemBatchRunnable implements Runnable {
    public final HomeDataLoader owner;

    /**
     * A null or empty list skips the rebuild, but the cache step below still runs.
     */
    public final ArrayList<PageEntry> items;
    public final String dataType;
    public final Handler handler;
    /**
     * This flag gates both the discover feed request and the cache save.
     */
    public final boolean autoRefresh;

    public ItemBatchRunnable(HomeDataLoader owner, ArrayList<PageEntry> items, String dataType, boolean autoRefresh, Handler handler) {
        this.owner = owner;
        this.items = items;
        this.dataType = dataType;
        this.autoRefresh = autoRefresh;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (items != null && !items.isEmpty()) {
            try {
                HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
                // Clearing first means the batch replaces whatever the type held, rather than
                // appending to it.
                dataMgr.clearInsertedItems(dataType);
                final int size = items.size();
                // The offset is 1 when indexOfType finds code 1020 for this type and 0 otherwise.
                // Every position added below is shifted by it.
                int offset = dataMgr.indexOfType(dataType, 1020) < 0 ? 0 : 1;
                for (int i = 0; i < size; ++i) {
                    final PageEntry entry = items.get(i);
                    if (entry != null) {
                        // Entries with any other order code are skipped without notice.
                        switch (entry.order) {
                            case 1062:
                                if (entry.payload != null && entry.payload instanceof BannerData) {
                                    final BannerData bannerData = (BannerData) entry.payload;
                                    // parseInt throws NumberFormatException on a non-numeric
                                    // order. The outer catch then abandons the batch, so
                                    // finishLoad is not reached.
                                    int order = Integer.parseInt(bannerData.order);
                                    order += offset;
                                    // The offset also fixes the banner slot's parity: odd when the
                                    // offset is 1, even when it is 0. For example, order 2 with
                                    // offset 1 gives 3, which stays 3. Order 3 with offset 1 gives
                                    // 4, which is bumped to 5. Order 3 with offset 0 becomes 4.
                                    if (offset == 1) {
                                        if (order % 2 == 0) {
                                            order += 1;
                                        }
                                    } else {
                                        if (order % 2 != 0) {
                                            order += 1;
                                        }
                                    }
                                    HomePageDataMgr.Holder.INSTANCE.insertEntry(dataType, 1062, bannerData, order);
                                }
                                break;
                            case 1061:
                                if (entry.payload != null && entry.payload instanceof BannerItemData) {
                                    final BannerItemData bannerItemData = (BannerItemData) entry.payload;
                                    // Banner items get the plain offset, with no parity rule.
                                    HomePageDataMgr.Holder.INSTANCE.insertEntry(dataType, 1061, bannerItemData, Integer.parseInt(bannerItemData.order) + offset);
                                    // The feed request is sent only for a discover-type URL, and
                                    // only when auto-refresh is on and a handler exists to receive
                                    // the callback.
                                    if (BannerItemData.DISCOVER_TYPE.equals(bannerItemData.url) && autoRefresh && handler != null) {
                                        final HomePageRequester requester = owner.requester;
                                        // decode the obfuscated request parameter
                                        final byte[] paramBytes = {-56, 56, -51, 50, -1, 51, -63, 62, -52, 46, -1, 37, -59, 52};
                                        final byte[] paramMask = {-96, 87};
                                        // Each of the 14 bytes is XORed with the two mask bytes in
                                        // turn, and the mask index wraps after index 1.
                                        for (int k = 0, j = 0; k < 14; k++, j++) {
                                            if (j >= 2) {
                                                j = 0;
                                            }
                                            paramBytes[k] ^= paramMask[j];
                                        }
                                        final String requestParam = new String(paramBytes, StandardCharsets.UTF_8);
                                        // The request asks for 10 items starting at 0, and
                                        // HandlerCallback delivers the response through the requester
                                        // and the handler.
                                        final FeedRequest request = new FeedRequest(requestParam, 0, 10,
                                                new HandlerCallback(requester, handler));
                                        HttpManager.getInstance().send(request);
                                    }
                                }
                                break;
                            case 1069:
                                if (entry.payload instanceof AnchorGroup) {
                                    AnchorGroup card = (AnchorGroup) entry.payload;
                                    HomePageDataMgr.Holder.INSTANCE.insertEntry(dataType, 1069, card, card.getOrder() + offset);
                                }
                                break;
                            case 1089:
                                // When no user is logged in, this entry is ignored entirely.
                                if (UserManager.INSTANCE.isLoggedIn()) {
                                    if (entry.payload instanceof List) {
                                        for (Object item : (List<?>) entry.payload) {
                                            if (item instanceof UserInfo2) {
                                                final HomePageDataMgr mgr = HomePageDataMgr.Holder.INSTANCE;
                                                final UserInfo2 userInfo = (UserInfo2) item;
                                                if (userInfo != null) {
                                                    // Users are appended directly to the manager's
                                                    // shared userInfoList, and list elements that are
                                                    // not UserInfo2 are skipped.
                                                    mgr.userInfoList.add(userInfo);
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            case 1087:
                                if (entry.payload instanceof SortableItem) {
                                    SortableItem card = (SortableItem) entry.payload;
                                    HomePageDataMgr.Holder.INSTANCE.insertEntry(dataType, 1087, card, card.order + offset);
                                }
                                break;
                        }
                    }
                }
                // This is reached only if no entry threw during the loop.
                HomePageDataMgr.Holder.INSTANCE.loadedKeys.add(dataType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Saving requires all three conditions: the SDK cache switch, auto-refresh, and DebugFlags
        // flag 1 for this type.
        if (CommonsSDK.isCacheEnabled()) {
            if (autoRefresh && DebugFlags.isEnabled(dataType, 1)) {
                HomePageDataMgr.Holder.INSTANCE.saveCache(dataType);
            }
        }
    }
}
